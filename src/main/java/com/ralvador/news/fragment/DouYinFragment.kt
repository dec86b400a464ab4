/*
 * Hosts a content feed widget, built by an ad SDK helper, inside a child container and turns its
 * ad show and click callbacks into exposure and click reports. onCreateView inflates the layout
 * and calls setupView, which builds the widget through handleDouYinFragment and places the
 * widget's fragment into R.id.mContainer. The fields mIDPWidget, mFragment and mLoadFragmentFlag
 * are shared state: hiding tears them down and clears them, and showing rebuilds only while the
 * flag is false. The other lifecycle overrides pass each stage to tracing and analytics helpers
 * around the super calls.
 */
package com.ralvador.news.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPAdListener
import com.bytedance.sdk.dp.IDPWidget
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.DPWidgetHelper
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.module.news.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.alvoro.core.Logger2

/**
 * Each instance from newInstance starts with no widget, no child fragment and the flag false.
 */
@NBSInstrumented
class DouYinFragment: Fragment() { companion object{
    const val TAG = "DouYinFragment"

    @JvmStatic
    fun newInstance(): DouYinFragment = DouYinFragment()
}
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * The fragment taken from the current widget. It is null before the first build and after the
     * fragment is hidden.
     */
    private var mFragment: Fragment? = null
    private var mIDPWidget: IDPWidget? = null
    /**
     * Only onHiddenChanged sets this to true, and hiding resets it to false.
     */
    private var mLoadFragmentFlag = false
    /**
     * Builds the draw-widget parameters and swaps in a new widget. mFragment becomes that widget's
     * fragment, or null if no widget was created.
     */
    private fun handleDouYinFragment() {
        val params = DPWidgetDrawParams.obtain()
            // The close button is hidden; its listener only reports the click
            .hideClose(true) { view ->
                NBSActionInstrumentation.onClickEventEnter(view)
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            .adListener(object : IDPAdListener() {
                // Each click builds a fresh model with one click-monitoring URL, whose
                // double-underscore placeholders stay as written here. It sets origin and a vip
                // value of 1 and hands the model to the click reporter. The map's ad_id is only
                // logged.
                override fun onDPAdClicked(map: Map<String, Any>) {
                    super.onDPAdClicked(map)
                    Logger2.log("TAG", "onDPAd:========click${map["ad_id"]}")
                    val adModel = AdsModel().apply {
                        click_mon_arr = ArrayList()
                        click_mon_arr.add("https://ads.example/click/v3?ex=QvZPBY20oiRf9cTOddIS2PgOnaDnCvSJAu2TgQxAQ--B--6MyVl42XL4IVexoMNf8lWxt2GP&uid=217310&cid=249487&androidid=__ANDROIDID__&os=__OS__&net=__NET__&idfa=__IDFA__&imei=__IMEI__&mn=__MN__&rid=__REQUESTID__&apvc=__APVC__&qt=__TT__&cp=__CP__&uuid=__UUID__&position=0&pgid=1.2.297&platform=1&ex2=__CLICKBID__&cff=__CFF__&tpt=&oaid=__OAID__")
                        setVip(1)
                        origin = "douyinPage"
                    }
                    DQDAds.reportClick(adModel)
                }

                // This follows the click path for impressions with the same origin and vip value.
                // The URL goes into imp_mon_arr instead, and the model is reported as an exposure.
                override fun onDPAdShow(map: Map<String, Any>) {
                    super.onDPAdShow(map)
                    Logger2.log("TAG", "onDPAd:========show${map["ad_id"]}")
                    val adModelShow = AdsModel().apply {
                        imp_mon_arr = ArrayList()
                        imp_mon_arr.add("https://ads.example/imp/v3?ex=QvZPBY20oiRf9cTOddIS2PgOnaDnCvSJAu2TgQxAQ--B--6MyVl42XL4IVexoMNf8lWxt2GP&uid=217310&cid=249487&androidid=__ANDROIDID__&os=__OS__&net=__NET__&idfa=__IDFA__&imei=__IMEI__&mn=__MN__&rid=__REQUESTID__&apvc=__APVC__&qt=__TT__&cp=__CP__&uuid=__UUID__&position=0&pgid=1.2.297&platform=1&ex2=__IMPBID__&cff=__CFF__&tpt=&oaid=__OAID__")
                        origin = "douyinPage"
                        setVip(1)
                    }
                    DQDAds.reportExposure(adModelShow)
                }
            })
        // Destroying the old widget before reassigning means a repeated setupView does not leave
        // the previous widget alive behind the new reference.
        mIDPWidget?.destroy()
        mIDPWidget = DPWidgetHelper.getInstance().createDrawWidget(params)
        mFragment = mIDPWidget?.fragment
    }

    private fun setupView() {
        handleDouYinFragment()

        // If the widget gives no fragment, the container is left as it is. replace drops whatever
        // child is already in mContainer, and allowing state loss lets the commit go through even
        // after state has been saved.
        if(mFragment != null){
            childFragmentManager.beginTransaction()
                .replace(R.id.mContainer, mFragment!!)
                .commitAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(DouYinFragment::class.java.getName())
        super.onCreate(savedInstanceState)
    }
    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(DouYinFragment::class.java.getName(), "com.ralvador.news.fragment.DouYinFragment",this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(DouYinFragment::class.java.getName(), "com.ralvador.news.fragment.DouYinFragment")
    }

    /**
     * setupView runs before the view is returned. This works because the child transaction commits
     * asynchronously and finds R.id.mContainer by id once the view is attached.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        NBSFragmentSession.fragmentOnCreateViewBegin(DouYinFragment::class.java.getName(), "com.ralvador.news.fragment.DouYinFragment",container)
        val mView = inflater.inflate(R.layout.fragment_dou_yin, container, false)
        setupView()
        NBSFragmentSession.fragmentOnCreateViewEnd(DouYinFragment::class.java.getName(), "com.ralvador.news.fragment.DouYinFragment")
        return mView
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * The widget is released on teardown, but the references are not cleared here.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(mIDPWidget != null){
            mIDPWidget?.destroy()
        }
    }

    // The widget is released while hidden and built again when shown
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger2.log(TAG, "onHiddenChanged: $hidden")
        // Hiding removes the child fragment and nulls all three fields, so the next show goes
        // through a full rebuild.
        if(hidden){
            if(mIDPWidget != null){
                mIDPWidget?.destroy()
            }
            if(mFragment != null){
                childFragmentManager.beginTransaction()
                    .remove(mFragment!!)
                    .commitAllowingStateLoss()
            }
            mLoadFragmentFlag = false
            mIDPWidget = null
            mFragment = null
        }else{
            Logger2.log(TAG, "onHiddenChanged mLoadFragmentFlag: $mLoadFragmentFlag")
            // Showing rebuilds at most once per hide and show cycle. A repeated call with false
            // finds the flag set and does nothing.
            if(!mLoadFragmentFlag){
                mLoadFragmentFlag = true
                setupView()
            }
        }
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        // The begin and end calls bracket super, so the measured span covers the framework's own
        // resume work.
        NBSFragmentSession.fragmentSessionResumeBegin(DouYinFragment::class.java.getName(), "com.ralvador.news.fragment.DouYinFragment")
        super.onResume()
        Logger2.log(TAG, "onResume")
        NBSFragmentSession.fragmentSessionResumeEnd(DouYinFragment::class.java.getName(), "com.ralvador.news.fragment.DouYinFragment")
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(DouYinFragment::class.java.getName(), this)
        super.onPause()
        Logger2.log(TAG, "onPause")
        FragmentTrackHelper.trackFragmentPause(this)
    }
    /**
     * The visibility hint is passed only to the trackers. Widget building follows onHiddenChanged,
     * not this hint.
     */
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,DouYinFragment::class.java.getName())
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
