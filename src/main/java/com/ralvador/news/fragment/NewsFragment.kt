/*
 * Abstract base for news tab pages. It reads its tab model, position, top padding and page type
 * from the arguments that getBundle builds. It inflates the layout a subclass names with that
 * padding added, then runs the subclass's initView and setListener before looking up the optional
 * pop-ad views. An observed visibility state marks the tab shown or hidden, and hiding releases
 * those ads. The fragment stays registered with EventBus from onCreate until onDestroy, tab
 * analytics go through EventReporter tagged with the tab id, and page id, name and type come from
 * the tab model when one was given.
 */
package com.ralvador.news.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Observer
import analytics.EventReporter
import com.ralvador.module.news.R
import com.ralvador.news.BaseMainViewModel
import com.ralvador.news.ui.homepop.NikeNewsVideoPopView
import com.ralvador.news.homepop.PopAdsManager
import com.ralvador.news.homepop.SubscriptPopView
import com.ralvador.news.homepop.VideoPopView
import com.ralvador.news.model.db.TabsDbModel
import com.ralvador.news.util.ApiConfig
import com.alvoro.core.Logger2
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import de.greenrobot.event.EventBus
import kotlin.jvm.JvmOverloads
import org.json.JSONObject
import com.ralvador.event.PopDismissEvent

@NBSInstrumented
abstract class NewsFragment : BaseFragment(), NikeNewsVideoPopView.VideoPopCloseCallback {

    private var mSubscriptPopView: SubscriptPopView? = null
    /**
     * Extra top padding in pixels, read from padding_top; only values above 0 change the layout.
     */
    protected var mPaddingTop = 0
    /**
     * Tab position from the arguments, 0 when absent; getPosition returns it.
     */
    var mPosition = 0
    @JvmField
    var mModel: TabsDbModel? = null
    /**
     * These ad views stay null when the layout lacks their ids, and releaseAds skips them.
     */
    private var mVideoPopView: VideoPopView? = null
    private var mNikeNewsVideoPopView: NikeNewsVideoPopView? = null
    /**
     * 当前tab是否显示
     */
    var mIsVisible = false
    /**
     * Read from newsPageType; getBundle defaults it to common, and isSecondNewsPageType checks for
     * second.
     */
    protected var mNewsPageType: String? = null
    /** The refresh signals a news page shares with the tab pages inside it (they take their parent's). */
    var baseMainViewModel: BaseMainViewModel? = null
    /**
     * Falls back to the base page id when no tab model came with the arguments; name and type
     * below follow the same rule.
     */
    override fun getPageId(): String? {
            return if (mModel != null) {
                mModel?.id.toString()
            } else super.getPageId()
        }

    override fun getPageName(): String? {
            return if (mModel != null) {
                mModel?.label.toString()
            } else super.getPageName()
        }

    override fun getPageType(): String? {
            return if (mModel != null) {
                mModel?.type
            } else super.getPageType()
        }

    abstract val layoutId: Int
    override fun getPosition(): Int {
        return mPosition
    }

    abstract fun initView(view: View)
    abstract fun setListener()
    /**
     * Joins EventBus before reading arguments; with no arguments it returns early, leaving every
     * field at its default and skipping setBusinessId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.getName())
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Nested tab pages share their parent's view model; any other parent leaves it null.
        baseMainViewModel = (parentFragment as? NewsFragment)?.baseMainViewModel
        val bundle = arguments ?: return
        mModel = bundle.getParcelable("model")
        mPosition = bundle.getInt("position")
        mPaddingTop = bundle.getInt("padding_top")
        mNewsPageType = bundle.getString("newsPageType")
        // mTabId changes only when a model exists, so otherwise setBusinessId receives whatever
        // mTabId already held.
        if (mModel != null) {
            mTabId = mModel?.id.toString()
        }
        setBusinessId(mTabId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.getName(), "com.ralvador.news.fragment.NewsFragment", container)
        val parent = inflater.inflate(layoutId, container, false)
        // Adds to the layout's own top padding: a layout padded 8 px with mPaddingTop 24 ends at
        // 32 px.
        if (mPaddingTop > 0) {
            parent.setPadding(parent.paddingLeft, parent.paddingTop + mPaddingTop, parent.paddingRight, parent.paddingBottom)
        }
        Logger2.log(TAG, "paddingTop: " + mPaddingTop + " & " + parent.paddingTop)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.getName(), "com.ralvador.news.fragment.NewsFragment")
        return parent
    }

    /**
     * The subclass finds its views and wires its listeners before the ad views are looked up and
     * the visibility observer is attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        setListener()
        initAdsView(view)
    }

    private fun initAdsView(view: View) {
        // A failure in this block is printed and does not stop the subscript lookup in the next
        // one.
        try {
            mVideoPopView = view.findViewById(R.id.view_pop)
            mNikeNewsVideoPopView = view.findViewById(R.id.nike_news_video_view)
            // The observer is tied to the view lifecycle, so it ends with onDestroyView and is
            // added again for each new view. A non-zero state releases the ads only while
            // mIsVisible is set and clears it, and state 0 sets it.
            mFragmentVisibleState.observe(viewLifecycleOwner, Observer<Int>{
                if (it == null) {
                    return@Observer
                }
                // Example: state 1 while shown releases the ads and marks the tab hidden; a second
                // 1 then does nothing until a 0 marks it shown again.
                if (it!=0 && mIsVisible) {
                    releaseAds()
                    mIsVisible = false
                } else if (it == 0 && !mIsVisible) {
                    mIsVisible = true
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            mSubscriptPopView = view.findViewById(R.id.view_subscript)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the closed flag before the check below, so a shown tab with no ads of its own posts
     * PopDismissEvent.
     */
    override fun onVideoPopClosed() {
        ApiConfig.isVideoPopClosed = false
        showPopAdsDelay()
    }

