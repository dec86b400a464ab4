/*
 * Shows a video interstitial ad: onFinishInflate caches the child views, and setupView binds an
 * AdsModel's texts and sizes the player and cover from the first image's aspect ratio. Showing for
 * over a second reports an impression and sets DQDAds.isVideoFullScreenShowing; detaching clears
 * that flag. A tap on the action button runs the external listener, then a deeplink dialog or web
 * page, and then reports the click at the last touch point that onTouch recorded.
 */
package com.ralvador.ads.sdk.ui.impl

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ralvador.ads.sdk.AdsUtils
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.R
import com.ralvador.ads.sdk.base.AdsItemAttachListener
import com.ralvador.ads.sdk.base.AdsRelativeLayout
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.ads.sdk.ui.NewConfirmDialog
import com.ralvador.ads.sdk.utils.AdOnFastClickListener
import com.ralvador.news.util.ScreenUtils
import com.ralvador.news.view.UnifyImageView
import com.facebook.drawee.drawable.ScalingUtils
import com.alvoro.core.Logger2

/**
@Description: 视频插屏视图
 */
class AdsVideoFullScreenView:AdsRelativeLayout, View.OnTouchListener, AdsItemAttachListener {

    /**
     * Last touch position in this view's own coordinates; it is the default point for click
     * reports and web intents.
     */
    private val mPoint = Point()
    var mVideoPlayerView: FrameLayout? = null
    private var tvTitle: TextView? = null
    private var tvContent: TextView? = null
    private var tvAction: TextView? = null
    var ivCover: UnifyImageView? = null

    /**
     * An outside listener is kept here instead of being installed; onItemClick calls it first.
     */
    private var mListItemOnClickListener: OnClickListener? = null

    /**
     * Set by setupView and null until then; the impression and click paths check it before use.
     */
    private var mAdsModel:AdsModel?=null

    constructor(context: Context?) : this(context, null, 0)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Each getter calls findViewById again, and the cast throws if the id is missing from the
     * layout or has another view type.
     */
    fun getActionView (): TextView = findViewById<View>(R.id.action) as TextView
    fun getContentView (): TextView = findViewById<View>(R.id.content) as TextView
    fun getTitleView (): TextView = findViewById<View>(R.id.name) as TextView
    fun getVideoCover (): UnifyImageView{
        return findViewById<View>(R.id.video_cover) as UnifyImageView
    }
    fun getVideoPlayerView (): FrameLayout = findViewById<View>(R.id.video_player) as FrameLayout

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger2.log("TAG", "WL &&&&=== onDetachedFromWindow==")
        DQDAds.isVideoFullScreenShowing = false
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mVideoPlayerView = getVideoPlayerView()
        tvTitle = getTitleView()
        tvContent = getContentView()
        tvAction = getActionView()
        this.ivCover = getVideoCover()
        setOnTouchListener(this)

