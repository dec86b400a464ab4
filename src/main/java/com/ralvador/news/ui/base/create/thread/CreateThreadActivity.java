package com.ralvador.news.ui.base.create.thread;

import android.os.Bundle;
import android.widget.TextView;

import com.ralvador.news.BaseActivity;
import com.ralvador.news.R;

/**
 * Writing a new community thread.
 */
public class CreateThreadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.create_thread);
        setContentView(title);
    }
}
