package com.ralvador.news.fullscreen;

import android.os.Bundle;

import com.ralvador.news.BaseActivity;

/**
 * The full-screen video player of route v1/videoFullscreen/:base_type/:video_id: base_type says
 * what the video belongs to (talk, reply, comment), video_id names it.
 */
public class PLVideoTextureActivity extends BaseActivity {
    protected String mBaseType;
    protected String mVideoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseType = getIntent().getStringExtra("base_type");
        mVideoId = getIntent().getStringExtra("video_id");
    }
}
