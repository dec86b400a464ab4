/*
 * Hosts the match tab: it inflates its layout, puts a single BaseTournamentFragment into
 * fragment_container, and drives a do-not-disturb toggle button. The toggle state lives in the
 * shared AppConfig.MATCH_MODE, where 1 means on and any other value is drawn as off.
 * requestMatchWatchMode reads the state from the server each time the fragment turns visible, and
 * setMatchWatchMode asks the server for the opposite state. Both then call handleMatchMode, which
 * repaints the button from MATCH_MODE. The child fragment is placed by showTab through showMatch,
 * which records the shown child in mFragment.
 */
package com.ralvador.match.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import com.ralvador.core.prompt.NewConfirmDialog
import com.ralvador.core.view.IMainActivityTab
import com.ralvador.match.R
import com.ralvador.news.entity.ErrorEntity
import com.ralvador.news.fragment.BaseFragment
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ToastUtils
import com.alvoro.core.Logger2
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import json.GsonProvider
import com.ralvador.news.util.AppConfig

@NBSInstrumented
class MainTabMatchFragment : BaseFragment(), IMainActivityTab{
    companion object {
        /**
         * 创建足球
         */
        @JvmStatic
        fun newInstance(tabId: String?, pageIndex: Int): MainTabMatchFragment {
            // "default_page" is always stored, but "id" only when tabId is non-empty; onCreateView
            // then turns a missing id into "".
            MainTabMatchFragment().apply {
                arguments = Bundle().apply {
                    putInt("default_page",pageIndex)
                    if (!TextUtils.isEmpty(tabId)) {
                        putString("id",tabId)
                    }
                }
                // This returns from newInstance itself, so the value of apply is never used.
                return this
            }
        }
    }
    /**
     * Last visibility seen from mFragmentVisibleState, so the status request fires only on a
     * hidden-to-visible change and not on every repeated 0.
     */
    private var mIsVisible = false
    /**
     * The child currently shown; once it is the tournament fragment, showMatch returns without a
     * transaction.
     */
    private var mFragment: BaseFragment? = null
    private var mBaseTournamentFragment:BaseTournamentFragment? = null
    private var mModeCheckBox : AppCompatTextView?=null
    @SuppressLint("MissingInflatedId")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(com.ralvador.match.fragment.MainTabMatchFragment::class.java.getName(), "com.ralvador.match.fragment.MainTabMatchFragment", container);
        if (arguments != null) {
            // A missing "id" argument becomes "" rather than null.
            mTabId = arguments?.getString("id",) ?: ""
        }
        // Inflated with a null parent, so the root's layout params are not taken from container.
        val layout = inflater.inflate(R.layout.fragment_main_tab_match, null)
        mModeCheckBox = layout.findViewById(R.id.mode_check_box)
        if(mModeCheckBox != null){
            mModeCheckBox?.visibility = View.VISIBLE
            mModeCheckBox?.setOnClickListener {
                NBSActionInstrumentation.onClickEventEnter(it)
                // Turning the mode off needs no confirmation; setMatchWatchMode itself sends the
                // inverse of the current MATCH_MODE.
                if(AppConfig.MATCH_MODE == 1){
                    setMatchWatchMode()
                }else{
                    // Only enabling goes through this dialog; cancelling just repaints the button,
                    // and confirming sends the request.
                    val notifyDialog = NewConfirmDialog(context, object : NewConfirmDialog.ConfirmDialogListener {
                        override fun onCancel(v: View?) {
                            handleMatchMode()
                        }
                        override fun onConfirm(v: View?) {
                            setMatchWatchMode()
                        }
                    })
                    notifyDialog.show()
                    notifyDialog.setContent("开启后2小时内，不会收到所有与比分相关的推送消息，2小时后自动关闭。您也可手动关闭此模式。")
                            .setTitle("确定开启勿扰模式？")
                            .setConfirm("开启")
                            .setCancel("取消")
                            .setCancelable(true)
                }
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        // Paints the button from the cached MATCH_MODE before any server answer arrives.
        handleMatchMode()
        showTab(com.alvoro.core.StringUtils.getIntArg(arguments,"default_page"))

        // Bound to viewLifecycleOwner so the observer is dropped with the view; 0 means visible
        // and any other value means hidden.
        mFragmentVisibleState.observe(viewLifecycleOwner, Observer {
            // 0 为可见状态
            if (it == 0) {
                if (!mIsVisible) {
                    mIsVisible = true
                    requestMatchWatchMode()
                }
            } else {
                if (mIsVisible) {
                    mIsVisible = false
                }
            }
        })
        NBSFragmentSession.fragmentOnCreateViewEnd(com.ralvador.match.fragment.MainTabMatchFragment::class.java.getName(), "com.ralvador.match.fragment.MainTabMatchFragment");
        return layout

    }

    /**
     * 处理勿扰模式图标
     */
    private fun handleMatchMode() {
        // Any MATCH_MODE other than 1, including a value the server never sent, is drawn as off.
        if (AppConfig.MATCH_MODE == 1) {
            mModeCheckBox?.text = "勿扰开"
            mModeCheckBox?.setBackgroundResource(R.drawable.bg_match_mode_selected_selector)
            mModeCheckBox?.setTextColor(resources.getColor(R.color.v7_font_color1))
            mModeCheckBox?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_match_mode_blue,0,0,0)
        }else {
            mModeCheckBox?.text = "勿扰关"
            mModeCheckBox?.setBackgroundResource(R.drawable.bg_match_mode_selector)
            mModeCheckBox?.setTextColor(resources.getColor(R.color.v7_font_color4))
            mModeCheckBox?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_match_mode_grey,0,0,0)
        }
    }

    //获取勿扰模式状态
    private fun requestMatchWatchMode() {
        val request = com.ralvador.library.perseus.compat.StringRequest(ApiConfig.Endpoints.baseUrl + "/v3/useract/app/pushmanage/getstatus", {response->
            if(isFragmentDetached()){
                return@StringRequest
            }
            if (TextUtils.isEmpty(response)) {
                return@StringRequest
            }
            try {
                // Malformed JSON becomes null here, so the response is ignored without an
                // exception.
                val jsonObject: JsonObject? = try {
                    GsonProvider.getSingletonGson().fromJson(response,object : TypeToken<JsonObject?>(){}.type)
                } catch (e: Exception) {
                    null
                }
                if (jsonObject != null && jsonObject.has("code")) {
                    val code = jsonObject["code"]
                    // Only code 0 counts as success; for example {"code":0,"data":{"status":1}}
                    // sets MATCH_MODE to 1 and shows the on label.
                    if (code != null && code.asInt == 0) {

                        if (jsonObject.has("data")) {
                            val dataJson = jsonObject["data"]
                            // If "data" is not an object this throws, and the outer catch only
                            // prints it.
                            val data = dataJson.asJsonObject
                            //更新模式
                            if (data.has("status")) {
                                AppConfig.MATCH_MODE = data["status"].asInt
                                handleMatchMode()
                            }
                            return@StringRequest
                        }
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }) { error-> Logger2.log(TAG, "onErrorResponse:$error")}
        request.setHeaders(AppUtils.buildHeaders(context))
        addRequest(request)
    }

    //切换勿扰模式
    private fun setMatchWatchMode() {
        val request = com.ralvador.library.perseus.compat.StringRequest(1, ApiConfig.Endpoints.baseUrl + "/v3/useract/app/pushmanage/managestatus", {response ->
            Logger2.log(TAG, "onResponse:$response")
            if(isFragmentDetached()){
                return@StringRequest
            }
            // These two feed the finally block, which runs even after the early returns inside
            // try.
            var message: String? = null
            var handled = false
            try {
                // An empty body still reaches finally with handled false and no message, so a
                // failure toast is shown and the button repainted.
                if (TextUtils.isEmpty(response)) {
                    return@StringRequest
                }
                val jsonObject: JsonObject? = try {
                    GsonProvider.getSingletonGson().fromJson(response,object : TypeToken<JsonObject?>(){}.type)
                } catch (e: Exception) {
                    null
                }
                if (jsonObject != null && jsonObject.has("code")) {
                    val code = jsonObject["code"]
                    if (code != null && code.asInt == 0) {
                        var status: Int? = null
                        if (jsonObject.has("data")) {
                            val dataJson = jsonObject["data"]
                            val data = dataJson?.asJsonObject
                            if (data != null && data.has("status")) {
                                status = data["status"]?.asInt
                                // A status other than 0 or 1 leaves handled false and MATCH_MODE
                                // unchanged, so finally shows a failure toast.
                                if (status == 1) {
                                    AppConfig.MATCH_MODE = 1
                                    ToastUtils.show("勿扰模式已开启")
                                    handled = true
                                } else if (status == 0) {
                                    AppConfig.MATCH_MODE = 0
                                    ToastUtils.show("勿扰模式已关闭")
                                    handled = true
                                }
                            }

                            // With code 0 and "data" present, nothing else runs; finally decides
                            // whether any toast is needed.
                            return@StringRequest
                        }
                    }
                }
                // Without a "message" there is nothing more to read; finally falls back to the
                // generic failure text.
                if (jsonObject != null && !jsonObject.has("message")) {
                    return@StringRequest
                }

                if (jsonObject != null) {
                    jsonObject["message"]?.asString?.let {
                        message = it
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // MATCH_MODE is unchanged on failure, so it still holds the old state; if it is 1,
                // the failed request was to turn the mode off, and the toast says so.
                if (!handled) {
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.show(message)
                    } else {
                        if (AppConfig.MATCH_MODE == 1) {
                            ToastUtils.show("勿扰模式关闭失败")
                        } else if (AppConfig.MATCH_MODE == 0) {
                            ToastUtils.show("勿扰模式开启失败")
                        }
                    }
                }
                // Repaints after every outcome, so the button always matches MATCH_MODE.
                handleMatchMode()
            }
        }, {error->
            if(isFragmentDetached()){
                return@StringRequest
            }
            Logger2.log(TAG, "onErrorResponse:$error")
            // A server-supplied error message is preferred over the generic text picked from the
            // current mode.
            val errorEntity: ErrorEntity? = AppUtils.toErrorEntity(error)
            if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {

                ToastUtils.show(errorEntity.getMessage())
            } else {
                if (AppConfig.MATCH_MODE == 1) {
                    ToastUtils.show("关闭看球模式失败")
                } else if (AppConfig.MATCH_MODE == 0) {
                    ToastUtils.show("开启看球模式失败")
                }
            }
            handleMatchMode()
        })
        request.setParams(object : HashMap<String?, String?>() {
            init {
                // The body is built when the request is created and asks for the opposite of the
                // cached state: MATCH_MODE 0 sends "1", and 1 sends "0".
                val status = if (AppConfig.MATCH_MODE == 1) 0 else 1
                put("status", status.toString())
            }
        })
        request.setHeaders(AppUtils.buildHeaders(context))
        addRequest(request)
    }

    /**
     * isPush makes an already existing tournament fragment take the current mTabId before it is
     * shown again.
     */
    private fun showMatch(isPush: Boolean) {
        if (mFragment is BaseTournamentFragment) {
            return
        }
        val ft: FragmentTransaction = childFragmentManager.beginTransaction()
        // A previous child exists: the tournament fragment is added or shown, and the previous
        // child is hidden in the same transaction.
        if (mFragment != null) {
            if (mBaseTournamentFragment == null) {
                mBaseTournamentFragment = BaseTournamentFragment.newInstance(mTabId)
                ft.add(R.id.fragment_container, mBaseTournamentFragment!!)
            } else {
                if (isPush&&mBaseTournamentFragment!=null) {
                    mBaseTournamentFragment?.setPageTabId(mTabId)
                }
                ft.show(mBaseTournamentFragment!!)
            }
            ft.hide(mFragment!!)
        } else {
            // First call, including after the view is recreated: a tournament fragment that the
            // child manager already restored is reused, so no second one is added to the
            // container.
            mBaseTournamentFragment = childFragmentManager.findFragmentById(R.id.fragment_container) as? BaseTournamentFragment
            if (mBaseTournamentFragment == null) {
                mBaseTournamentFragment = BaseTournamentFragment.newInstance(mTabId)
                ft.add(R.id.fragment_container, mBaseTournamentFragment!!)
            }
        }
        mFragment = mBaseTournamentFragment
        // Does not throw after the state has been saved, but such a transaction can be lost when
        // the state is restored.
        ft.commitAllowingStateLoss()
    }

    override fun onDoubleClick() {
        // A double tap on the tab is passed to the tournament fragment, if one exists.
        mBaseTournamentFragment?.onDoubleClick()
    }

    override fun reportPageConsume(): Boolean {
        return false
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, com.ralvador.match.fragment.MainTabMatchFragment::class.java.getName());
        super.setUserVisibleHint(isVisibleToUser)
    }
    /**
     * Forwards to an existing child and stores the id, so a child created later by showMatch gets
     * it as well.
     */
    fun setPageTabId(tabId: String) {
        mBaseTournamentFragment?.setPageTabId(tabId)
        mTabId = tabId
    }


    /**
     * position is not read; every call leads to the tournament fragment.
     */
    fun showTab(position: Int) {
        showMatch(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing and session hooks wrap the lifecycle callbacks; super is still called in each
        // one.
        NBSTraceEngine.startTracingInFragment(com.ralvador.match.fragment.MainTabMatchFragment::class.java.name);
        super.onCreate(savedInstanceState);
    }
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(com.ralvador.match.fragment.MainTabMatchFragment::class.java.getName(), "com.ralvador.match.fragment.MainTabMatchFragment");
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(com.ralvador.match.fragment.MainTabMatchFragment::class.java.getName(), "com.ralvador.match.fragment.MainTabMatchFragment");
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(com.ralvador.match.fragment.MainTabMatchFragment::class.java.getName(), this)
        super.onPause()
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(com.ralvador.match.fragment.MainTabMatchFragment::class.java.getName(), "com.ralvador.match.fragment.MainTabMatchFragment", this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(com.ralvador.match.fragment.MainTabMatchFragment::class.java.getName(), "com.ralvador.match.fragment.MainTabMatchFragment");
    }


}
