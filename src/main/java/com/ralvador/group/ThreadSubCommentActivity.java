/*
 * Hosts a comment's reply page in a plain container with a fixed id, handing the fragment the
 * comment id from the intent.
 */
package com.ralvador.group;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralvador.group.fragment.ThreadSubCommentFragment;
import com.ralvador.news.BaseActivity;

/**
 * A thread comment's reply page (ARouter /group/ThreadSubComment, which MoreCommentView opens for
 * circle comments with relocate_comment_id): ThreadSubCommentFragment.
 */
@Route(path = "/group/ThreadSubComment")
public class ThreadSubCommentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.thread_container);
        setContentView(container);
        // After recreation the fragment manager restores the fragment by itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.thread_container,
                            ThreadSubCommentFragment.newInstance(getIntent().getStringExtra("relocate_comment_id")))
                    .commit();
        }
    }
}
