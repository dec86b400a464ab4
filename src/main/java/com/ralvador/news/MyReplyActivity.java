package com.ralvador.news;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The signed-in user's replies.
 */
public class MyReplyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.my_reply);
        setContentView(title);
    }
}
