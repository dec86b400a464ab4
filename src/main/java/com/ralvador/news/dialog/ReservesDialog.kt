/*
 * Shows the failure prompt for a reserved download, chosen by `type`. On creation it picks the
 * matching text model and raises the matching retry counter, saving it straight away. The confirm
 * button runs the recovery for that type: it restarts the download, installs the file, opens the
 * link in a browser or opens storage settings, and it always dismisses through finally. When the
 * chosen text is missing, the model is marked installed and the dialog closes without showing any
 * content.
 */
package com.ralvador.news.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.text.TextUtils
import android.widget.Button
import android.widget.TextView
import analytics.EventReporter.AnalyticsEvent
import com.ralvador.core.CoreApp
import com.ralvador.core.prompt.BaseDialog
import com.ralvador.news.model.ReserveModel
import com.ralvador.news.model.TitleDescDialogModel
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.DownloadManager2
import com.ralvador.news.util.NetworkUtils
import com.renvato.core.R
import com.google.gson.Gson

/**
 * 预约失败弹窗
 */
class ReservesDialog(context: Context, var model: ReserveModel,var type:ReserveType): BaseDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_install_apk)
        // PERMISSION, BROWSER_DOWNLOAD and SPACE_NOT_ENOUGH raise downloadRetryCount, INSTALL
        // raises installRetryCount, and each saves at once, so a show counts even if the user
        // cancels; for example, a downloadRetryCount of 2 becomes 3 here. SYSTEM_DOWNLOAD and NONE
        // yield null.
        val reserve:TitleDescDialogModel? = when(type){
            ReserveType.NONE ->{
                null
            }
            ReserveType.PERMISSION ->{
                model.downloadRetryCount = model.downloadRetryCount.plus(1)
                AppSettings.AppSettingsHolder.save(context,model)
                model.permissionDialog
            }
            ReserveType.INSTALL ->{
                model.installRetryCount = model.installRetryCount.plus(1)
                AppSettings.AppSettingsHolder.save(context,model)
                model.installDialog
            }
            ReserveType.BROWSER_DOWNLOAD ->{
                model.downloadRetryCount = model.downloadRetryCount.plus(1)
                AppSettings.AppSettingsHolder.save(context,model)
                model.downloadDialog
            }
            ReserveType.SPACE_NOT_ENOUGH ->{
                model.downloadRetryCount = model.downloadRetryCount.plus(1)
                AppSettings.AppSettingsHolder.save(context,model)
                model.space
            }
            else ->{
                null
            }
        }
        // A null text model fails this check, so NONE and SYSTEM_DOWNLOAD always take the else
        // branch at the bottom.
        if (!TextUtils.isEmpty(reserve?.title) && !TextUtils.isEmpty(reserve?.desc) && !TextUtils.isEmpty(reserve?.desc)) {
            findViewById<TextView>(R.id.title).text = Html.fromHtml(reserve?.title ?: "")
            findViewById<TextView>(R.id.desc).text = Html.fromHtml(reserve?.desc ?: "")
            // The button text is not checked; a null button gives the confirm button empty text.
            findViewById<Button>(R.id.confirm).text = Html.fromHtml(reserve?.button ?: "")
            findViewById<Button>(R.id.confirm).setOnClickListener {
                // The finally clause also runs on the early return@setOnClickListener and on any
                // exception from startActivity, so the dialog always closes.
                try {
                    when (type) {
                        ReserveType.NONE -> {
                        }
                        ReserveType.PERMISSION -> {
                            // The wireless flag is forced to true when NetworkUtils reports type
                            // 1, even if the user left it off.
                            var wirelessEnable = model.wirelessEnable
                            if (wirelessEnable!=true){
                                if (NetworkUtils.getNetworkType(context) == 1){
                                    wirelessEnable = true
                                }
                            }
                            AnalyticsEvent()
                                    .put("step", "reserve_dialog")
                                    .put("status", "permission_conform")
                                    .put("json",Gson().toJson(model))
                                    .report("app_reserve_install")
                            // Restarts the download from model.url (empty when null) with the
                            // notification title and description, or empty ones when there is no
                            // notification. On success the new download id is stored and saved
                            // with the application context, since this dialog has already been
                            // dismissed.
                            DownloadManager2.download(context,model.url?:"", if (model.notification != null) model.notification?.title else "", if (model.notification != null) model.notification?.desc else "",null,true,null,null,false,false,wirelessEnable==true,object :DownloadManager2.DownloadCallback{
                                override fun onSuccess(downId: Long) {
                                    model.downId = downId
                                    AppSettings.AppSettingsHolder.save(CoreApp.appContext(),model)
                                }

                                override fun onFailed() {
                                }
                            })
                        }
                        ReserveType.INSTALL -> {
                            // Nothing happens without a local file path; otherwise the installer
                            // is launched before the model is marked installed.
                            if (!TextUtils.isEmpty(model.localFilePath)) {
                                AppUtils.installApk(context, model.localFilePath)
                                AppSettings.AppSettingsHolder.markInstall(context,model)
                                AnalyticsEvent()
                                        .put("step", "reserve_dialog")
                                        .put("status", "install_conform")
                                        .put("json",Gson().toJson(model))
                                        .report("app_reserve_install")
                            }
                        }
                        ReserveType.BROWSER_DOWNLOAD -> {
                            // Without a URL the handler returns, but finally still dismisses the
                            // dialog.
                            if (TextUtils.isEmpty(model.url)) {
                                return@setOnClickListener
                            }
                            val i = Intent(Intent.ACTION_VIEW)
                            i.data = Uri.parse(model.url)
                            context.startActivity(i)
                            AnalyticsEvent()
                                    .put("step", "reserve_dialog")
                                    .put("status", "browser_download_conform")
                                    .put("json",Gson().toJson(model))
                                    .report("app_reserve_install")
                        }
                        ReserveType.SPACE_NOT_ENOUGH ->{
                            context.startActivity(Intent(Settings.ACTION_MEMORY_CARD_SETTINGS))
                            // Undoes the increment made in onCreate, so a visit to storage
                            // settings does not count as a retry: 3 becomes 4 on show and goes
                            // back to 3 here.
                            model.downloadRetryCount = model.downloadRetryCount.minus(1)
                            AppSettings.AppSettingsHolder.save(context,model)
                            AnalyticsEvent()
                                    .put("step", "reserve_dialog")
                                    .put("status", "space_conform")
                                    .put("json",Gson().toJson(model))
                                    .report("app_reserve_install")
                        }
                        else -> {
                        }
                    }
                } finally {
                    dismiss()
                }
            }
            // The status carries the type name, for example "cancel_INSTALL".
            findViewById<TextView>(R.id.cancel).setOnClickListener {
                AnalyticsEvent()
                        .put("step", "reserve_dialog")
                        .put("status", "cancel_$type")
                        .put("json",Gson().toJson(model))
                        .report("app_reserve_install")
                dismiss()
            }
            setCancelable(false)
            resetWidth()
        } else {
            // With no text to show, the reserve is marked installed, which ends further prompts
            // for it through this path.
            AppSettings.AppSettingsHolder.markInstall(context,model)
            dismiss()
        }
    }

}
