/*
 * Shows a reserve-download prompt whose title, description and button text come from
 * model.reserveDialog. The user can toggle a wireless option, held in `checked`, which both toggle
 * handlers flip and the confirm handler reads. On confirm, the choice is saved into the model and
 * persisted, then the reserve-install work is launched, with a permission request first when one
 * is needed. Every view lookup relies on the layout set in onCreate, so setCheckBox must not run
 * before setContentView.
 */
package com.ralvador.news.dialog

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import analytics.EventReporter.AnalyticsEvent
import com.ralvador.core.CoreApp
import com.ralvador.core.prompt.BaseDialog
import com.ralvador.core.service.AppWorker
import com.ralvador.news.model.ReserveModel
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.PermissionHelper
import com.alvoro.core.Logger2
import com.renvato.core.R

/**
 * 预约下载提醒
 */
class ReserveDownloadDialog(context: Context, var model: ReserveModel): BaseDialog(context) {
    /**
     * Starts from the server default; when reserveDialog or defaultAllow is null this is false.
     */
    var checked = model.reserveDialog?.defaultAllow == true
    /**
     * Only redraws the icon from `checked`, so every toggle must flip the flag first and then call
     * this.
     */
    private fun setCheckBox() {
        if (checked){
            findViewById<ImageView>(R.id.checkbox).setImageResource(R.drawable.icon_blue_checked)
        }else{
            findViewById<ImageView>(R.id.checkbox).setImageResource(R.drawable.icon_blue_no_check)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_reserve_download)
        // Each text overrides the layout default only when non-empty, and Html.fromHtml lets the
        // server send markup.
        if (!TextUtils.isEmpty(model.reserveDialog?.title)) {
            findViewById<TextView>(R.id.title).text = Html.fromHtml(model.reserveDialog?.title ?: "")
        }
        if (!TextUtils.isEmpty(model.reserveDialog?.desc)) {
            findViewById<TextView>(R.id.desc).text = Html.fromHtml(model.reserveDialog?.desc ?: "")
        }
        if (!TextUtils.isEmpty(model.reserveDialog?.button)) {
            findViewById<Button>(R.id.confirm).text = Html.fromHtml(model.reserveDialog?.button ?: "")
        }
        // Cancel reports the event and closes without saving anything to the model.
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            AnalyticsEvent()
                    .put("step", "reserve_dialog")
                    .put("status", "cancel")
                    .put("package_name", model.packageName)
                    .report("app_reserve_install")
            dismiss()
        }
        findViewById<Button>(R.id.confirm).setOnClickListener {
            //保存下载设置
            model.wirelessEnable = checked
            // Persisted before launching, so the stored model already carries the wireless choice
            // when the install work reads it.
            AppSettings.AppSettingsHolder.save(context,model)
            // The permission is requested only when AppUtils says a check applies and it is not
            // yet held; otherwise launch happens directly.
            if (AppUtils.shouldCheckPermission(context) && !PermissionHelper.hasPermission(context)) {
                PermissionHelper.request(context, object : PermissionHelper.PermissionListener {
                    override fun isPermission(permission: Boolean) {
                        // A denial ends here: no confirm event is reported and nothing is
                        // launched, though the dialog is still dismissed.
                        if (!permission) return
                        AnalyticsEvent()
                                .put("step", "reserve_dialog")
                                .put("status", "conform")
                                .put("package_name", model.packageName)
                                .report("app_reserve_install")
                        // The dialog is dismissed right after the request is issued, so the
                        // callback uses the application context rather than the dialog's own.
                        AppWorker.Launcher.launchAppReserveInstall(CoreApp.appContext(), model.packageName)
                        Logger2.log("ReserveDownloadDialog", "PermissionManager:$permission")
                    }
                }
                )
            } else {
                AppWorker.Launcher.launchAppReserveInstall(CoreApp.appContext(), model.packageName)
            }
            dismiss()
        }
        // The label and the icon both toggle the same flag, so tapping either one changes the
        // option.
        findViewById<TextView>(R.id.network).setOnClickListener {
            checked = !checked
            setCheckBox()
        }
        findViewById<ImageView>(R.id.checkbox).setOnClickListener {
            checked = !checked
            setCheckBox()
        }
        // When the option is hidden, `checked` keeps its defaultAllow value and is still saved on
        // confirm; for example, defaultAllow true with showNetwork false saves wirelessEnable =
        // true.
        if (model.reserveDialog?.showNetwork == true){
            setCheckBox()
        }else{
            findViewById<TextView>(R.id.network).visibility = View.GONE
            findViewById<ImageView>(R.id.checkbox).visibility = View.GONE
        }
        // Back and outside taps cannot close it, so only cancel or confirm ends the dialog.
        setCancelable(false)
        resetWidth()
    }
}
