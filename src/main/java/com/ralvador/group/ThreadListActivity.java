package com.ralvador.group;

import android.os.Bundle;
import android.widget.TextView;

import com.ralvador.news.BaseActivity;

/**
 * A circle's thread list, opened with the circle id ("groupId"); shows the circle it was opened for.
 */
public class ThreadListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("Circle " + getIntent().getStringExtra("groupId"));
        setContentView(title);
    }
}
