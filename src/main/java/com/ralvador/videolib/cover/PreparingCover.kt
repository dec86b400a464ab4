/*
 * Shows a cover image while a video is preparing. On attach, if the player is not in state 3, 4 or
 * 5, it reads the cover URL and the size strings from the data source's extras. It sizes the image
 * view to the screen width times the height-to-width ratio, loads the URL and shows itself. Player
 * event -99015 hides it, as do states 3 to 5 at attach time.
 */
package com.ralvador.videolib.cover

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.ralvador.news.util.ScreenUtils
import com.renrebex.video.R
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.SimpleDraweeView
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.receiver.BaseCover

class PreparingCover(context: Context?) : BaseCover(context) {

    /**
     * Found in onReceiverBind; every use goes through ?., so calls made before binding do nothing.
     */
    var mVideoCover           : SimpleDraweeView? = null

    override fun getCoverLevel(): Int {
        return levelMedium(1)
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

    override fun onReceiverEvent(eventCode: Int, bundle: Bundle?) {

    }

    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {

    }

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        when (eventCode) {
            -99015 -> setCoverVisibility(View.GONE)
        }
    }

    override fun onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow()
        val state = playerStateGetter?.state
        // In these states the cover is hidden at once. Otherwise it is shown only when all three
        // extras are present, and left as it was if any is missing.
        if (state == 3 || state == 4 || state == 5) {
            setCoverVisibility(View.GONE)
        } else {
            val dataSource =
                groupValue["data_source"] as DataSource?
            if (dataSource != null && dataSource!!.getExtra() != null && dataSource!!.getExtra().containsKey("data_source_video_cover") && dataSource!!.getExtra().containsKey("data_source_video_height") && dataSource?.getExtra()!!.containsKey("data_source_video_width")) {
                val video_cover = dataSource!!.getExtra().get("data_source_video_cover") as String?
                var video_cover_width: Int = 0
                val s1 = dataSource!!.getExtra().get("data_source_video_width") as String?
                if (s1 != null) {
                    // A non-numeric width is logged and left at 0, which makes the ratio below 0.
                    try {
                        video_cover_width = s1.toInt()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }

                }
                var video_cover_height: Int = 0
                val s = dataSource!!.getExtra().get("data_source_video_height") as String?
                if (s != null) {
                    try {
                        video_cover_height = s.toInt()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }

                }
                // Height over width, 0 when the width is 0 so there is no division by zero; for
                // example, width "720" and height "1280" give about 1.78.
                val cover_h_divide_w = if (video_cover_width == 0)
                    0f
                else
                    video_cover_height.toFloat() / video_cover_width

                val videoCoverLayoutParams = mVideoCover?.getLayoutParams()
                // A ratio of 1.7 or more is centre-cropped and anything lower is fit-centred. Both
                // branches set the height to screen width times the ratio: 1080 times 1.78 is
                // about 1920 px, and a ratio of 0 gives height 0.
                if (cover_h_divide_w >= 1.7) {
                    videoCoverLayoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                    videoCoverLayoutParams?.height = (ScreenUtils.getScreenWidth(context) * cover_h_divide_w).toInt()
                    mVideoCover?.setLayoutParams(videoCoverLayoutParams)
                    val hierarchy = mVideoCover?.getHierarchy() as GenericDraweeHierarchy?
                    hierarchy?.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                } else {
                    videoCoverLayoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                    videoCoverLayoutParams?.height = (ScreenUtils.getScreenWidth(context) * cover_h_divide_w).toInt()
                    mVideoCover?.setLayoutParams(videoCoverLayoutParams)
                    val hierarchy = mVideoCover?.getHierarchy() as GenericDraweeHierarchy?
                    hierarchy?.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                }
                mVideoCover?.setImageURI(video_cover)
                setCoverVisibility(View.VISIBLE)
            }
        }
    }

}
