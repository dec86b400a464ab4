package com.ralvador.group;

import android.os.Bundle;
import android.widget.TextView;

import com.ralvador.news.BaseActivity;

/**
 * A community thread's page, opened with the thread id ("tid"); shows the thread it was opened for.
 */
public class ThreadInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("Thread " + getIntent().getStringExtra("tid"));
        setContentView(title);
    }

    /** A video of a thread's text was tapped: view is its player, which knows which video it is. */
    public static class VideoClickEvent {
        public final android.view.View view;

        public VideoClickEvent(android.view.View view) {
            this.view = view;
        }
    }
}
