package com.ralvador.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.ralvador.news.BaseActivity

/**
 * Starts a PK: the circle and the arena thread it is played in (none for a league match), and the
 * kind of PK ("type_league" for the ranked league).
 */
class PKStartActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = TextView(this)
        title.text = getString(R.string.start_pk)
        setContentView(title)
    }

    companion object {
        const val EXTRA_GROUP_ID = "groupId"
        const val EXTRA_TOPIC_ID = "topicId"
        const val EXTRA_TYPE = "type"

        @JvmStatic
        fun start(context: Context, groupId: String?, topicId: String?, type: String?) {
            val intent = Intent(context, PKStartActivity::class.java)
            intent.putExtra(EXTRA_GROUP_ID, groupId)
            intent.putExtra(EXTRA_TOPIC_ID, topicId)
            intent.putExtra(EXTRA_TYPE, type)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
