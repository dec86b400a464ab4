/*
 * Shows the privacy and permission settings screen, with a title bar that has a back button and
 * rows leading to the system privilege screen and the custom ads settings screen. The custom ads
 * row is hidden when AdsConfig reports custom ads disabled. Clicks are routed by view id in
 * onClick.
 */
package com.ralvador.news

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvador.ads.sdk.AdsConfig
import com.ralvador.core.view.DeprecatedTitleView
import com.ralvador.news.util.StatusBarTextColorHelper
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class InfoAndPrivilegeActivity : BaseDqdActivity(), View.OnClickListener {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_info_privilege)
		StatusBarTextColorHelper.setDarkStatusBar(this);
		// Skipped entirely when mTitleView is null; the left button closes this screen.
		mTitleView?.run {
			setLeftButton(R.drawable.return_btn_style3)
			setTitle(getString(R.string.privilege_setting), R.dimen.lib_font_size2, R.color.lib_color_font2)
			setBackgroundColor(this@InfoAndPrivilegeActivity.resources.getColor(R.color.v7_background_color1))
			showLine(false)
			setTitleViewListener(object : DeprecatedTitleView.TitleViewListenerAdapter() {
				override fun onLeftClick() {
					finish()
				}
			})
		}
		if (!AdsConfig.isCustomAdsEnabled()) {
			findViewById<ConstraintLayout>(R.id.mCustomAdsSettingLayout).run {
				visibility = View.GONE
			}
		}
	}

	override fun onClick(v: View) {
		// A click from any other view id is ignored.
		if (v.id == R.id.mSystemPrivilegeSettingLayout) {
			val intent = Intent(this@InfoAndPrivilegeActivity, PrivilegeActivity::class.java)
			startActivity(intent)
		} else if (v.id == R.id.mCustomAdsSettingLayout) {
			val intent = Intent(this@InfoAndPrivilegeActivity, CustomAdsSettingActivity::class.java)
			startActivity(intent)
		}
	}

}
