/*
 * Shows one match event as a row with time text, an event image and a player name. The row is
 * inflated from view_pk_event into this LinearLayout at construction, and setUpView fills the
 * three cached children.
 */
package com.ralvador.group.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvador.group.R
import com.ralvador.news.entity.PkEventEntity
import com.ralvador.news.util.AppUtils
import com.ralvador.news.view.UnifyImageView

class PkEventView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var mEventTime: TextView? = null
    private var mEventPic: UnifyImageView? = null
    private var mEventPlayer: TextView? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        View.inflate(context, R.layout.view_pk_event, this)
        mEventTime = findViewById(R.id.event_time)
        mEventPic = findViewById(R.id.event_pic)
        mEventPlayer = findViewById(R.id.event_player)
    }

    fun setUpView(data: PkEventEntity?) {
        // Null data leaves the previous content in place. An empty events_time or player clears
        // that text, and a non-empty time is formatted through the match_event_time string.
        data?.let {
            mEventTime?.text = if (TextUtils.isEmpty(it.events_time)) "" else resources.getString(R.string.match_event_time, it.events_time)
            mEventPlayer?.text = if (TextUtils.isEmpty(it.player)) "" else it.player
            mEventPic?.setImageURI(AppUtils.toUri(it.events_image))
        }
    }
}
