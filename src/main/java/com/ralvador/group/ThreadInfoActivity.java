package com.ralvador.group;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.ralvador.group.fragment.ThreadCommentFragment;
import com.ralvador.news.BaseActivity;

/**
 * A community thread's page, opened with the thread id ("tid", by its four routes or an intent)
 * and, from a notification, the comment to scroll to ("relocate_reply_id"); the circle's list
 * passes whether the circle is anonymous and its star. The page itself is ThreadCommentFragment.
 */
public class ThreadInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.thread_container);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.thread_container, ThreadCommentFragment.newInstance(
                            getIntent().getStringExtra("tid"),
                            getIntent().getStringExtra("relocate_reply_id"),
                            getIntent().getBooleanExtra("anonymous", false),
                            getIntent().getIntExtra("star", 0)))
                    .commit();
        }
    }

    /** A video of a thread's text was tapped: view is its player, which knows which video it is. */
    public static class VideoClickEvent {
        public final android.view.View view;

        public VideoClickEvent(android.view.View view) {
            this.view = view;
        }
    }
}
