/*
 * Extends the text chat row with an image area. After inflation it finds an image layout and a
 * content container by ids the subclass supplies. Each setupView call runs the text setup first,
 * then sizes the image from the model's ImageEntity and shows or hides it. The content container
 * takes the place of the text view as the target for backgrounds and content clicks.
 */
package com.ralvador.news.view.chat

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.ralvador.news.model.MessageModel
import com.ralvador.news.util.DensityUtils
import com.ralvador.news.view.GifSimpleDraweeLayout
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
abstract class AbsChatGraphicView : AbsChatTextView {

    private var contentLayout: View? = null

    companion object {
        /**
         * Shared by every instance and computed once, by the first initView that finds it 0, as
         * 70% of the screen width; for example, a screen 1080 px wide gives 756.
         */
        protected var sDefaultWidth = 0
    }

    @JvmField
    protected var mGifSimpleDraweeLayout: GifSimpleDraweeLayout? = null

    /**
     * Id of the GifSimpleDraweeLayout found in initView; the view found there is cast to that
     * type, so the id must point to one or to nothing.
     */
    abstract fun getUnifyImageViewResId(): Int

    abstract fun getContentLayoutResId(): Int

    /**
     * Overrides the base so that setupView in AbsChatTextView applies backgrounds to this
     * container instead of the text view.
     */
    override fun getContentLayout(): View? = contentLayout

    /**
     * 由子类覆写，返回图片的最大宽度
     */
    abstract val imageLimitWidth: Int

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initView() {
        super.initView()
        if (sDefaultWidth == 0) {
            sDefaultWidth = (resources.displayMetrics.widthPixels * 0.7).toInt()
        }
        mGifSimpleDraweeLayout = findViewById<View>(getUnifyImageViewResId()) as GifSimpleDraweeLayout?
        setContentLayout(findViewById<View>(getContentLayoutResId()))
        // Registers this view as the listener, so taps on the container reach onClick below.
        if (getContentLayout() != null) {
            getContentLayout()?.setOnClickListener(this)
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        super.onClick(v)
        // The base onClick has already handled the head, name and text ids; this check adds the
        // container's own id.
        if (v.id == getContentLayoutResId() && mIChatViewListener != null) {
            mIChatViewListener?.onContentClicked(v, mMessageModel)
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    protected open fun setContentLayout(contentLayout: View?) {
        this.contentLayout = contentLayout
    }

    /**
     * Keeps the source aspect ratio at limitWidth: a limit of 500 on a 400x300 image gives
     * 500*300/400 = 375, and integer division truncates; a width of 0 returns a square instead of
     * dividing by zero.
     */
    private fun getImageHeight(entity: MessageModel.ImageEntity, limitWidth: Int): Int {
        if (entity.width == 0) {
            return limitWidth
        }
        return limitWidth * entity.height / entity.width
    }

    private fun isGifImage(type: String?): Boolean {
        return if (TextUtils.isEmpty(type)) {
            false
        } else "gif".equals(type, ignoreCase = true)
    }

    fun setupGifLayout(model: MessageModel?) {
        val image = model?.image
        if (image != null && !TextUtils.isEmpty(image.url)) {
            mGifSimpleDraweeLayout?.setVisibility(View.VISIBLE)
            mGifSimpleDraweeLayout?.setIChatGraphicViewListener(mIChatViewListener)
            // A subclass value of 0 means no limit, so the shared default width is used instead.
            var imageLimitWidth = this.imageLimitWidth
            if (imageLimitWidth == 0) {
                imageLimitWidth = sDefaultWidth
            }
            mGifSimpleDraweeLayout?.setupView(image.url ?: "", imageLimitWidth, getImageHeight(image,
                    imageLimitWidth), isGifImage(image.type))
            val params = mGifSimpleDraweeLayout?.layoutParams as LinearLayout.LayoutParams
            // The 10 dp gap above the image is added only when there is message text above it;
            // image-only messages sit flush.
            if (TextUtils.isEmpty(model?.message)) {
                params.topMargin = 0
            } else {
                params.topMargin = DensityUtils.dp2px(context, 10f)
            }
            mGifSimpleDraweeLayout?.layoutParams = params
        } else {
            mGifSimpleDraweeLayout?.setVisibility(View.GONE)
        }
    }

    override fun setupView(model: MessageModel?) {
        super.setupView(model)
        // Runs after super.setupView, so this fixed color replaces the color the base picked from
        // mContentTextViewColor or getContentTextViewColor.
        mContentTextView?.setTextColor(-0xe94ec6)
        setupGifLayout(model)
    }
}
