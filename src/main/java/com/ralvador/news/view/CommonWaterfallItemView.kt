/*
 * Binds one talk item from a NewsGsonModel into a card in a two-column waterfall grid, using the
 * views of an ItemMainWaterfallStyleBinding. setupView stores the model, referrer and listeners in
 * fields, then hides the card when there is no talk. Otherwise it fills in the author, comment
 * count, badge and title, and picks a cover image that it sizes through calculateHeight. Taps on
 * the author icon or name reach onClick, which reads the stored model to open the author's page. A
 * tap on the card itself either launches the video scheme with a detail model and reports a click
 * event, or is passed to the caller's listener.
 */
package com.ralvador.news.view

import analytics.EventReporter
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.danikula.videocache.ext.NumberHelper
import com.ralvador.news.AppPage
import com.ralvador.news.emoji.EmojiManager
import com.ralvador.news.listener.RemoveItemListener
import com.ralvador.news.model.gson.talk.ImageEntity
import com.ralvador.news.model.MainVideoDetailModel
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ShareHelper
import com.ralvador.news.video.AutoPlayConfig
import com.alvoro.core.Logger2
import com.alvoro.core.StringUtils
import com.ralvador.news.util.DensityUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.renvato.core.R
import com.renvato.core.databinding.ItemMainWaterfallStyleBinding
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import router.SchemeRouter

@NBSInstrumented
class CommonWaterfallItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle), View.OnClickListener {
    private var mRefer: String? = null
    /**
     * Replaced by each setupView call and read later by onClick, so author taps always use the
     * most recent binding.
     */
    private var mModel: NewsGsonModel? = null
    private var mContext: Activity? = null
    private var mRemoveItemListener: RemoveItemListener? = null
    private var mOnLongClickListener: View.OnLongClickListener? = null

    companion object {
        const val TAG: String = "CommonWaterfallItemView"
    }

    /**
     * Sets the picture's width to one grid column: the screen width minus three 8dp paddings,
     * halved. The height follows the h/w ratio, clamped between 3/4 and 4/3 of that width.
     * Example: on a 1080px screen where 8dp is 24px, width = (1080 - 72) / 2 = 504. A 1000x3000
     * image gives a scale of 3.0, which is above 4/3, so the height is clamped to 672.
     */
    private fun calculateHeight(picView: View, w: Int?, h: Int?) {
        val params = picView.layoutParams
        val assumeScreenWidth = AppUtils.getScreenWidth(context)
        val commonItemPadding = DensityUtils.dip2px(context, 8)
        val fixedWidth = (assumeScreenWidth - 3 * commonItemPadding) / 2
        params.width = fixedWidth
        val targetW = w ?: 3
        val targetH = h ?: 4
        // A null, zero or negative size falls back to 3 wide by 4 tall, so the ratio never divides
        // by zero. The 0,0 passed for a card with no picture therefore gets a height of 4/3 of the
        // width.
        val floatTargetH = if (targetH > 0) targetH.toFloat() else 4.0f
        val floatTargetW = if (targetW > 0) targetW.toFloat() else 3.0f
        val scale: Float = 1.0f * floatTargetH / floatTargetW
        var fixedHeight = (floatTargetH / floatTargetW * fixedWidth).toInt()
        if (scale > 4.0f / 3.0f) {
            // Clamp to max height
            fixedHeight = (4.0f / 3.0f * fixedWidth).toInt()
        } else if (scale < 0.75f) {
            // Clamp to min height
            fixedHeight = (0.75f * fixedWidth).toInt()
        }
        Logger2.log(TAG, "fixedHeight = $fixedHeight, fixedWidth =$fixedWidth & scale: $scale")
        params.height = fixedHeight
    }

