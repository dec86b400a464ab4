package com.ralvador.news;

import android.os.Bundle;

/**
 * The talk detail screen of route v2/talk/detail/:id; the link's id names the talk.
 */
public class TalkDetailActivity extends BaseActivity {
    protected String mTalkId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTalkId = getIntent().getStringExtra("id");
    }
}
