/*
 * Shows an ad from an AdsModel as a dialog with a background image loaded through Fresco, reports
 * the show and click through DQDAds, and opens the ad link when tapped. show() reports the
 * impression and, when show_time is positive, starts a one-second countdown. onTimer dismisses the
 * dialog once that countdown reaches zero. onCreate picks the window animation from play_way and
 * wires the close button and the background. dismissPopDialog and onDismiss both cancel and clear
 * the Timer.
 */
package com.ralvador.news.homepop

import android.app.Activity
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.core.prompt.BaseDialog
import com.ralvador.news.util.AppUtils
import com.ralvador.news.view.UnifyImageView
import com.alvoro.core.Logger2
import com.alvoro.core.StringUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import timer.CountdownTask
import timer.TimerCallback
import java.util.HashMap
import java.util.Timer

@NBSInstrumented
class AdPopDialog(private val mActivity: Activity?, private val mData: AdsModel?) : BaseDialog(mActivity), TimerCallback, DialogInterface.OnDismissListener {

    /**
     * Seconds left before auto-dismiss; show() sets it and onTimer decrements it on the UI thread.
     */
    private var mShowTime: Long = 0

    private var mTimer: Timer? = null

    private val handler: Handler? = Handler(Looper.getMainLooper())

    private fun initTimer() {
        mTimer = Timer()
        val task = CountdownTask(this)
        // A delay of 0 makes the first tick run at once, then one tick follows every 1000 ms.
        mTimer?.schedule(task, 0, 1000)
    }

    private fun setGifBg(bg: UnifyImageView, iv_close: ImageView) {
        if (mData == null || mData.ad_source == null) {
            return
        }

        val images = mData.ad_source.image

        if (images != null && images.size > 0 && images[0] != null) {
            // An image entry without a pic URL leaves nothing to show, so the dialog closes at
            // once.
            if (images[0].pic == null) {
                dismissPopDialog()
                return
            }
            val uri = Uri.parse(images[0].pic)
            val controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build()
            bg.controller = controller
            bg.setOnClickListener {
                if (!TextUtils.isEmpty(mData.ad_source.android_link)) {
                    DQDAds.reportClick(mData)
                    val link = if (mData.link_macro_replace) {
                        DQDAds.replaceLinkMacro(context, mData.ad_source.android_link, null)
                    } else {
                        mData.ad_source.android_link
                    }
                    AppUtils.openUrl(mActivity, link)
                }
                // Clearing the window animation before dismissing makes a click close the dialog
                // without an exit animation.
                window?.setWindowAnimations(R.style.home_pop_dialog_anim_none)
                dismissPopDialog()
            }
            if (mData.ad_source.button_pass) {
                iv_close.visibility = View.VISIBLE
            } else {
                iv_close.visibility = View.GONE
            }
        }
    }

    fun dismissPopDialog() {
        try {
            dismiss()
            mTimer?.cancel()
            mTimer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ad_pop)

        val bg = findViewById<UnifyImageView>(R.id.iv_bg)
        val iv_close = findViewById<ImageView>(R.id.iv_close)
        iv_close.setOnClickListener {
            dismissPopDialog()
        }

        val anims = HashMap<String, Int>()
        anims["bottom"] = R.style.home_pop_dialog_anim_bottom_to_top
        anims["top"] = R.style.home_pop_dialog_anim_top_to_bottom
        anims["left"] = R.style.home_pop_dialog_anim_left_to_right
        anims["right"] = R.style.home_pop_dialog_anim_right_to_left
        anims["fade"] = R.style.home_pop_dialog_anim_center
        // A key missing from the map falls back to the center style through the elvis operator.
        // For example, an empty play_way becomes "center", which is not a map key, so it resolves
        // to home_pop_dialog_anim_center. That is the same style "fade" maps to.
        val anim = anims[StringUtils.instance.defaultIfEmpty(mData?.ad_source?.play_way, "center")] ?: R.style.home_pop_dialog_anim_center
        window?.setWindowAnimations(anim)

        setOnDismissListener(this)
        setGifBg(bg, iv_close)
    }

    override fun onDetachedFromWindow() {
        handler?.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        Logger2.instance.log("AdPopDialog", "SHOW ======== onDismiss")
        handler?.removeCallbacksAndMessages(null)
        mTimer?.cancel()
        mTimer = null
    }

    override fun onTimer() {
        Logger2.instance.log("AdPopDialog", "SHOW ======== time = ${mShowTime}")
        // The check and the decrement are posted to the UI thread because dismissing touches the
        // dialog window.
        mActivity?.runOnUiThread {
            // Dismissal is checked before the decrement. With show_time 3000, mShowTime starts at
            // 3, and the ticks at 0, 1 and 2 s bring it to 0, so the tick at 3 s dismisses.
            if (mShowTime <= 0) {
                dismissPopDialog()
            }
            mShowTime--
        }
    }

    override fun show() {
        DQDAds.reportShow(mData)
        super.show()
        val ad_source = mData?.ad_source
        ad_source?.apply {
            // The countdown starts only for a positive show_time; otherwise the dialog stays until
            // it is closed or clicked.
            if (show_time > 0) {
                mShowTime = (show_time / 1000).toLong()
                initTimer()
            }
        }
    }
}
