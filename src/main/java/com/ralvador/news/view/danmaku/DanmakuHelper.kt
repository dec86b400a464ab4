/*
 * Connects comment models to a danmaku (scrolling bullet comment) view. The constructor configures
 * a DanmakuContext, prepares the view with an empty parser and can install a click handler. Models
 * arriving before the view is prepared are queued (only when not live) and replayed once start()
 * sees preparation. Each model becomes a right-to-left scrolling danmaku. Any model whose type is
 * not 0 installs a BackgroundCacheStuffer and a MyCacheStufferProxy on the context; the proxy can
 * later swap a placeholder image for a downloaded avatar and invalidate the item.
 */
package com.ralvador.news.view.danmaku

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import callback.ResponseCallback
import com.danikula.videocache.ext.ColorParser
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.core.CoreApp
import com.ralvador.ext.truncate
import com.ralvador.library.perseus.HttpClient
import com.ralvador.library.perseus.converter.BitmapConverter
import com.ralvador.library.perseus.model.NetworkResponse
import com.ralvador.news.emoji.EmojiManager
import com.ralvador.news.util.DensityUtils
import com.ralvador.news.view.VerticalCenterImageSpan
import com.ralvador.news.view.danmaku.CommentDanmakuListModel.DanmakuModel
import com.alvoro.core.Logger2
import com.renvato.core.R
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.controller.IDanmakuView
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.model.android.SimpleTextCacheStuffer
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import v2.TrademarkStyler

