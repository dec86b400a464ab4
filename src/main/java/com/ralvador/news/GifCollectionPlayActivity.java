package com.ralvador.news;

import android.os.Bundle;

/**
 * The GIF collection player of route v1/gif/article/:id; the link's id names the article whose
 * GIFs it plays.
 */
public class GifCollectionPlayActivity extends BaseActivity {
    protected String mArticleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mArticleId = getIntent().getStringExtra("id");
    }
}
