package com.ralvador.group

import android.os.Bundle
import android.widget.TextView
import com.ralvador.news.BaseActivity

/**
 * A PK circle's arena list (route v1/group/circlepk/:groupId). Screens that end a PK post a
 * [ThreadListEvent] so that the list reloads; the history screen posts a [BadgeCountEvent] when the
 * user has seen the new challenges.
 */
class PKThreadListActivity : BaseActivity() {

    /** Posted on the EventBus when a PK of the circle ends; type 1 asks for a reload. */
    class ThreadListEvent(val type: Int)

    /** Posted on the EventBus when the new-challenge badge is cleared; type 1 for the arena tab. */
    class BadgeCountEvent(val type: Int)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = TextView(this)
        title.text = intent.getStringExtra("groupId")
        setContentView(title)
    }
}