    /**
     * Posts PopDismissEvent only while the tab is shown, PopAdsManager holds no non-empty ad entry
     * for this tab, and the video pop is not flagged closed.
     */
    private fun showPopAdsDelay() {
        if (!mIsVisible) {
            return
        }
        val adsMap = PopAdsManager.adsMap
        if (adsMap == null || adsMap.isEmpty() || adsMap[mTabId] == null || adsMap[mTabId]?.isEmpty()==true) {
            if (!ApiConfig.isVideoPopClosed) {
                EventBus.getDefault().post(PopDismissEvent())
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Drops a pending change_tab report so it cannot fire after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mMainHandler.removeCallbacks(mPointRunnable)
    }

    private val mPointRunnable = Runnable {
        if (!TextUtils.isEmpty(mTabId)) {
            reportByEventName("change_tab")
        }
    }

    fun reportRefresh() {
        reportByEventName("refresh_tab")
    }

    /**
     * Sends a fixed index-level payload with value 1 and the current tab id; errors from building
     * or reporting are printed and otherwise ignored.
     */
    fun reportByEventName(eventName: String?) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("module", "index")
            jsonObject.put("level", "1")
            jsonObject.put("tab_id", mTabId)
            jsonObject.put("value", 1)
            EventReporter.report(eventName, jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.getName(), this)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.getName(), "com.ralvador.news.fragment.NewsFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.getName(), "com.ralvador.news.fragment.NewsFragment")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.getName(), "com.ralvador.news.fragment.NewsFragment", this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.getName(), "com.ralvador.news.fragment.NewsFragment")
    }

    /**
     * True only for the exact string second; a null or the default common gives false.
     */
    protected val isSecondNewsPageType: Boolean
        get() = "second" == mNewsPageType

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.getName());
        super.setUserVisibleHint(isVisibleToUser)
    }

    fun releaseAds() {
        releaseAds(false)
    }

    /**
     * force reaches only the subscript view; the two video views release the same way either way.
     */
    fun releaseAds(force:Boolean) {
        Logger2.log("TAG", "news>> releaseAds")
        mVideoPopView?.release()
        mSubscriptPopView?.release(force)
        mNikeNewsVideoPopView?.release()
    }

    @JvmField
    var _nbs_trace: NBSTraceUnit?=null
    /**
     * The guard keeps requireActivity from throwing when the fragment is not attached. The flag is
     * set on the whole activity window, so it affects every view there, not just this tab.
     */
    fun keepScreenOn(on:Boolean) {
        if (!isAdded || isDetached) {
            return
        }
        if (on) {
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    companion object {
        @JvmField
        val TAB_HEADLINE = 1
        @JvmStatic
        @JvmOverloads
        fun getBundle(model: TabsDbModel?, position: Int, paddingTop: Int = 0, newsPageType: String? = "common"): Bundle {
            val bundle = Bundle()
            bundle.putParcelable("model", model)
            bundle.putInt("position", position)
            bundle.putInt("padding_top", paddingTop)
            bundle.putInt("padding_top", paddingTop)
            bundle.putString("newsPageType", newsPageType)
            return bundle
        }
    }
}
