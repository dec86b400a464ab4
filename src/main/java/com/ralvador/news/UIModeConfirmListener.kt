/*
 * Applies or reverts the choice made in UIModeActivity's restart dialog, keyed on the box that was
 * clicked. Cancelling only re-syncs the boxes. Confirming maps the choice to ThemeConfig modes (0
 * follows the system, 1 is light, 2 is dark) and persists it. It then posts ModeChangedEvent,
 * restarts through BaseSplashActivity and finishes the activity.
 */
package com.ralvador.news

import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatDelegate
import com.ralvador.core.prompt.NewConfirmDialog
import com.ralvador.lib.ThemeConfig
import com.ralvador.news.util.AppSettings
import de.greenrobot.event.EventBus
import com.ralvador.event.ModeChangedEvent

class UIModeConfirmListener(private val view: View?, private val activity: UIModeActivity) : NewConfirmDialog.ConfirmDialogListener {
    override fun onCancel(v: View?) {
        activity.switchUIMode()
    }

    override fun onConfirm(v: View?) {
        // A null view gives a null id, so no branch runs, but the unchanged mode is still saved
        // and the app still restarts.
        val id : Int? = view?.id
        when (id){
            R.id.dark_check_box ->  {
                activity.findViewById<CheckBox>(R.id.system_check_box).isChecked = false
                // The flip uses the isNightMode flag that switchUIMode set, not the box state. For
                // example, if the screen is dark now, the result is mode 1 with MODE_NIGHT_NO.
                if (ThemeConfig.isNightMode) {
                    ThemeConfig.setUiMode(1)
                    activity.findViewById<CheckBox>(R.id.dark_check_box).isChecked = false
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                } else {
                    ThemeConfig.setUiMode(2)
                    activity.findViewById<CheckBox>(R.id.dark_check_box).isChecked = true
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                }
            }
            R.id.system_check_box -> {
                // Mode 1 or 2 becomes 0. The dark box then mirrors the current configuration's
                // night bits.
                if (ThemeConfig.getUiMode() != 0) {
                    ThemeConfig.setUiMode(0)
                    activity.findViewById<CheckBox>(R.id.system_check_box).isChecked = true
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                    activity.findViewById<CheckBox>(R.id.dark_check_box).isChecked = activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
                } else {
                    activity.findViewById<CheckBox>(R.id.system_check_box).isChecked = false
                    // Turning off follow-system keeps the current appearance: night bits give mode
                    // 2, otherwise mode 1. No AppCompat night mode is set in this branch.
                    if (activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
                        ThemeConfig.setUiMode(2)
                    } else {
                        ThemeConfig.setUiMode(1)
                    }
                }
            }
        }
        // The mode is saved after every branch, so the splash restart reads the new value.
        AppSettings.saveUiMode(ThemeConfig.getUiMode())
        val intent = Intent(activity, BaseSplashActivity::class.java)
        EventBus.getDefault().post(ModeChangedEvent())
        intent.putExtra("fromMain_change_mode", true)
        activity.startActivity(intent)
        activity.finish()
    }
}
