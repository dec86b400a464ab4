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
}
