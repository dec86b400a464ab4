package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The splash screen's ad frame (root of base_splash_layout): holds the own ad's stubs, the ad
 * networks' splash view and the logos.
 */
public class AdSplashView extends FrameLayout {

    public AdSplashView(Context context) {
        super(context);
    }

    public AdSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
