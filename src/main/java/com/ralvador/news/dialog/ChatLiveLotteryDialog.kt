/*
 * Shows a bottom-anchored, full-window dialog fragment that hosts a WebFragment in
 * live_web_container. Callers configure it through setupView before the view is created, because
 * onCreateView reads isTop, marginTop and the URLs to place bottom_layout and pick the page. Three
 * seconds after the child fragment is committed, plugins are attached to its web view. A close
 * plugin dismisses the dialog, and a callback plugin forwards chat_room_id to ChatRoomCallback
 * when the page reports result 0. Tapping the root outside bottom_layout dismisses the dialog.
 */
package com.ralvador.news.dialog

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import com.ralvador.ext.JsonUtils
import com.ralvador.news.fragment.WebFragment
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.DensityUtils
import com.ralvador.news.web.base.WebPluginFactory
import com.ralvador.news.web.plugins.CloseChatLotteryLivePlugin
import com.ralvador.news.web.plugins.WebCallbackPlugin
import com.alvoro.core.Logger2
import com.renvato.core.R
import com.google.gson.JsonObject
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine

@NBSInstrumented
class ChatLiveLotteryDialog : DialogFragment() {
    companion object {
        private const val TAG = "ChatLiveLotteryDialog"
    }
    /**
     * Child fragment that is created once and shown again on later loads while it stays added.
     */
    private var mWebFragment: WebFragment? = null
    /**
     * Explicit page URL; when non-empty it takes priority over mSchemeUrl.
     */
    private var mUrl: String? = null
    private var mChatLiveLotteryCallback: ChatRoomCallback? = null
    private var mSchemeUrl: String? = null
    /**
     * When true, bottom_layout sits 43dp from the top and the status bar is coloured
     * primary_dark2.
     */
    private var isTop = false
    /**
     * Top offset in pixels for bottom_layout; zero or negative means setHeight derives it from the
     * screen width.
     */
    private var marginTop = 0
    private var bottom_layout: RelativeLayout? = null
    private var rootView: View? = null
    private var mFragmentTransaction: FragmentTransaction? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(ChatLiveLotteryDialog::class.java.name)
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(ChatLiveLotteryDialog::class.java.name, "com.ralvador.news.dialog.ChatLiveLotteryDialog", container)
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.chat_live_lottery_dialog, container, false)
        rootView?.setOnClickListener { v: View? -> dismiss() }
        bottom_layout = rootView?.findViewById(R.id.bottom_layout)
        // An empty listener makes bottom_layout consume its taps, so taps inside the panel do not
        // reach the root's dismiss listener.
        bottom_layout?.setOnClickListener { }
        requireDialog().window?.setGravity(Gravity.BOTTOM)
        requireDialog().window?.setWindowAnimations(R.style.popup_anim_style)
        // Both dimensions are MATCH_PARENT so the root fills the window, and the transparent area
        // above bottom_layout can catch dismiss taps.
        requireDialog().window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT )
        if (isTop) {
            setStatusBarColorIfPossible(requireActivity().resources.getColor(R.color.primary_dark2))
            requireDialog().window?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent))
            )
        } else {
            requireDialog().window?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent))
            )
        }
        // setHeight and loadWebView run here because they depend on values passed to setupView,
        // and rootView must already be inflated.
        setHeight()
        loadWebView(mSchemeUrl)
        NBSFragmentSession.fragmentOnCreateViewEnd(ChatLiveLotteryDialog::class.java.name, "com.ralvador.news.dialog.ChatLiveLotteryDialog")
        return rootView
    }

    private fun loadWebView(scheme: String?) {
        // Picks mUrl if it is non-empty, else the built-in page if scheme is empty, else scheme.
        val url: String? = if (!TextUtils.isEmpty(mUrl)) {
            mUrl
        } else if (TextUtils.isEmpty(scheme)) {
            "https://n.sportsapp.example/webapp/chat-expert-plan.html"
        } else {
            scheme
        }
        // When the fragment is already added, it is shown again and the plugins attached earlier
        // stay in place.
        if (mFragmentTransaction != null && mWebFragment != null && mWebFragment!!.isAdded) {
            childFragmentManager.beginTransaction().show(mWebFragment!!).commitAllowingStateLoss()
            return
        }
        mFragmentTransaction = childFragmentManager.beginTransaction()
        mWebFragment = WebFragment.WebFragmentBuilder()
            .addUrl(url)
            .build()
        mFragmentTransaction?.add(R.id.live_web_container, mWebFragment!!)
        mFragmentTransaction?.show(mWebFragment!!)
        mFragmentTransaction?.commitAllowingStateLoss()
        // Plugins are attached after a 3000 ms delay. If the web view wrapper is still null by
        // then, no plugins are installed.
        rootView?.postDelayed({
            val webViewWrapper = mWebFragment?.webViewWrapper ?: return@postDelayed
            val pluginFactory =
                WebPluginFactory(webViewWrapper, webViewWrapper.pageHelper)
            pluginFactory.addClosePlugin(object : CloseChatLotteryLivePlugin.CloseListener {
                override fun close() {
                    dismiss()
                }
            }).addDefaultPlugins().addPlugin(object : WebCallbackPlugin(webViewWrapper, webViewWrapper.pageHelper) {
                override fun onCallbackData(data: JsonObject?) {
                    Logger2.instance.log(TAG, "[onCallback]: " + data)
                    // The chat room is forwarded only when result is present and equals 0, and
                    // chat_room_id is present; any other payload is only logged.
                    if (data != null && data.has("result")) {
                        val result = JsonUtils.getInt(data, "result")
                        if (result != null && result == 0) {
                            if (data.has("chat_room_id") && mChatLiveLotteryCallback != null) {
                                mChatLiveLotteryCallback?.onChatRoomSelected(
                                    JsonUtils.getString(data, "chat_room_id")
                                )
                            }
                        }
                    }
                }
            })
            webViewWrapper.setPluginFactory(pluginFactory)
        }, 3000)
    }

    private fun setHeight() {
        // Derives a default offset from 12/25 of the screen width in integer pixels. For example,
        // a width of 1080 gives 12960 / 25 = 518.
        val dis = requireContext().resources.displayMetrics.widthPixels * 12 / 25
        val topToDis = DensityUtils.dip2px(requireContext(), 43f)
        val statusHeight = AppUtils.getStatusBarHeight(requireContext())
        // A caller-supplied topHeight above zero is kept. Otherwise the offset becomes 43dp in
        // pixels plus the width-based value.
        if (marginTop <= 0) {
            marginTop = topToDis + dis
        }
        val lp = LinearLayout.LayoutParams(bottom_layout?.layoutParams)
        if (isTop) {
            lp.setMargins(0, topToDis, 0, 0)
        } else {
            // The status bar height is subtracted from marginTop. For example, topHeight 800 with
            // a 60 px status bar gives a top margin of 740.
            lp.setMargins(0, marginTop - statusHeight, 0, 0)
        }
        bottom_layout?.layoutParams = lp
    }

    /**
     * The system-bar background flag must be set before statusBarColor for the colour to be drawn.
     */
    private fun setStatusBarColorIfPossible(statusBarColor: Int) {
        requireDialog()!!.window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        requireDialog()!!.window?.statusBarColor = statusBarColor
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        Logger2.instance.log(TAG, "[onCancel]")
    }

    interface ChatRoomCallback {
        fun onChatRoomSelected(id: String?)
    }

    /**
     * Must be called before the dialog is shown, since every stored value is read in onCreateView.
     */
    fun setupView(callback: ChatRoomCallback?, url: String?, scheme: String?, isTop: Boolean, topHeight: Int) {
        mChatLiveLotteryCallback = callback
        mSchemeUrl = scheme
        this.isTop = isTop
        marginTop = topHeight
        mUrl = url
    }

    /**
     * Passes url into the scheme slot and leaves mUrl null. A null or empty url therefore falls
     * back to the built-in page.
     */
    fun setupView(url: String?, isTop: Boolean, topHeight: Int) {
        setupView(null, null, url, isTop, topHeight)
    }

}
