/*
 * Reports a plugin download through a notification and settings. Each progress update rebuilds and
 * reposts one notification showing the percentage, which opens MainActivity when tapped. Success
 * and failure both reset the plugin's downloading flag. Success also stores the model's version
 * under its package name, and failure shows a retry toast.
 */
package com.ralvador.news

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.ralvador.news.model.PluginModel
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.DownloadManager2
import com.ralvador.news.util.ToastUtils
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import java.text.DecimalFormat
import java.text.NumberFormat
import okhttp3.Call
import okhttp3.Response

class DownloadNotificationCallback(
    private val context: Context,
    private val model: PluginModel,
    private val manager: NotificationManager
) : DownloadManager2.ResponseCallback() {

    override fun onFailure(call: Call?, exception: Exception?) {
        ToastUtils.showToast(context, context.getString(R.string.download_fail_please_retry))
        // Resets the flag so the plugin does not stay marked as downloading after the failed
        // attempt.
        AppSettings.setPluginDownloading(context, model.getPackagename(), false)
    }

    override fun onResponse(call: Call?, response: Response?) {
        AppSettings.setPluginDownloading(context, model.getPackagename(), false)
        val packagename = model.getPackagename()
        // The version is stored only for a non-null package name, while the downloading flag above
        // is reset even when that name is null.
        if (packagename != null) {
            AppSettings.setPluginVersion(context, packagename, model.getVersion())
        }
    }

    override fun onProgress(progress: Int, downloaded: Long, length: Long) {
        // Pattern "0" prints a whole number with no decimals; 42 becomes "42", and "%" is appended
        // below to give "42%".
        val format: NumberFormat = DecimalFormat("0")
        val pendingIntent: PendingIntent
        // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there; older versions pass no flags.
        if (Build.VERSION.SDK_INT >= 31) {
            val notificationIntent = Intent(context, MainActivity::class.java)
            // The tracking helper is called before and after getActivity with exactly the same
            // arguments as the real call, so it sees both the intent and the resulting
            // PendingIntent.
            PushAutoTrackHelper.hookIntentGetActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            val notificationIntent2 = Intent(context, MainActivity::class.java)
            PushAutoTrackHelper.hookIntentGetActivity(context, 0, notificationIntent2, 0)
            pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent2, 0)
            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, 0, notificationIntent2, 0)
        }
        // At progress 100 the text switches to the download_complete string instead of "100%".
        // getNotification() returns the built notification.
        val notify = Notification.Builder(context).setSmallIcon(R.drawable.ic_notify).setTicker(context.getString(R.string.download_plugin_now)).setContentTitle(context.getString(R.string.download_plugin_title)).setContentText(if (progress == 100) context.getString(R.string.download_complete) else format.format(progress) + "%").setContentIntent(pendingIntent).getNotification()
        // The bit is ORed in, so flags the builder already set are kept.
        notify.flags = notify.flags or 16
        // Every update uses id 0, so each call replaces the previous notification rather than
        // adding one.
        manager.notify(0, notify)
        PushAutoTrackHelper.onNotify(manager, 0, notify)
    }
}
