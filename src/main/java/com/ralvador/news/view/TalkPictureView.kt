/*
 * Shows one picture cell from the item_image layout: setImageUrl loads the image into the Fresco
 * view and sets the overlay tag, and setSize places the cell by explicit size and translation. The
 * two calls are independent, so a caller sets both for each picture.
 */
package com.ralvador.news.view

import android.content.Context
import android.graphics.PointF
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import com.ralvador.news.util.AppUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.renvato.core.R

class TalkPictureView(context: Context) : RelativeLayout(context) {
    var loadingView: CommentGifLoadingView? = null
        private set
    var unifyImageView: UnifyImageView? = null
        private set

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.item_image, this)
        unifyImageView = findViewById(R.id.sd_image)
        loadingView = findViewById(R.id.img_play)
    }

    fun setImageUrl(context: Context, mime: String?, url: String?, thumb: String?, isLongGraph: Boolean) {
        // The thumbnail wins whenever it is non-empty; either string passes through AppUtils.E2
        // before use.
        val imageRequest = ImageRequestBuilder
                .newBuilderWithSource(if (!TextUtils.isEmpty(thumb)) AppUtils.E2(thumb) else AppUtils.E2(url))
                .setResizeOptions(ResizeOptions(Integer.MAX_VALUE, Integer.MAX_VALUE, 4096f))
                .build()
        val controller = Fresco.newDraweeControllerBuilder()
            .setOldController(unifyImageView?.controller)
            .setImageRequest(imageRequest)
            .build() as PipelineDraweeController
        // Focus point (0.5, 0) keeps the top center in view when the image is cropped by focus
        // point, so tall images show their top.
        val hierarchy = unifyImageView?.hierarchy as GenericDraweeHierarchy?
        hierarchy?.setActualImageFocusPoint(PointF(0.5f, 0f))
        unifyImageView?.controller = controller
        // Every branch sets visibility, so a reused cell never keeps a stale tag: GIFs get
        // showTag(false), long images get showTag(true), and all others hide it.
        if (mime == "image/gif") {
            loadingView?.visibility = View.VISIBLE
            loadingView?.showTag(context, false)
        } else {
            if (isLongGraph) {
                loadingView?.visibility = View.VISIBLE
                loadingView?.showTag(context, true)
            } else {
                loadingView?.visibility = View.GONE
            }
        }
    }

    fun setSize(width: Int, height: Int, translationX: Int, translationY: Int) {
        // The params are replaced on each call; translation shifts where the cell is drawn without
        // changing its layout slot.
        this.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
            this.width = width
            this.height = height
        }
        this.translationX = translationX.toFloat()
        this.translationY = translationY.toFloat()
    }

}
