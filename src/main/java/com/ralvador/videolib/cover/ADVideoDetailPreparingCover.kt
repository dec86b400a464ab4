/*
 * Shows a cover image over the player while a video prepares. Its size and its image come from the
 * cover URL, width and height in the data source extras. onCreateCoverView inflates the view,
 * onReceiverBind finds the image view, and onCoverAttachedToWindow then lays it out and loads the
 * URL, so binding must come first. A player event with code -99015 hides the cover again.
 */
package com.ralvador.videolib.cover

import android.content.Context
import android.os.Bundle
import android.view.View
import com.ralvador.news.util.ScreenUtils
import com.renrebex.video.R
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.SimpleDraweeView
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.receiver.BaseCover

class ADVideoDetailPreparingCover(context: Context?) : BaseCover(context) {
    var mVideoCover: SimpleDraweeView? = null
    override fun getCoverLevel(): Int {
        return levelMedium(1)
    }

    override fun onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow()
        // If the player reports state 3, 4 or 5, the cover is hidden at once and neither the
        // layout nor the image load happens.
        if (playerStateGetter?.state == 3 || playerStateGetter?.state == 4 || playerStateGetter?.state == 5) {
            setCoverVisibility(View.GONE)
            return
        }
        val source = getGroupValue().get("data_source") as DataSource?
        val extras = source?.getExtra()
        // All three extras must be present; otherwise nothing is laid out and the visibility is
        // left as it was.
        if (extras?.containsKey("data_source_video_cover") == true && extras.containsKey("data_source_video_height") && extras.containsKey("data_source_video_width")) {
            val coverUrl = extras["data_source_video_cover"] as String?
            val widthStr = extras["data_source_video_width"] as String?
            val heightStr = extras["data_source_video_height"] as String?
            var width = 0
            var height = 0
            // A missing or non-numeric value leaves that dimension at 0, which sends the layout to
            // the 16:9 branch below.
            try {
                if (widthStr != null) {
                    width = widthStr.toInt()
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            try {
                if (heightStr != null) {
                    height = heightStr.toInt()
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            val params = mVideoCover?.layoutParams
            var aspectRatio = 0f
            // Guarding the height avoids a division by zero, and a zero width also gives a ratio
            // of 0.
            if (height != 0) {
                aspectRatio = width * 1.0f / height
            }
            // Landscape video: fill the screen width and crop; otherwise fit into a 16:9 box
            if (width != 0 && height != 0 && aspectRatio > 1.0f) {
                // Example: a 1920x1080 video on a 1080px screen has a ratio of about 1.778, so the
                // height is 1080 / 1.778, truncated to 607. A square video, with a ratio of
                // exactly 1.0, is not landscape and takes the else branch.
                params?.width = ScreenUtils.getScreenWidth(context)
                params?.height = (params?.width!!.toFloat() / aspectRatio).toInt()
                mVideoCover?.layoutParams = params
                (mVideoCover?.hierarchy as GenericDraweeHierarchy?)?.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
            } else {
                // Example: on a 1080px screen the box is 607 high, and a 720x1280 video (ratio
                // 0.5625) gets width 341. If the ratio is 0, the image fits the whole 16:9 box.
                params?.height = (ScreenUtils.getScreenWidth(context) * 9f / 16f).toInt()
                if (params != null) {
                    params.width = if (aspectRatio > 0f) (aspectRatio * params.height).toInt() else ScreenUtils.getScreenWidth(context)
                }
                mVideoCover?.layoutParams = params
                (mVideoCover?.hierarchy as GenericDraweeHierarchy?)?.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
            }
            mVideoCover?.setImageURI(coverUrl)
            setCoverVisibility(View.VISIBLE)
        }
    }

    override fun onCreateCoverView(context: Context): View {
        return View.inflate(context, R.layout.layout_preparing_cover, null)
    }

    override fun onReceiverBind() {
        super.onReceiverBind()
        mVideoCover = findViewById<SimpleDraweeView>(R.id.video_cover)
    }

    override fun onReceiverUnBind() {
        super.onReceiverUnBind()
    }

    /**
     * Only code -99015 is handled here; every other player event leaves the cover as it is.
     */
    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        when (eventCode) {
            -99015 -> setCoverVisibility(View.GONE)
        }
    }

    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {}
    override fun onReceiverEvent(eventCode: Int, bundle: Bundle?) {}
}
