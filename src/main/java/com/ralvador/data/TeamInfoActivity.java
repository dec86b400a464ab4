package com.ralvador.data;

import android.os.Bundle;
import android.widget.TextView;

import com.ralvador.news.BaseActivity;

/**
 * A team's data page, opened with the team id ("teamId"); shows the team it was opened for.
 */
public class TeamInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("Team " + getIntent().getStringExtra("teamId"));
        setContentView(title);
    }
}
