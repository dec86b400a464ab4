package com.ralvador.group

import android.os.Bundle
import android.widget.FrameLayout
import com.ralvador.group.fragment.ThreadCommentFragment
import com.ralvador.news.BaseActivity

/**
 * The comments of a PK challenge (route v1/group/challenge/:gameId): the challenge and its
 * comments, written and answered as a thread's (ThreadCommentFragment).
 */
class PKCommentsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = R.id.thread_container
        setContentView(container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.thread_container, ThreadCommentFragment.forChallenge(intent.getStringExtra("gameId")))
                .commit()
        }
    }
}
