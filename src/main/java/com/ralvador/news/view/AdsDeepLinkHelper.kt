/*
 * Opens an ad's deep link either right away or through a confirmation dialog that launches it
 * automatically after a countdown, and reports each outcome to the ads monitor. handleDeepLink
 * builds the target intent and falls back to the caller's intent when nothing can handle it.
 * Otherwise it either returns the deep-link intent for dpl_type 3 or shows DeepLinkConfirmDialog,
 * which starts the activities itself.
 */
package com.ralvador.news.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import com.ralvador.ads.sdk.AdsMonitorReporter
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.model.AdsFeedbackModel
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.core.prompt.NewConfirmDialog
import com.ralvador.news.util.AppUtils
import com.renvato.core.R

object AdsDeepLinkHelper {

    @JvmStatic
    fun handleDeepLink(context: Context, deepLink: String?, defaultUrl: String?, intent: Intent?, adsModel: AdsModel?, dpl_type: Int): Intent? {
        if (isActivityFinish(context)) {
            return null
        }
        val uri = Uri.parse(DQDAds.buildDeepLinkUrl(context, deepLink!!, null))
        val intent2 = Intent(Intent.ACTION_VIEW, uri).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // When no app resolves the deep link, the failure is reported with reason "1" if a default
        // URL exists and "2" otherwise, and the caller's own intent is returned unchanged.
        if (!AppUtils.canOpenIntent(context, intent2)) {
            if (TextUtils.isEmpty(defaultUrl)) {
                AdsMonitorReporter.reportDeepLink(adsModel?.deeplink_mon_arr, false, "2")
            } else {
                AdsMonitorReporter.reportDeepLink(adsModel?.deeplink_mon_arr, false, "1")
            }
            return intent
        } else {
            var retIntent: Intent? = null
            // Type 3 skips the dialog: success is reported here, and the caller must start the
            // returned intent.
            if (dpl_type == 3) {
                adsModel?.let {
                    DQDAds.reportFeedback(AdsFeedbackModel(it.pageid, it.ct, 100001))
                    AdsMonitorReporter.reportDeepLink(it.deeplink_mon_arr, true, "")
                }
                retIntent = intent2
            } else {
                DeepLinkConfirmDialog(context, intent, intent2, adsModel).show()
            }
            return retIntent
        }
    }

    fun isActivityFinish(context: Context?): Boolean {
        // Returns false for any non-Activity context, so only a destroyed Activity stops the flow.
        return context is Activity && (context as Activity).isDestroyed()
    }

    class DeepLinkConfirmDialog(
        private val context: Context,
        intent: Intent?,
        private val deepLinkIntent: Intent,
        private val adsModel: AdsModel?
    ) : NewConfirmDialog(context, null) {
        private val mHandler = Handler(Looper.getMainLooper())
        /**
         * The first tick runs as soon as the dialog is created, so the count drops from 4 to 3 at
         * once and reaches 0 on the fourth tick, about three seconds after the dialog appears.
         */
        private var mCountDown = 4

        private val mRunnable: Runnable = object : Runnable {
            override fun run() {
                // Once the activity is destroyed, the tick returns without posting itself again,
                // which ends the countdown.
                if (AdsDeepLinkHelper.isActivityFinish(context)) {
                    return
                }
                mCountDown -= 1
                if (mCountDown == 0) {
                    dismiss()
                    context.startActivity(deepLinkIntent)
                    adsModel?.apply {
                        DQDAds.reportFeedback(AdsFeedbackModel(pageid, ct, 100001))
                        if (mon_arr != null) {
                            AdsMonitorReporter.reportDpSuccess(mon_arr?.dpSuccess)
                        }
                    }
                }
                setCancel("取消(${mCountDown}s)")
                mHandler.postDelayed(this, 1000)
            }
        }

        private val listener = object : NewConfirmDialog.ConfirmDialogListener {
            override fun onCancel(v: View?) {
                mHandler.removeCallbacks(mRunnable)
                // Cancel starts the fallback intent when one was given, and reports failure with
                // reason "3".
                if (intent != null) {
                    context.startActivity(intent)
                }
                AdsMonitorReporter.reportDeepLink(adsModel?.deeplink_mon_arr, false, "3")
            }

            override fun onConfirm(v: View?) {
                mHandler.removeCallbacks(mRunnable)
                context.startActivity(deepLinkIntent)
                adsModel?.let {
                    DQDAds.reportFeedback(AdsFeedbackModel(it.pageid, it.ct, 100001))
                    if (it.mon_arr != null) {
                        AdsMonitorReporter.reportDpSuccess(it.mon_arr?.dpSuccess)
                    }
                    AdsMonitorReporter.reportDeepLink(it.deeplink_mon_arr, true, "")
                }
            }
        }

        init {
            setConfirmDialogListener(listener)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            setContent(context.getString(R.string.go_to_third_party_app))
            setConfirm(context.getString(R.string.confirm))
            // Dismissing the dialog in any way removes the pending tick.
            setOnDismissListener {
                mHandler.removeCallbacks(mRunnable)
            }
            mHandler.post(mRunnable)
        }
    }
}
