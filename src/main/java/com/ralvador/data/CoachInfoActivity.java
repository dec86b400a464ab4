package com.ralvador.data;

import android.os.Bundle;
import android.widget.TextView;

import com.ralvador.news.BaseActivity;

/**
 * A coach's data page, opened with the coach id ("coachId"); shows the coach it was opened for.
 */
public class CoachInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("Coach " + getIntent().getStringExtra("coachId"));
        setContentView(title);
    }
}
