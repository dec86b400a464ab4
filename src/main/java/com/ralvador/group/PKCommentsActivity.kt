package com.ralvador.group

import android.os.Bundle
import android.widget.TextView
import com.ralvador.news.BaseActivity

/** The comments of a PK challenge (route v1/group/challenge/:gameId). */
class PKCommentsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = TextView(this)
        title.text = intent.getStringExtra("gameId")
        setContentView(title)
    }
}
