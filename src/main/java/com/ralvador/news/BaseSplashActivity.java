package com.ralvador.news;

import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: shows the logo for a moment, then opens the main screen and closes. The intent
 * it was started with (notification flag "Notifi", a restart after a UI mode change
 * "fromMain_change_mode", a link) is handed on to the main screen; after a mode change the main
 * screen opens at once.
 */
public class BaseSplashActivity extends BaseActivity {

    /** How long the logo shows, in milliseconds. */
    public static final int SPLASH_TIME = 1000;

    public static final String MAIN_ACTIVITY = "com.ralvador.news.MainActivity";

    private boolean mJumped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (getIntent().getBooleanExtra("fromMain_change_mode", false)) {
            goMain();
        } else {
            postDelayed(this::goMain, SPLASH_TIME);
        }
    }

    /**
     * Opens the main screen with this intent's extras and link, once.
     */
    protected void goMain() {
        if (mJumped || isFinishing()) {
            return;
        }
        mJumped = true;
        Intent intent = new Intent();
        intent.setClassName(this, MAIN_ACTIVITY);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
    }

    @Override
    public boolean isFlingEnable() {
        return false;
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    @Override
    public boolean needTitleTransparent() {
        return false;
    }
}