class DanmakuHelper @JvmOverloads constructor(
    private var mDanmakuView: DanmakuView?,
    clickable: Boolean = false
) :IDanmakuHelper {
    companion object {
        private const val TAG = "DanmakuHelper"
        private const val SCHEME_HOLDER = "dqd_local_place_holder://"
        /**
         * Only type 3 counts as spanned; a null type gives false.
         */
        private fun isSpannedMessage(danMuType: Int?) = danMuType != null && danMuType == 3
    }

    /**
     * Shared by every danmaku created here, so stuffers set in addDanmukuToView go onto this one
     * context.
     */
    private val mContext: DanmakuContext = DanmakuContext.create()
    /**
     * Assigned in init before prepare() uses it; its displayer density is also used for the
     * fallback text size.
     */
    private val mParser: BaseDanmakuParser
    // 弹幕view 准备完毕前收到的弹幕缓存
    private val mCacheBeforePrepared: MutableList<DanmakuModel?> = CopyOnWriteArrayList()

    init {
        val ftCheckerMap = HashMap<Int, Boolean>().apply {
            put(1, true)
            put(5, true)
        }
        // The map passed to preventOverlapping keys danmaku type ids to whether overlap is blocked
        // for that type.
        mContext.setDanmakuStyle(2, 3F)
            .setDuplicateMergingEnabled(false) // 不重叠合并
            .setScrollSpeedFactor(1.2f) // 滚动
            .setScaleTextSize(1f * 1.2f) // 放大字号
            .preventOverlapping(ftCheckerMap) //弹幕重叠屏蔽
            .setMaximumVisibleSizeInScreen(5) // 屏幕上最多5条

        // Returns an empty collection, so the view starts blank and all content arrives through
        // addDanmaku.
        mParser = object : BaseDanmakuParser() {
            override fun parse(): IDanmakus {
                return Danmakus()
            }

        }
        mDanmakuView?.prepare(mParser, mContext)
        mDanmakuView?.enableDanmakuDrawingCache(true)
        if (clickable) {
            mDanmakuView?.setOnDanmakuClickListener(object : IDanmakuView.OnDanmakuClickListener {
                override fun onDanmakuClick(danmakus: IDanmakus): Boolean {
                    // Several danmakus can be hit by one tap; only the last one in the collection
                    // is handled.
                    val latestDanmaku = danmakus.last()
                    Logger2.instance.d(TAG, "onDanmakuClick: text of latest danmaku:" + latestDanmaku.text)
                    onDanmukuItemClick(latestDanmaku)
                    return true
                }

                override fun onDanmakuLongClick(danmakus: IDanmakus): Boolean {
                    return false
                }

                override fun onViewClick(view: IDanmakuView): Boolean {
                    return false
                }

            }, 50f, 0f)
        }
    }

    @JvmField
    var commentDanmakuRepo: CommentDanmakuRepo? = null

    /**
     * 添加弹幕到DanmakuContext --》 DanmakuView
     */
    private fun addDanmukuToView(danmakuModel: DanmakuModel?, isLive: Boolean) {
        // A null model also passes this check, because null is not equal to 0.
        if (danmakuModel?.danMuType != 0) {
            // 特殊消息类型 单独定制
            mContext.setCacheStuffer(
                BackgroundCacheStuffer(danmakuModel), MyCacheStufferProxy(danmakuModel)
            )
        }

        // The danmaku is created before the null-view check, so a missing view just discards it.
        val danmaku: BaseDanmaku? = mContext.mDanmakuFactory?.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL)
        if (mDanmakuView == null) {
            return
        }
        // A null model or size also passes here and ends up as dp2px of 0f; only an explicit 0
        // uses the density fallback.
        if (danmakuModel?.txtSize != 0) {
            danmaku?.textSize = DensityUtils.dp2px(CoreApp.INSTANCE.context, danmakuModel?.txtSize?.toFloat() ?: 0f).toFloat()
        } else {
            // Fallback scales by display density, e.g. density 3 gives (3 - 0.6) * 18 = 43.2 px.
            danmaku?.textSize = (mParser.displayer.density - 0.6f) * 18f
        }

        // Spanned messages get the placeholder image span and a tag carrying the prefixed schema,
        // which onDanmukuItemClick reads back.
        if (isSpannedMessage(danmakuModel?.danMuType)) {
            danmaku?.text = createSpannable(null, danmakuModel?.content_charsequence)
            danmaku?.textShadowColor = Color.TRANSPARENT
            danmaku?.setTag("$SCHEME_HOLDER${danmakuModel?.schema}")
        } else {
            // Plain messages are HTML-parsed and padded with three spaces on each side.
            danmaku?.text = "   " + Html.fromHtml("" + danmakuModel?.content_charsequence + "") + "   "
            danmaku?.textShadowColor = Color.BLACK
            // Emoji replacement only runs for messages with no avatar.
            if (TextUtils.isEmpty(danmakuModel?.avatar) && danmaku != null) {
                danmaku.text = EmojiManager.instance.helper().replaceEmoji(danmaku.text, danmaku.textSize)
            }
        }
        danmaku?.padding = 5
        danmaku?.priority = 0 // 可能会被各种过滤器过滤并隐藏显示
        danmaku?.isLive = isLive
        // Scheduled relative to the view's clock, e.g. currentTime 10000 ms plus time_offet 500
        // gives 10500 ms.
        danmaku?.time = (mDanmakuView?.currentTime ?: 0L) + (danmakuModel?.time_offet ?: 0L)
        if (!TextUtils.isEmpty(danmakuModel?.color)) {
            danmaku?.textColor = ColorParser.parseColor(danmakuModel?.color)
        } else {
            danmaku?.textColor = Color.WHITE
        }
        danmaku?.let { mDanmakuView?.addDanmaku(it) }
    }

    /**
     * Builds the image-plus-text span used both at first display and after the avatar loads.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun createSpannable(drawable: Drawable?, msg: CharSequence?): SpannableStringBuilder {
        var drawable: Drawable? = drawable
        if (drawable == null) {
            // A null drawable falls back to the bundled placeholder, so a spanned danmaku always
            // shows an image slot.
            drawable = CoreApp.INSTANCE.context.resources.getDrawable(R.drawable.dan_mu_place_holder)
        }
        var str = "  " + Html.fromHtml("" + msg) + "   "
        // Image bounds are fixed at 24 dp square whatever the source bitmap size.
        val size = DensityUtils.dp2px(CoreApp.INSTANCE.context, 24f)
        drawable?.setBounds(0, 0, size, size)
        // " bitmap" is 7 characters; the span over indices 1 to 7 replaces "bitmap" with the image
        // and keeps the leading space as a gap.
        val spannableString = SpannableStringBuilder(" bitmap")
        val span = VerticalCenterImageSpan(drawable)
        spannableString.setSpan(span, 1, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.append(str)
        return spannableString
    }

    /**
     * Only tags that are Strings starting with SCHEME_HOLDER lead anywhere; other taps are
     * consumed without action.
     */
    private fun onDanmukuItemClick(text: BaseDanmaku) {
        val tag = text.tag

        if (tag is String) {
            if (tag.startsWith(SCHEME_HOLDER)) {
                val scheme = tag.truncate(SCHEME_HOLDER.length)
                Logger2.instance.d(TAG, "scheme： $scheme")
                val intent = DQDAds.instance.schemeIntent(CoreApp.INSTANCE.context, scheme, null)
                intent?.let {
                    // A failing startActivity is caught and only printed, so a bad scheme cannot
                    // crash the click handler.
                    try {
                        CoreApp.INSTANCE.context.startActivity(it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Ready view adds at once; otherwise live items are dropped and non-live ones wait in
     * mCacheBeforePrepared for start().
     */
    override fun addDanmuku(danmakuModel: DanmakuModel?, isLive: Boolean) {
        mDanmakuView.takeIf {
            it?.isPrepared == true
        }?.run { addDanmukuToView(danmakuModel, isLive) } ?: run {
            Logger2.instance.w(TAG, "[addDanmuku] 弹幕没准备好，是否直播? $isLive")
            if (!isLive) {
                mCacheBeforePrepared.add(danmakuModel)
            }
        }
    }

    override fun attachCommentDanmakuRepo(commentDanmakuRepo: CommentDanmakuRepo?) {
        this.commentDanmakuRepo = commentDanmakuRepo
    }

    override fun clearDanmakusOnScreen() {
        mDanmakuView?.clearDanmakusOnScreen()
    }

    override fun getCommentDanmakuRepo(): CommentDanmakuRepo? {
        return commentDanmakuRepo
    }

    override fun getDanmakuView(): DanmakuView? {
        return mDanmakuView
    }

    override fun hide() {
        mDanmakuView?.hide()
    }

    override fun pause() {
        // Pausing an unprepared view is skipped.
        mDanmakuView.takeIf {
            it?.isPrepared == true
        }?.let {
            mDanmakuView?.pause()
        }
    }

    /**
     * The view reference is cleared after release, so every later call through mDanmakuView
     * becomes a no-op.
     */
    override fun release() {
        mDanmakuView.takeIf {
            null != it
        }?.let {
            mDanmakuView?.release()
            mDanmakuView = null
        }
    }

    override fun resume() {
        // Resumes only a prepared view that is currently paused.
        mDanmakuView.takeIf {
            it?.isPrepared == true
        }?.let {
            it?.takeIf {
                it.isPaused
            }?.let {
                it.resume()
            }
        }
    }

    override fun seekTo(ms: Long) {
        mDanmakuView?.seekTo(ms)
    }

    override fun show() {
        mDanmakuView?.show()
    }

    /**
     * Call after the view is set up; this is what drains the pre-preparation queue.
     */
    override fun start() {
        mDanmakuView.also {
            if (null == it) return
            if (!it.isPrepared) {
                // Not yet prepared: starting and replaying the queue are deferred to the
                // prepared() callback.
                it.setCallback(object : DrawHandler.Callback {
                    override fun prepared() {
                        mDanmakuView?.start()
                        mCacheBeforePrepared.forEach { danmakuModel ->
                            addDanmukuToView(danmakuModel, false)
                        }
                        mCacheBeforePrepared.clear()
                    }

                    override fun updateTimer(timer: DanmakuTimer) {
                    }

                    override fun danmakuShown(danmaku: BaseDanmaku) {
                    }

                    override fun drawingFinished() {
                    }
                })
            } else {
                // Already prepared: restarts from the view's current time and replays queued
                // models immediately.
                mDanmakuView?.start(it.currentTime)
                mCacheBeforePrepared.forEach { danmakuModel ->
                    addDanmukuToView(danmakuModel, false)
                }
                mCacheBeforePrepared.clear()
            }
        }
    }

    /**
     * Loads an avatar for spanned danmakus and redraws them once the image arrives.
     */
    inner class MyCacheStufferProxy(danmakuModel: DanmakuModel?) : BaseCacheStuffer.Proxy() {
        val mAvatar: String = danmakuModel?.avatar ?: ""
        val mMessageText: CharSequence = danmakuModel?.content_charsequence ?: ""

        override fun prepareDrawing(danmaku: BaseDanmaku, fromWorkerThread: Boolean) {
            // Only text built by createSpannable is a Spanned, so plain messages never trigger a
            // download.
            if (danmaku.text is Spanned) {
                // 做一些加载，有可能是异步的
                if (TextUtils.isEmpty(mAvatar)) {
                    return
                }
                // The bitmap is loaded with a 1024 by 1024 converter; onError does nothing, so the
                // placeholder stays on failure.
                HttpClient.instance.load(mAvatar).convert(BitmapConverter(1024, 1024)).into(object : ResponseCallback<Bitmap>() {
                    override fun onResponse(response: NetworkResponse<Bitmap>) {
                        response.data()?.let { bitmap ->
                            val drawable = BitmapDrawable(bitmap)
                            // 拿到图片后重新设置 text
                            danmaku.text = createSpannable(drawable, mMessageText)
                            // 重新绘制一次有可能会变长或者变短的 item
                            mDanmakuView?.run {
                                Logger2.instance.d(TAG, "invalidateDanmaku--------------- $mAvatar")
                                // Invalidating with true makes the view remeasure, since the new
                                // span can change the item's width.
                                invalidateDanmaku(danmaku, true)
                            }
                        }
                    }

                    override fun onError(response: NetworkResponse<Bitmap>) {}
                })
            }
        }

        /**
         * Nothing is allocated per danmaku here, so there is nothing to free.
         */
        override fun releaseResource(danmaku: BaseDanmaku?) {

        }
    }

    // spanned is backgound   general danmuku backgound
    private class BackgroundCacheStuffer(danmakuModel: DanmakuModel?) : SimpleTextCacheStuffer() {

        /**
         * One Paint per stuffer, recoloured on each background draw.
         */
        val paint = Paint()
        /**
         * These defaults are overwritten by the init block below, which runs after the property
         * initialisers.
         */
        private var type: Int? = 0
        private var bgColor: String? = ""
        private var isSpanned: Boolean = false
        override fun drawBackground(danmaku: BaseDanmaku, canvas: Canvas, left: Float, top: Float) {

            // An explicit background_color wins; otherwise type 1 has its own fill and every other
            // type gets a translucent dark fill.
            if (!TextUtils.isEmpty(bgColor))
                paint.color = ColorParser.parseColor(bgColor)
            else {
                if (type == 1) {
                    paint.color = 0xcc16b13a.toInt()
                } else {
                    paint.color = 0x4D000000
                }
            }
            // Spanned items keep their measured height and use a fixed 45 px corner radius, inset
            // 2 px on each side.
            if (isSpanned) {
                Logger2.instance.d(TAG, "drawBackground :  paintHeight: " + danmaku.paintHeight)
                canvas.drawRoundRect(left + 2, top + 2, left + danmaku.paintWidth - 2, top + danmaku.paintHeight - 2, 45f, 45f, paint)
            } else {
                // Plain items are forced to 32 dp tall with 16 dp corners, regardless of the
                // measured height.
                val dpHeight = DensityUtils.dp2px(CoreApp.INSTANCE.context, 32f).toFloat()
                danmaku.paintHeight = dpHeight
                Logger2.instance.d(TAG, "drawBackground :  paintHeight: " + danmaku.paintHeight)

                canvas.drawRoundRect(left + 2, top + 2, left + danmaku.paintWidth - 2, top + danmaku.paintHeight - 2, DensityUtils.dp2px(CoreApp.INSTANCE.context, 16f).toFloat(), DensityUtils.dp2px(CoreApp.INSTANCE.context, 16f).toFloat(), paint)
            }
        }

        override fun drawStroke(danmaku: BaseDanmaku, lineText: String?, canvas: Canvas, left: Float, top: Float, paint: Paint) {
            // 不描边
        }

        /**
         * Chooses the font per line: text with ® goes through TrademarkStyler, anything else
         * resets to the default typeface so a styled paint does not leak to the next line.
         */
        override fun drawText(danmaku: BaseDanmaku, lineText: String?, canvas: Canvas, left: Float, top: Float, paint: TextPaint, fromWorkerThread: Boolean) {

            var text = ""
            if (!TextUtils.isEmpty(lineText)) {
                // Prefers the line being drawn and falls back to the whole danmaku text when the
                // line is empty.
                text = lineText ?: ""
            } else if (!TextUtils.isEmpty(danmaku.text)) {
                text = danmaku.text.toString()
            }

            if (text.contains("®")) {
                TrademarkStyler.instance.style(CoreApp.INSTANCE.context, paint)
            } else {
                paint.typeface = Typeface.DEFAULT
            }

            super.drawText(danmaku, lineText, canvas, left, top, paint, fromWorkerThread)
        }

        override fun measure(danmaku: BaseDanmaku, paint: TextPaint, fromWorkerThread: Boolean) {
            // Padding is set before super.measure so the measured size includes it; this replaces
            // the 5 set in addDanmukuToView.
            danmaku.padding = 12
            super.measure(danmaku, paint, fromWorkerThread)
        }

        /**
         * Copies the model's type, colour and spanned flag; a null model leaves type null and an
         * empty colour.
         */
        init {
            this.type = danmakuModel?.danMuType
            this.bgColor = danmakuModel?.background_color ?: ""
            this.isSpanned = isSpannedMessage(danmakuModel?.danMuType)
        }
    }
}
