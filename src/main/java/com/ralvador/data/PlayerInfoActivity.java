package com.ralvador.data;

import android.os.Bundle;
import android.widget.TextView;

import com.ralvador.news.BaseActivity;

/**
 * A player's data page, opened with the player id ("playerId"); shows the player it was opened for.
 */
public class PlayerInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("Player " + getIntent().getStringExtra("playerId"));
        setContentView(title);
    }
}
