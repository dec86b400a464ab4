package com.ralvador.news.view.topic

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The topic page's block of subjects (activity_news_topic_list), stacked top to bottom under the
 * topic's header.
 */
class TopicNormalSetView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }
}
