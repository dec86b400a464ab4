/*
 * Drives the standard control overlay of a video player from its playback state. Each state
 * callback calls the superclass first, then setStateControls, which sets the six controls'
 * visibility through setAllControlsVisiblity and picks the start button icon. A main-looper
 * Handler holds the one dismiss task; startDismissControlViewTimer cancels before posting, and the
 * non-playing state callbacks cancel it. Taps on the picture either re-show the controls with a
 * fresh timer or hide them at once. Progress updates are copied onto the thin bottom line,
 * skipping zeros.
 */
package com.renrebex.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.LinkedHashMap;

/**
 * The JZ player with its standard controls: title bar, cover, start button, loading wheel, bottom
 * bar and a thin progress line; the controls hide a while after playback starts and come back on
 * a tap. Subclasses may give their own layout.
 */
public abstract class JZVideoPlayerStandard extends JZVideoPlayer {

    /**
     * Milliseconds, as postDelayed counts them, that shown controls stay up before mDismissTask
     * hides them.
     */
    private static final int DISMISS_CONTROL_DELAY = 2500;

    public TextView titleTextView;
    public ViewGroup batteryTimeLayout;
    public ProgressBar bottomProgressBar, loadingProgressBar;
    public ImageView thumbImageView;
    /** The "replay" text under the start button, null in layouts without one. */
    public TextView retryTextView;
    /** The back arrow of the top bar (fullscreen), null in layouts without one. */
    public ImageView backButton;
    /** The clarity chooser, while it shows. */
    public PopupWindow clarityPopWindow;

