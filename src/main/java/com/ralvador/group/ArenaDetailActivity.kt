package com.ralvador.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.ralvador.news.BaseActivity

/**
 * A PK thread's arena (route v1/group/article_pk/:id); the circle's thread list opens it with the
 * thread id and the circle id.
 */
class ArenaDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = TextView(this)
        title.text = intent.getStringExtra("id")
        setContentView(title)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, id: String?, groupId: String?) {
            val intent = Intent(context, ArenaDetailActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }
}
