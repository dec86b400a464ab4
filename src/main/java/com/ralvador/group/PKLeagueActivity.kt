package com.ralvador.group

import android.os.Bundle
import android.widget.TextView
import com.ralvador.news.BaseActivity

/**
 * The PK league's home, opened from the league's first-visit page. Screens that end a league match
 * post a [LeagueEvent] so that the league reloads.
 */
class PKLeagueActivity : BaseActivity() {

    /** Posted on the EventBus when a league match ends or is left; type 1 asks for a reload. */
    class LeagueEvent(val type: Int)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = TextView(this)
        title.text = getString(R.string.start_pk)
        setContentView(title)
    }
}
