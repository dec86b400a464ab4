/*
 * A full-screen translucent guide dialog with two pages: a resource-count hint and a chat-room
 * hint. onCreate chooses the first page from the count set through setData, so setData must be
 * called before the dialog is shown. Each tap on a page decrements the shared MATCH_GUIDE_COUNT.
 * While the count is still 2 or more, the tap switches to the other page; otherwise it dismisses
 * the dialog. Every dismissal passes false to the slide callback.
 */
package com.ralvador.match.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralvador.match.R
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.DensityUtils
import callback.SlideCallback

class MatchDetailGuideDialog(private val mContext: Context) : Dialog(mContext, R.style.TranslucentDialog) {

    /**
     * Receives false when the dialog is dismissed.
     */
    private var slideCallback: SlideCallback? = null

    // Back presses are ignored; the guide is closed by tapping through it.
    override fun onBackPressed() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_match_detail_guide)
        setupView()
        val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = manager.defaultDisplay
        val params = window?.attributes
        // The window is sized to the whole display so the translucent guide covers the entire
        // screen.
        params?.width = display.width
        params?.height = display.height
        window?.attributes = params
        // With outside taps and back presses both ignored, tapping a guide page is the only way
        // for the user to close it.
        setCanceledOnTouchOutside(false)
        window?.setWindowAnimations(0)// 默认进入转换动画0
    }

    private fun setupView() {
        resourceGuideLayout = findViewById(R.id.resource_guide_layout)
        resourceCountTv = findViewById(R.id.resource_count)
        sureResourceIv = findViewById(R.id.sure_resource_iv)
        chatRoomGuideLayout = findViewById(R.id.chat_room_guide_layout)
        sureChatRoomIv = findViewById(R.id.sure_chat_room_iv)
        // A count of 0 or less means the resource page is skipped at first and the chat-room page
        // is shown.
        if (resourceCount > 0) {
            switchResourceGuide()
        } else {
            switchChatRoomGuide()
        }
    }

    private var chatRoomGuideLayout: View? = null
    private var sureChatRoomIv: View? = null

    private fun switchChatRoomGuide() {
        // The shown flag is saved as soon as the page appears, not when it is tapped.
        AppSettings.setChatRoomGuideShown(true)
        chatRoomGuideLayout?.visibility = View.VISIBLE
        resourceGuideLayout?.visibility = View.GONE
        // This is 12/25 of the screen width in pixels, using integer division; for example, a 1080
        // px width gives 12960 / 25 = 518.
        val dp12 = mContext.resources.displayMetrics.widthPixels * 12 / 25
        val topMargin = dp12 + DensityUtils.dip2px(mContext, 30f)
        // The cast requires the page's parent to be a RelativeLayout.
        val params = chatRoomGuideLayout?.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = topMargin
        chatRoomGuideLayout?.setOnClickListener {
            // For example, a count of 2 becomes 1 on the first tap and shows the resource page;
            // the next tap sees 1, lowers it to 0 and dismisses the dialog.
            if (MATCH_GUIDE_COUNT >= 2) {
                MATCH_GUIDE_COUNT--
                switchResourceGuide()
            } else {
                MATCH_GUIDE_COUNT--
                dismiss()
            }
        }
    }

    private var resourceGuideLayout: View? = null
    private var resourceCount: Int = 0
    private var resourceCountTv: TextView? = null
    private var sureResourceIv: View? = null

    private fun switchResourceGuide() {
        AppSettings.setResourceGuideShown(true)
        chatRoomGuideLayout?.visibility = View.GONE
        resourceGuideLayout?.visibility = View.VISIBLE
        resourceCountTv?.text = resourceCount.toString()
        resourceGuideLayout?.setOnClickListener {
            if (MATCH_GUIDE_COUNT >= 2) {
                MATCH_GUIDE_COUNT--
                switchChatRoomGuide()
            } else {
                MATCH_GUIDE_COUNT--
                dismiss()
            }
        }
    }

    /**
     * Must be called before show, because onCreate reads this value.
     */
    fun setData(resourceCount: Int) {
        this.resourceCount = resourceCount
    }

    fun setSlideCallback(slideCallback: SlideCallback?) {
        this.slideCallback = slideCallback
    }

    /**
     * Every path that calls dismiss, including both tap branches, re-enables sliding through the
     * callback before the dialog closes.
     */
    override fun dismiss() {
        slideCallback?.forbidSlideCallback(false)
        super.dismiss()
    }

    companion object {
        /**
         * This value is static and shared by every instance. It has no lower bound, so starting
         * from 0, a single tap leaves it at -1.
         */
        @JvmField
        var MATCH_GUIDE_COUNT = 0
    }
}
