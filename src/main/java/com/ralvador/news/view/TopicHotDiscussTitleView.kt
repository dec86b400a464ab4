/*
 * Shows a topic's title block bound to a NewsGsonModel and opens its head_scheme when the head
 * logo and title area is tapped. The tap resolves the scheme into an Intent through SchemeRouter
 * and starts it. Nothing happens if the model is null, the scheme is empty or no Intent is
 * returned.
 */
package com.ralvador.news.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvador.news.model.gson.NewsGsonModel
import com.renvato.core.databinding.ViewTopicTitleContentBinding
import router.SchemeRouter

/**
 * 话题热议主题内容标题展示View
 */
class TopicHotDiscussTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1, defStyleRes: Int = -1) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var _binding: ViewTopicTitleContentBinding? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        _binding = ViewTopicTitleContentBinding.inflate(LayoutInflater.from(context))
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        _binding?.root?.layoutParams = layoutParams
        addView(_binding?.root)
    }

    /**
     * 设置标题内容及点击跳转
     */
    fun setupView(model: NewsGsonModel?) {
        _binding?.setNewsGsonModel(model)
        // 设置点击事件
        _binding?.headLogoTileLayout?.setOnClickListener {
            if (model != null && !TextUtils.isEmpty(model.head_scheme)) {
                val intent = SchemeRouter.getInstance().parseIntent(context, model.head_scheme)
                if (null != intent) {
                    context.startActivity(intent)
                }
            }
        }
    }
}
