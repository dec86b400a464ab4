/*
 * Binds a waterfall ad card: setupView stores the activity, model, referrer, position and remove
 * listener, then fills the title, follow count and picture from the model's waterfall topic. The
 * picture source is chosen and then sized for a two-column grid by calculateHeight. A separate
 * helper, toInt, converts loosely typed values to Int.
 */
package com.ralvador.news.view

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.danikula.videocache.ext.toIntOrZero
import com.danikula.videocache.ext.toDoubleOrZero
import com.ralvador.news.listener.RemoveItemListener
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.DensityUtils
import com.renvato.core.R
import com.renvato.core.databinding.ItemMainWaterfallStyleDqdAdBinding

class DQDADWaterfallItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    private var mContext: Activity? = null
    private var mRefer: String? = null
    private var mRemoveItemListener: RemoveItemListener? = null
    private var mModel: NewsGsonModel? = null
    private var mPosition = 0

    /**
     * The size depends only on screen width: three 8dp gutters are subtracted, the rest is halved,
     * and height is four thirds of width. On a 1080px screen at density 3 the gutters total 72px,
     * giving width 504px and height 672px.
     */
    private fun calculateHeight(mPicture: View, width: Int?, heiht: Int?): Unit {
        val params = mPicture.layoutParams
        params.width = (AppUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 8) * 3) / 2
        params.height = (params.width * (4 / 3.0f)).toInt()
    }

    fun setupView(context: Activity, model: NewsGsonModel?, binding: ItemMainWaterfallStyleDqdAdBinding, refer: String?, removeItemListener: RemoveItemListener?, position: Int?) {
        mModel = model
        mContext = context
        mRefer = refer
        mPosition = position ?: 0
        mRemoveItemListener = removeItemListener
        // Without a topic the card is hidden and returns before any binding field is updated.
        if (model?.waterfall_topic == null) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }

        binding.titleView.text = model?.waterfall_topic?.talk_name
        binding.topicNumView.text = model?.waterfall_topic?.talk_follow_str

        //image
        val imageList = model?.waterfall_topic?.image_list
        // The picture source is tried in order: first topic image, then the talk's video cover,
        // then a bundled drawable. Every branch sizes the picture the same way.
        if (imageList?.isNotEmpty() == true) {
            val attachment = imageList[0]
            binding.picture.setImageURI(attachment.url)
            calculateHeight(binding.picture, attachment.width, attachment.height)
        } else if (!TextUtils.isEmpty(model?.talk?.video_info?.video_img)) {
            //video
            binding.picture.setImageURI(model?.talk?.video_info?.video_img)
            calculateHeight(binding.picture, 0, 0)
        } else {
            //default img
            val uri = Uri.parse("res://com.ralvador.news/" + R.drawable.bg_waterfall_default_pic)
            binding.picture.setImageURI(uri)
            calculateHeight(binding.picture, 0, 0)
        }

    }

    /**
     * A string containing a dot is parsed as a double and truncated, so "3.9" gives 3. Null, other
     * types, or a caught exception return defaultValue.
     */
    fun toInt(text: Any?, defaultValue: Int = 0): Int {
        if (text == null) return defaultValue
        try {
            if (text is String) {
                return if (text.contains(".")) text.toDoubleOrZero().toInt() else text.toIntOrZero()
            } else if (text is Int) {
                return text
            } else if (text is Double) {
                return text.toInt()
            } else if (text is Float) {
                return text.toInt()
            } else if (text is Long) {
                return text.toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return defaultValue
    }

    companion object {
        const val TAG = "DQDADWaterfallItemView"
    }
}
