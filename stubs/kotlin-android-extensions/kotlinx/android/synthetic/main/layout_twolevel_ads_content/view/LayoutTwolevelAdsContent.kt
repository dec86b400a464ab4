// Stands in for the Kotlin Android Extensions plugin's generated view accessors of layout_twolevel_ads_content (the plugin does not run in this build).
package kotlinx.android.synthetic.main.layout_twolevel_ads_content.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvador.ads.sdk.ui.AdsVideoTwoLevelView
import com.ralvador.library.ui.view.refresh.FootballHeader
import com.ralvador.news.view.UnifyImageView
import com.renvato.core.R

val View.mFootballHeader: FootballHeader get() = findViewById(R.id.mFootballHeader)
val View.mFloor: UnifyImageView get() = findViewById(R.id.mFloor)
val View.mIvClose: ImageView get() = findViewById(R.id.mIvClose)
val View.ads_label_full: TextView get() = findViewById(R.id.ads_label_full)
val View.mAdsVideoView: AdsVideoTwoLevelView get() = findViewById(R.id.mAdsVideoView)