    /**
     * Only the author icon and name register this listener in setupView. Any other id leaves
     * showShare false and does nothing.
     */
    override fun onClick(v: View?) {
        var showShare = false
        when (v?.id) {
            R.id.mAuthorIcon, R.id.mAuthorName -> showShare = true
        }
        if (showShare) {
            ShareHelper.startUserActivity(context, mModel?.talk?.author?.username, mModel?.talk?.author?.id.toString() + "", mModel?.talk?.author?.avatar, mRefer)
        }
    }

    /**
     * This can be called again on the same view, so each branch resets views that an earlier
     * binding may have shown: the titles, the video time, the contour image and the click
     * listeners. position and statPage are used only by the video click lambda.
     */
    fun setupView(context: Activity, model: NewsGsonModel?, binding: ItemMainWaterfallStyleBinding, refer: String?, removeItemListener: RemoveItemListener?, position: Int?, autoPlay: AutoPlayConfig?, statPage: AppPage?, clickListener: View.OnClickListener?, onLongClickListener: View.OnLongClickListener?) {
        mModel = model
        mContext = context
        mRefer = refer
        mRemoveItemListener = removeItemListener
        mOnLongClickListener = onLongClickListener
        val talk = model?.talk
        // With no talk the whole card is hidden and the author listeners are removed, so onClick
        // cannot fire for it.
        if (talk == null) {
            visibility = View.GONE
            binding.authorIcon.setOnClickListener(null)
            binding.authorName.setOnClickListener(null)
        } else {
            visibility = View.VISIBLE
            binding.defaultTitle.visibility = View.GONE
            binding.titleView.visibility = View.GONE
            NumberHelper.setVisibleOrGone(binding.videoTimeView, false)
            binding.authorIcon.setOnClickListener(this)
            binding.authorName.setOnClickListener(this)
            binding.authorIcon.setImageURI(talk.author?.avatar)
            binding.authorName.text = talk?.author?.username
            val commentNumStr: String? = talk?.comments_total
            // comments_total arrives as a string. A value that parses to zero or less shows a
            // fixed label instead of a number.
            val commentNum = NumberHelper.toIntOrZero(commentNumStr)
            if (commentNum <= 0) {
                binding.commentNum.text = "评论"
            } else {
                binding.commentNum.text = commentNum.toString()
            }
            binding.videoIcon.visibility = if (talk.video_info != null) View.VISIBLE else View.GONE

            // hot_img, when present, replaces the bundled comment icon.
            if (TextUtils.isEmpty(model?.hot_img)) {
                binding.commentIcon.setImageURI("res://drawable/" + R.drawable.icon_home_card_comment)
            } else {
                binding.commentIcon.setImageURI(model?.hot_img)
            }
            binding.contourImage.visibility = View.GONE
            // The contour overlay starts hidden and appears only when the author has a
            // user_contour. Its animations play automatically.
            if (!TextUtils.isEmpty(talk.author?.user_contour)) {
                val draweeController = Fresco.newDraweeControllerBuilder().setUri(talk.author?.user_contour)
                        .setAutoPlayAnimations(true)
                        .build()
                binding.contourImage?.controller = draweeController
                binding.contourImage?.visibility = View.VISIBLE
            }
            var hasPic = true
            var imageEntity: ImageEntity? = null
            // The cover is chosen in priority order: the first entry of image_list, then the video
            // thumbnail when video_img is non-empty, then a default drawable with the content
            // shown as defaultTitle. Video sizes are strings, parsed with StringUtils.parseInt
            // before sizing.
            when {
                talk.image_list != null && talk.image_list?.size ?: 0 > 0 -> {
                    imageEntity = talk.image_list?.get(0)
                    binding.picture.setImageURI(imageEntity?.thumb)
                    calculateHeight(binding.picture, imageEntity?.width, imageEntity?.height)
                    binding.defaultTitle.text = ""
                }
                talk.video_info != null && !TextUtils.isEmpty(talk.video_info?.video_img) -> {
                    binding.picture.setImageURI(talk.video_info?.video_img)
                    if (!TextUtils.isEmpty(talk.video_info?.video_time)) {
                        NumberHelper.setVisibleOrGone(binding.videoTimeView, true)
                        binding.videoTimeView.text = talk.video_info?.video_time
                    } else {
                        NumberHelper.setVisibleOrGone(binding.videoTimeView, false)
                    }
                    calculateHeight(binding.picture, StringUtils.parseInt(talk.video_info?.video_width), StringUtils.parseInt(talk.video_info?.video_height))
                    binding.defaultTitle.text = ""
                }
                else -> {
                    // No picture: show the default image with the content as title
                    hasPic = false
                    calculateHeight(binding.picture, 0, 0)
                    binding.picture.setImageURI("res://drawable/" + R.drawable.bg_waterfall_default_pic)
                    binding.defaultTitle.visibility = View.VISIBLE
                    binding.defaultTitle.text = talk.content
                }
            }
            // Without a picture the content is already shown in defaultTitle, so titleView stays
            // hidden. With a picture it is shown only when there is content.
            if (!hasPic) {
                binding.titleView.visibility = View.GONE
            } else if (!TextUtils.isEmpty(talk.content)) {
                binding.titleView.visibility = View.VISIBLE
                EmojiManager.getInstance().setEmojiText(binding.titleView, talk.content)

            } else {
                binding.titleView.visibility = View.GONE
            }
            // The lambda captures talk, model and context from this binding, not from the fields.
            if (!TextUtils.isEmpty(talk?.video_info?.video_scheme)) {
                setOnClickListener {
                    val intent = SchemeRouter.getInstance().buildIntent(context, talk?.video_info?.video_scheme)
                    // If the router cannot build an intent, the tap does nothing and does not fall
                    // back to clickListener.
                    if (intent != null) {
                        intent.putExtra("status", 1)
                        intent.putExtra("model", talk?.video_info)
                        val detailModel = MainVideoDetailModel()
                        detailModel.author = talk?.author
                        try {
                            detailModel.up_total = talk?.up_total
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // Group items that carry a topic_id open the detail screen under the topic
                        // id. All other items use the talk id.
                        if ("group" == model?.type && !TextUtils.isEmpty(model?.topic_id)) {
                            detailModel.id = model?.topic_id
                        } else {
                            detailModel.id = talk?.id
                        }
                        detailModel.content = talk?.content
                        detailModel.share_data = talk?.share_data
                        detailModel.share_total = talk?.share_total
                        detailModel.comments_total = talk?.comments_total
                        intent.putExtra("detail_model", detailModel)
                        intent.putExtra("key_page_source", statPage?.pageName)
                        intent.putExtra("key_position", position)
                        context.startActivity(intent)
                        autoPlay?.reset()

                        EventReporter.TrackEventBuilder()
                                .click()
                                .setPage(statPage)
                                .setId(model?.id)
                                .setAction("fullscreen")
                                .setType(if (model?.isRelated == true) "relate" else "normal")
                                .setStatData(model?.stat_data)
                                .report()
                    }
                }
            } else {
                // Passing a null clickListener also removes a video lambda left by an earlier
                // binding.
                setOnClickListener(clickListener)
            }
        }
        // Applied in every branch, including the hidden card with no talk.
        setOnLongClickListener(mOnLongClickListener)
    }

    /**
     * Strings containing a dot are parsed as a double and truncated, for example "3.9" becomes 3.
     * Other strings are parsed as an int. Double and Float truncate toward zero. Long keeps only
     * its low 32 bits, so 5000000000 becomes 705032704. Null, any other type, or an exception
     * during conversion returns defaultValue.
     */
    fun toInt(text: Any?, defaultValue: Int = 0): Int {
        if (text == null) {
            return defaultValue
        }
        try {
            when (text) {
                is String -> return if (text.contains(".")) NumberHelper.toDoubleOrZero(text).toInt() else NumberHelper.toIntOrZero(text)
                is Int -> return text
                is Double -> return text.toInt()
                is Float -> return text.toInt()
                is Long -> return text.toInt()
                else -> return defaultValue
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return defaultValue
    }
}