    /**
     * Bound to the main looper, so the dismiss task runs on the UI thread where views may be
     * changed, whichever thread posts it.
     */
    private final Handler mDismissHandler = new Handler(Looper.getMainLooper());
    /**
     * A single shared Runnable, so removeCallbacks(mDismissTask) removes exactly the pending
     * dismiss and nothing else.
     */
    private final Runnable mDismissTask = new Runnable() {
        @Override
        public void run() {
            dissmissControlView();
        }
    };

    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The standard controls' layout. */
    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_standard;
    }

    @Override
    public void init(Context context) {
        // Each field is looked up after super.init; findViewById gives null for an absent id, so
        // the layout must hold R.id.thumb or the listener call below throws, while back and
        // retry_text may be missing.
        super.init(context);
        titleTextView = (TextView) findViewById(R.id.title);
        batteryTimeLayout = (ViewGroup) findViewById(R.id.battery_time_layout);
        bottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progress);
        loadingProgressBar = (ProgressBar) findViewById(R.id.loading);
        thumbImageView = (ImageView) findViewById(R.id.thumb);
        backButton = (ImageView) findViewById(R.id.back);
        retryTextView = (TextView) findViewById(R.id.retry_text);
        thumbImageView.setOnClickListener(this);
    }

    /** The first extra object is the title; the battery and time show in fullscreen only. */
    @Override
    public void setUp(LinkedHashMap urlMap, int defaultUrlMapIndex, int screen, Object... objects) {
        super.setUp(urlMap, defaultUrlMapIndex, screen, objects);
        // A null or empty extras array, or a null first item, leaves the title text as it was.
        if (objects != null && objects.length > 0 && objects[0] != null) {
            titleTextView.setText(objects[0].toString());
        }
        // Any screen other than fullscreen, including tiny, gets GONE so the layout closes the
        // space.
        batteryTimeLayout.setVisibility(screen == SCREEN_WINDOW_FULLSCREEN ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // A thumb tap with no current URL does nothing; in the normal state it asks first when off
        // Wi-Fi, and in states other than normal and complete it is ignored.
        int i = v.getId();
        if (i == R.id.thumb) {
            if (TextUtils.isEmpty(getCurrentUrl())) {
                return;
            }
            if (currentState == CURRENT_STATE_NORMAL) {
                if (!isWifiConnected(getContext())) {
                    showWifiDialog(ON_CLICK_START_THUMB);
                    return;
                }
                startVideo();
            } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
                onClickUiToggle();
            }
        } else if (i == R.id.surface_container) {
            // A tap on the picture surface toggles the controls in every state; any other id goes
            // to the superclass.
            onClickUiToggle();
        } else {
            super.onClick(v);
        }
    }

    /** A tap on the picture shows the controls a while, or hides them when they show. */
    public void onClickUiToggle() {
        // Hides only when playing with the bottom bar showing; paused with controls showing, a tap
        // re-shows them and starts the timer, which then hides them since dissmissControlView does
        // not exclude pause.
        if (bottomContainer.getVisibility() == VISIBLE && currentState == CURRENT_STATE_PLAYING) {
            cancelDismissControlViewTimer();
            dissmissControlView();
        } else {
            setStateControls();
            startDismissControlViewTimer();
        }
    }

    private void setStateControls() {
        // Arguments run top bar, bottom bar, start button, loading wheel, thumbnail, progress
        // line; for preparing that shows top bar, wheel and thumbnail but hides the start button.
        // A state matching no case keeps every visibility unchanged.
        switch (currentState) {
            case CURRENT_STATE_NORMAL:
                setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
                break;
            case CURRENT_STATE_PREPARING:
                setAllControlsVisiblity(VISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE);
                break;
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PAUSE:
                setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                break;
            case CURRENT_STATE_ERROR:
                setAllControlsVisiblity(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
                break;
        }
        // Runs for every state, including one no case matched.
        updateStartImage();
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        cancelDismissControlViewTimer();
        setStateControls();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        // Reset here directly because setProgressAndText and setBufferProgress skip zeros and
        // could never clear the line.
        bottomProgressBar.setProgress(0);
        bottomProgressBar.setSecondaryProgress(0);
        setStateControls();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        setStateControls();
        // Controls appear with the new state, then hide 2500 ms later unless a tap or state change
        // cancels the timer.
        startDismissControlViewTimer();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        cancelDismissControlViewTimer();
        setStateControls();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        cancelDismissControlViewTimer();
        setStateControls();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        cancelDismissControlViewTimer();
        setStateControls();
        // Forces the line full, since the last progress update before completion may be below 100.
        bottomProgressBar.setProgress(100);
    }

    @Override
    public void setProgressAndText(int progress, int secondaryProgress, int currentTime) {
        super.setProgressAndText(progress, secondaryProgress, currentTime);
        // Zeros are skipped, so a zero update leaves the line where it was rather than emptying
        // it.
        if (progress != 0) bottomProgressBar.setProgress(progress);
        if (secondaryProgress != 0) bottomProgressBar.setSecondaryProgress(secondaryProgress);
    }

    @Override
    public void setBufferProgress(int percent) {
        super.setBufferProgress(percent);
        if (percent != 0) bottomProgressBar.setSecondaryProgress(percent);
    }

    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        thumbImageView.setVisibility(thumbImg);
        bottomProgressBar.setVisibility(bottomPro);
    }

    /** The start button shows what a tap does: pause while playing, replay when done, else play. */
    public void updateStartImage() {
        if (currentState == CURRENT_STATE_PLAYING) {
            startButton.setImageResource(android.R.drawable.ic_media_pause);
        } else if (currentState == CURRENT_STATE_ERROR) {
            startButton.setImageResource(android.R.drawable.ic_dialog_alert);
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            startButton.setImageResource(android.R.drawable.ic_menu_rotate);
        } else {
            startButton.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    public void startDismissControlViewTimer() {
        // Cancelling first means repeated shows restart the 2500 ms count instead of queuing
        // several dismisses.
        cancelDismissControlViewTimer();
        mDismissHandler.postDelayed(mDismissTask, DISMISS_CONTROL_DELAY);
    }

    public void cancelDismissControlViewTimer() {
        mDismissHandler.removeCallbacks(mDismissTask);
    }

    /** Hides the controls while the video plays; the thin progress line stays. */
    public void dissmissControlView() {
        // Controls stay up in normal, error and complete states, where the start or replay button
        // is the only way on.
        if (currentState != CURRENT_STATE_NORMAL
                && currentState != CURRENT_STATE_ERROR
                && currentState != CURRENT_STATE_AUTO_COMPLETE) {
            bottomContainer.setVisibility(INVISIBLE);
            topContainer.setVisibility(INVISIBLE);
            startButton.setVisibility(INVISIBLE);
            if (clarityPopWindow != null) {
                clarityPopWindow.dismiss();
            }
            // In the tiny window even the thin line stays as it was, so nothing is left drawn over
            // the small picture.
            if (currentScreen != SCREEN_WINDOW_TINY) {
                bottomProgressBar.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // Stops a dismiss posted during playback from hiding the controls set up for the completed
        // state.
        cancelDismissControlViewTimer();
    }
}
