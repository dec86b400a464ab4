package com.ralvador.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralvador.ads.sdk.custom.dqd.DqdSplashAD;
import com.ralvador.ads.sdk.custom.dqd.ONDqdSplashADListener;

/**
 * The launcher: shows the logo for a moment, then opens the main screen and closes. The intent
 * it was started with (notification flag "Notifi", a restart after a UI mode change
 * "fromMain_change_mode", a link) is handed on to the main screen; after a mode change the main
 * screen opens at once. Meanwhile the own ad server's splash ad (DqdSplashAD, page "1.1.1") is
 * asked for; one that shows in time holds the screen until it closes (its countdown or skip), and
 * a tap opens its link, after which the main screen opens on return.
 */
public class BaseSplashActivity extends BaseActivity {

    /** How long the logo shows, in milliseconds. */
    public static final int SPLASH_TIME = 1000;

    public static final String MAIN_ACTIVITY = "com.ralvador.news.MainActivity";

    /** The own ad server's splash page and place (those its splash view reports under). */
    public static final String SPLASH_PAGE_ID = "1.1.1";
    public static final String SPLASH_POS_ID = "tab_1";

    private boolean mJumped;
    private boolean mAdShowing;
    private boolean mAdClicked;
    private DqdSplashAD mSplashAD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (getIntent().getBooleanExtra("fromMain_change_mode", false)) {
            goMain();
        } else {
            postDelayed(() -> {
                if (!mAdShowing) {
                    goMain();
                }
            }, SPLASH_TIME);
            loadSplashAd();
        }
    }

    /** A valid splash ad is laid over the logo and shown; without one the logo's timer goes on. */
    private void loadSplashAd() {
        mSplashAD = new DqdSplashAD();
        mSplashAD.loadSplashAD(this, SPLASH_PAGE_ID, SPLASH_POS_ID, new ONDqdSplashADListener() {
            @Override
            public void onLoadSuccess(double ecpm) {
                if (mJumped || isFinishing() || mSplashAD.getDqdSplashAdView() == null || !mSplashAD.isValid(BaseSplashActivity.this)) {
                    return;
                }
                // The splash view lays itself out in a RelativeLayout (as the ad chain's container).
                RelativeLayout container = new RelativeLayout(BaseSplashActivity.this);
                container.addView(mSplashAD.getDqdSplashAdView(),
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ((ViewGroup) findViewById(android.R.id.content)).addView(container,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mSplashAD.getDqdSplashAdView().showAD();
            }

            @Override
            public void onLoadFail(Integer code, String msg) {
            }

            @Override
            public void onShowError(Integer code, String msg) {
                mAdShowing = false;
                goMain();
            }

            @Override
            public void onShow() {
                mAdShowing = true;
            }

            @Override
            public void onClick() {
                mAdClicked = true;
            }

            @Override
            public void onDismiss() {
                goMain();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the splash ad's page, the main screen opens.
        if (mAdClicked) {
            goMain();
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
