/*
 * A splash ad keeps its eCPM and landing URL and reports its life to a SplashAd2Listener. showAd
 * puts a blank, full-size, clickable view into the container, at most once. A click reports
 * onAdClicked and opens AdDetailActivity with the URL under "url". close removes that view and
 * reports onAdClosed.
 */
package com.pelvavik.fusionsdk.ads.splash;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pelvavik.fusionsdk.activity.AdDetailActivity;

/** A loaded splash ad: shown once into a container; a click opens its landing page. */
public class SplashAd2 {
    private final double ecpm;
    private final String landingUrl;
    private final SplashAd2Listener listener;
    private boolean valid = true;
    private View view;

    public SplashAd2(double ecpm, String landingUrl, SplashAd2Listener listener) {
        this.ecpm = ecpm;
        this.landingUrl = landingUrl;
        this.listener = listener;
    }

    public double getEcpm() {
        return ecpm;
    }

    public boolean isValid() {
        return valid;
    }

    public void showAd(ViewGroup container) {
        if (!valid || container == null) {
            return;
        }
        // Cleared before the view is added, so a second showAd does nothing and isValid returns
        // false from then on.
        valid = false;
        view = new View(container.getContext());
        view.setOnClickListener(v -> click(v.getContext()));
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onAdShow();
        listener.onAdExposure();
    }

    private void click(Context context) {
        listener.onAdClicked();
        Intent intent = new Intent(context, AdDetailActivity.class).putExtra("url", landingUrl);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The user skipped or the countdown ended. */
    public void close() {
        // If showAd never ran, view is null and only onAdClosed fires; each call reports
        // onAdClosed again.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        listener.onAdClosed();
    }
}
