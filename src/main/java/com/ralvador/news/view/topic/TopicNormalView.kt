package com.ralvador.news.view.topic

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The root of one subject block of a topic (view_topic_normal): the subject's title over its
 * reply-sort switch and the list of the subject's items, stacked top to bottom.
 */
class TopicNormalView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }
}
