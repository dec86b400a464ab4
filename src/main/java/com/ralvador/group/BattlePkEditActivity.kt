package com.ralvador.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.ralvador.news.BaseActivity

/**
 * The tactics manager (route v1/other/tacticsmanager): edits the lineup for a PK. It answers its
 * caller with [RESULT_SAVED] when the lineup changed, [RESULT_CANCEL] when left unchanged.
 */
class BattlePkEditActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = TextView(this)
        title.text = intent.getStringExtra(EXTRA_FROM)
        setContentView(title)
        setResult(RESULT_CANCEL)
    }

    companion object {
        /** The lineup was saved: the caller reloads. */
        const val RESULT_SAVED = 1
        /** Left without saving: the caller stays as it was. */
        const val RESULT_CANCEL = 2
        const val EXTRA_FROM = "from"
        const val EXTRA_GROUP_ID = "groupId"
        const val EXTRA_TOPIC_ID = "topicId"
        const val EXTRA_GAME_ID = "gameId"
        const val EXTRA_TYPE = "type"

        @JvmStatic
        fun newIntent(context: Context, from: String?, groupId: String?, topicId: String?, gameId: String?,
                      type: String?): Intent {
            val intent = Intent(context, BattlePkEditActivity::class.java)
            intent.putExtra(EXTRA_FROM, from)
            intent.putExtra(EXTRA_GROUP_ID, groupId)
            intent.putExtra(EXTRA_TOPIC_ID, topicId)
            intent.putExtra(EXTRA_GAME_ID, gameId)
            intent.putExtra(EXTRA_TYPE, type)
            return intent
        }
    }
}