        this.tvAction?.setOnClickListener(onFastClickListener)
    }

    /**
     * The showing flag is cleared only when the root view's class is named DecorView; otherwise
     * this returns and leaves the flag as it was.
     */
    override fun onStartTemporaryDetach() {
        super.onStartTemporaryDetach()
        val simpleName = rootView.javaClass.simpleName
        if ("DecorView" != simpleName) {
            return
        }
        DQDAds.isVideoFullScreenShowing = false
    }

    /**
     * An impression is reported only for a present model that is not is_gone, after its width and
     * height fields are set to the view's current pixel size.
     */
    override fun onItemAttachOverOneSecond() {
        if (this.mAdsModel != null && !this.mAdsModel!!.is_gone) {
            this.mAdsModel!!.width = this.width.toString()
            this.mAdsModel!!.height = this.height.toString()
            DQDAds.reportShow(this.mAdsModel)
            DQDAds.isVideoFullScreenShowing = true
        }
    }

    override fun onItemDetach(time: Long) {
    }

    /**
     * Returning false leaves the touch unconsumed, so normal click handling still follows once the
     * point is recorded.
     */
    override fun onTouch(v: View, event: MotionEvent):Boolean {
        mPoint.x = event.x.toInt()
        mPoint.y = event.y.toInt()
        Logger2.log("TAG", "&&&& = getX = " + event.x + ", RawX = " + event.rawX)
        return false
    }

    /**
     * Only the fast-click listener is installed on the view itself; any other listener, null
     * included, just replaces the stored external callback.
     */
    override fun setOnClickListener(l: OnClickListener?) {
       if(l===onFastClickListener) {
           super.setOnClickListener(l)
       }else{
           mListItemOnClickListener = l
       }
    }

    var onFastClickListener: AdOnFastClickListener = object : AdOnFastClickListener() {
        // A null point makes onItemClick fall back to mPoint; onFastClick does nothing here.
        override fun onSingleClick(v: View) {
            onItemClick(v, null)
        }

        override fun onFastClick(v: View) {
        }
    }

    private fun onItemClick(v:View,point: Point?) {
        //外界处理的回调
        mListItemOnClickListener?.onClick(v)

        if (null != this.mAdsModel) {
            if (null != this.mAdsModel?.ad_source) {
                if (!TextUtils.isEmpty(this.mAdsModel?.ad_source?.android_deeplink)) {
                    // If showDeeplinkDialog returns false, the web page is opened instead.
                    if (!DQDAds.showDeeplinkDialog(
                            this.context, this.mAdsModel!!.ad_source.android_deeplink,
                            this.mAdsModel!!.ad_source.app_name, object : NewConfirmDialog.ConfirmListener {
                            override fun onCancel(v: View) {
                                AdsUtils.reportDeeplinkResult(this@AdsVideoFullScreenView.mAdsModel!!.deeplink_mon_arr, false, "2")
                            }

                            override fun onConfirm(v: View) {
                                DQDAds.onDeeplinkConfirm(this@AdsVideoFullScreenView.mAdsModel!!.ad_source.app_name)

                                val uri =
                                    Uri.parse(this@AdsVideoFullScreenView.mAdsModel!!.ad_source.android_deeplink)
                                // FLAG_ACTIVITY_NEW_TASK lets the view's context, which need not
                                // be an Activity, start the target; CLEAR_TASK clears the task it
                                // is launched into.
                                val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                }
                                this@AdsVideoFullScreenView.context.startActivity(intent)

                                // Deeplink-success monitor URLs are sent only when mon_arr is
                                // present.
                                if (this@AdsVideoFullScreenView.mAdsModel!!.mon_arr != null) {
                                    AdsUtils.reportMonitorUrls(this@AdsVideoFullScreenView.mAdsModel!!.mon_arr.dpSuccess)
                                }

                                AdsUtils.reportDeeplinkResult(this@AdsVideoFullScreenView.mAdsModel!!.deeplink_mon_arr, true, "")
                            }
                        })
                    ) {
                        jumpWebActivity()
                    }
                } else {
                    jumpWebActivity()
                }

            }
        }

       // The click is reported after navigation even when no model is set, using the last touch
       // point when none is passed.
       DQDAds.reportClick(this.mAdsModel, point?:mPoint)
    }

    private fun jumpWebActivity() {
        // Nothing opens when android_link_v2 is empty or getWebIntent returns null.
        if (!TextUtils.isEmpty(this.mAdsModel!!.ad_source.android_link_v2)) {
            val context: Context = context
            val intent = DQDAds.getWebIntent(this.context, this.mAdsModel, mPoint)
            if (intent != null) {
                context.startActivity(intent)
            }

        }
    }

    fun setContent(content: String) {
        if (this.tvContent == null) {
            return
        }

        // Plain text is shown at once; the posted task later replaces it with the same text plus
        // the icon.
        this.tvContent!!.text = content

        // 在文字末尾追加广告图标
        this.tvContent!!.post {
            val builder = StringBuilder(content)
            // Three characters are appended and the last one, a tab, is covered by the icon span.
            // For "Hi" the string becomes "Hi \t\t" of length 5, so the span covers 4 to 5.
            val string = SpannableString(builder.append(" \t\t").toString())

            val drawable = resources.getDrawable(R.drawable.ads_icon)

            // The bounds give the span its drawn size at the drawable's intrinsic dimensions.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

            string.setSpan(ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), string.length - 1, string.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            tvContent!!.text = string
        }
    }

    fun setupView(m: AdsModel?,mContentViewRatio: Float) {
        // Attach handling and detach-listener registration run before the model is stored; a model
        // without ad_source then returns early and leaves the texts unchanged.
        processAttach()
        addAdsItemDttachListener(this)

        this.mAdsModel = m

        val bean = m?.ad_source?: return

        tvTitle?.text = bean.author_info
        setContent(bean.title)

        val btnBackground = if(tvAction!=null) tvAction!!.background else null
        val shapeDrawable = btnBackground as GradientDrawable
        // Color.parseColor throws IllegalArgumentException on an unparseable colour; the catch
        // keeps the button's earlier colour and may skip the right-hand icon.
        try {
            shapeDrawable.setColor(Color.parseColor(bean.adaction_color))
            if (tvAction != null) tvAction!!.background = shapeDrawable

            val drawableRight: Drawable = resources.getDrawable(R.drawable.ads_icon_right)

            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            drawableRight.setBounds(0, 0, drawableRight.intrinsicWidth, drawableRight.intrinsicHeight)
            if(tvAction!=null){
                tvAction!!.setCompoundDrawables(null, null, drawableRight, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if(tvAction!=null){
            tvAction!!.text = bean.adaction
        }

        // With no image list or an empty one, sizing is skipped and the cover's visibility and
        // image stay as they were.
        val imageList = bean.image?:return
        if(imageList.size==0) return

        val highImageModel = imageList.get(0)?: return

        val ivParams = getVideoPlayerView().layoutParams

        // Height-to-width ratio of the first image: 1080 wide by 1920 high gives about 1.78. With
        // mContentViewRatio 2.0, 1.78 lies between 1.5 and 2.0, so the player fills the parent and
        // the cover is centre-cropped.
        val heightRatio = highImageModel.h * 1.0f / highImageModel.w
        if (mContentViewRatio != 0.0f && heightRatio < mContentViewRatio && heightRatio > 1.5f) {

            ivParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            ivParams.width = FrameLayout.LayoutParams.MATCH_PARENT;

            // One params object is shared by the player and the cover, so both get identical
            // sizes.
            getVideoPlayerView().layoutParams = ivParams
            ivCover?.layoutParams = ivParams

            ivCover?.hierarchy?.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
        } else {
            // Other images use the full width and a height of ratio times screen width: 1280 by
            // 720 gives 0.5625, so 607 px on a 1080 px screen, with fit-centre scaling.
            ivParams.width = FrameLayout.LayoutParams.MATCH_PARENT
            ivParams.height = (heightRatio * ScreenUtils.getScreenWidth(context)).toInt()

            getVideoPlayerView().layoutParams = ivParams
            ivCover?.layoutParams = ivParams

            ivCover?.hierarchy?.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
        }

        ivCover?.visibility = View.VISIBLE
        ivCover?.setImageURI(highImageModel.pic)
    }
}
