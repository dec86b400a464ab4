/*
 * Shows a live preview page with a transparent status bar and dark status bar text. Other screens
 * open it through launch, which applies a custom enter and exit animation.
 */
package com.ralvador.news

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.ralvador.module.news.R
import com.ralvador.module.news.databinding.ActivityLivePreviewBinding
import com.ralvador.news.util.StatusBarTextColorHelper
import com.ralvador.news.util.DensityUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class LivePreviewActivity : BaseActivity() {

    private var mBinding: ActivityLivePreviewBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made transparent before the layout is set; the status bar text is switched to dark only
        // after the binding is inflated.
        DensityUtils.setStatusBarTransparent(this, window)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_live_preview)
        StatusBarTextColorHelper.setDarkStatusBar(this)
        setupView()
    }

    private fun setupView() {

    }

    companion object {
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, LivePreviewActivity::class.java))
            // Must come directly after startActivity so that translate_dialog_in and
            // translate_dialog_out replace the default transition for this launch.
            activity.overridePendingTransition(R.anim.translate_dialog_in, R.anim.translate_dialog_out)
        }
    }
}
