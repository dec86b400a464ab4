package com.ralvador.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ralvador.news.BaseActivity;

/**
 * A circle's chat room; shows the circle it was opened for.
 */
public class CoterieChatActivity extends BaseActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CIRCLE_ID = "circleId";
    public static final String EXTRA_FROM_CIRCLE = "fromCircle";

    public static Intent getIntent(Context context, String title, int circleId, boolean fromCircle) {
        Intent intent = new Intent(context, CoterieChatActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CIRCLE_ID, circleId);
        intent.putExtra(EXTRA_FROM_CIRCLE, fromCircle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        String name = getIntent().getStringExtra(EXTRA_TITLE);
        title.setText(name != null ? name : "Circle chat " + getIntent().getIntExtra(EXTRA_CIRCLE_ID, 0));
        setContentView(title);
    }
}
