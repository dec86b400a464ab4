/*
 * Shows whether the app holds phone, camera, microphone, storage and location permissions, and
 * sends the user to the system's app-details settings page to change them. The status labels are
 * rebuilt in onResume, so they show the new state after the user comes back from settings. onClick
 * sends a tap on any of the five permission rows to that settings page. Each lifecycle override
 * places tracing hooks around its super call.
 */
package com.ralvador.news

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.core.content.PermissionChecker

import com.ralvador.core.view.DeprecatedTitleView
import com.ralvador.news.util.StatusBarTextColorHelper
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission

@NBSInstrumented
class PrivilegeActivity : BaseDqdActivity(), View.OnClickListener {

  /**
   * Held for the tracing library; nothing in this class reads or writes it.
   */
  @JvmField
  var _nbs_trace: NBSTraceUnit? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    // Tracing starts before super.onCreate, so inflation and title setup are timed until
    // activityCreateEndIns runs at the end.
    NBSTraceEngine.startTracing(PrivilegeActivity::class.java.name)
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_privilege)
    StatusBarTextColorHelper.setDarkStatusBar(this)

    // mTitleView comes from the base activity; the safe calls skip all title setup if it is null.
    mTitleView?.setLeftButton(R.drawable.return_btn_style3)
    mTitleView?.setTitle(getString(R.string.system_privilege), R.dimen.lib_font_size2, R.color.lib_color_font2)
    mTitleView?.setBackgroundColor(resources.getColor(R.color.v7_background_color1))
    mTitleView?.showLine(false)
    // The left (return) button only closes this screen.
    mTitleView?.setTitleViewListener(object : DeprecatedTitleView.TitleViewListenerAdapter() {
      override fun onLeftClick() {
        finish()
      }
    })
    NBSAppInstrumentation.activityCreateEndIns()
  }
  override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
    NBSGestureInstrument.dispatchTouchEvent(ev)
    return super.dispatchTouchEvent(ev)
  }

  override fun onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(PrivilegeActivity::class.java.name)
    super.onResume()
    // Runs on every resume, not just once in onCreate, so permissions granted or revoked in system
    // settings show up when the user returns.
    updateUI()
    NBSAppInstrumentation.activityResumeEndIns()
  }

  @SensorsDataInstrumented
  override fun onClick(view: View) {
    NBSActionInstrumentation.onClickEventEnter(view)
    // Only the five permission row ids open settings; a click on any other view still passes
    // through the tracking calls below.
    if (view.id == R.id.phone
        || view.id == R.id.camera
        || view.id == R.id.audio
        || view.id == R.id.storage
        || view.id == R.id.location) {
      // Every row opens the same per-app page; no runtime permission dialog is shown from here.
      toSettingActivity()
    }
    NBSActionInstrumentation.onClickEventExit()
    SensorsDataAutoTrackHelper.trackViewOnClick(view)
  }

  private fun toSettingActivity() {
    // NEW_TASK lets the settings screen start in its own task; the data URI has the scheme
    // "package" and this app's packageName, so the system opens this app's details page.
    val intent = Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        .setData(Uri.fromParts("package", packageName, null))
    startActivity(intent)
  }

  private fun updateUI() {
    val hasCamera = AndPermission.hasPermissions(this,
        Manifest.permission.CAMERA)

    // On Android 10 (API 29) and below the phone row reflects READ_PHONE_STATE; on Android 11 and
    // above it reflects READ_PHONE_NUMBERS.
    val hasPhone = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
      PermissionChecker.checkSelfPermission(this,
          Manifest.permission.READ_PHONE_STATE) == PermissionChecker.PERMISSION_GRANTED
    } else {
      PermissionChecker.checkSelfPermission(this,
          Manifest.permission.READ_PHONE_NUMBERS) == PermissionChecker.PERMISSION_GRANTED
    }

    // The whole storage permission group is spread into varargs, so this row shows the result of a
    // single group check.
    val hasStorage = AndPermission.hasPermissions(this,
        *Permission.Group.STORAGE)

    val hasAudio = AndPermission.hasPermissions(this,
        Manifest.permission.RECORD_AUDIO)

    // Location counts as granted if either fine or coarse location is held.
    val hasLocation = AndPermission.hasPermissions(this,
        Manifest.permission.ACCESS_FINE_LOCATION)
        || AndPermission.hasPermissions(this,
        Manifest.permission.ACCESS_COARSE_LOCATION)

    // Each of the five rows gets one of two fixed labels: the first when its permission is held,
    // the second when it is not.
    findViewById<TextView>(R.id.phone_setting).text = if (hasPhone) {
      "已开启"
    } else {
      "去设置"
    }
    findViewById<TextView>(R.id.camera_setting).text = if (hasCamera) {
      "已开启"
    } else {
      "去设置"
    }

    findViewById<TextView>(R.id.audio_setting).text = if (hasAudio) {
      "已开启"
    } else {
      "去设置"
    }

    findViewById<TextView>(R.id.storage_setting).text = if (hasStorage) {
      "已开启"
    } else {
      "去设置"
    }

    findViewById<TextView>(R.id.location_setting).text = if (hasLocation) {
      "已开启"
    } else {
      "去设置"
    }
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    return super.onKeyDown(keyCode, event)
  }

  public override fun onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(PrivilegeActivity::class.java.name)
    super.onRestart()
    NBSAppInstrumentation.activityRestartEndIns()
  }

  public override fun onStart() {
    // Start and stop report to the app state monitor before calling super.
    NBSApplicationStateMonitor.getInstance().activityStarted(PrivilegeActivity::class.java.name)
    super.onStart()
    NBSAppInstrumentation.activityStartEndIns()
  }

  public override fun onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(PrivilegeActivity::class.java.name)
    super.onStop()
  }
}
