/*
 * Builds a video control overlay entirely in code: a title row at the top, flexible empty space, a
 * thin divider and a dark bottom bar. Taps and seek-bar drags are turned into listener calls. The
 * controller does not change playback itself: the play button reads mPlayState to choose onStop or
 * onStart, and the icon only changes when the owner calls setPlayState. Times are in milliseconds,
 * so setDuration must come before setPosition for the seek bar to move. The seek bar runs from 0
 * to 100, so every progress value sent or received is a percentage.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * The controls over a video card: a title bar (return button and title) and a bottom bar with the
 * play/pause button, the played and total time, the seek bar and the full-screen button. What the
 * user does goes to the MediaControllerListener; the card sets the state (setPlayState 1 playing,
 * 2 paused), the duration and the position.
 */
public class MediaController extends LinearLayout {

    /** What the user does on the controls. */
    public interface MediaControllerListener {
        /** The pause button. */
        void onStop();

        /** The play button. */
        void onStart();

        /**
         * The full-screen button calls this, always with 1.
         */
        void onScreenRequired(int state);

        /** The seek bar was let go at this percentage. */
        void onProgress(int newPercent);

        /**
         * The return button in the title row calls this.
         */
        void onExit();

        /**
         * Called on each seek-bar change made by the user, with the new percentage from 0 to 100.
         * Changes made by setPosition do not call it.
         */
        void onSeekBarProgressChanged(int progress);

        /**
         * Called when a drag on the seek bar begins. The argument is always true.
         */
        void onStartTrackingTouch(Boolean touch);

        void onClose();

        /**
         * A tap on the title text calls this.
         */
        void onTitleClick();
    }

    private final LinearLayout mTitleLayout;
    private final ImageView mReturnButton;
    private final TextView mTitleView;
    private final LinearLayout mBottomLayout;
    private final ImageView mPlayButton;
    private final TextView mPositionView;
    private final TextView mDurationView;
    private final SeekBar mSeekBar;
    private final ImageView mFullButton;
    private final View mBottomLine;
    private MediaControllerListener mListener;
    /**
     * Starts at 2 (paused), so the first tap on the play button calls onStart.
     */
    private int mPlayState = 2;
    /**
     * Duration in milliseconds. It stays 0 until setDuration is called, and while it is 0
     * setPosition leaves the seek bar alone.
     */
    private int mDuration;
    private boolean mScreenLocked;

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        mTitleLayout = new LinearLayout(context);
        mTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
        mReturnButton = new ImageView(context);
        mReturnButton.setImageResource(android.R.drawable.ic_menu_revert);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleLayout.addView(mReturnButton, new LayoutParams(dp(40), dp(40)));
        mTitleLayout.addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mTitleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View space = new View(context);
        // This weight-1 empty view takes all spare height, which pushes the divider and bottom bar
        // to the bottom edge.
        addView(space, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        mBottomLine = new View(context);
        mBottomLine.setBackgroundColor(0x33ffffff);
        addView(mBottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        mBottomLayout = new LinearLayout(context);
        mBottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        mBottomLayout.setBackgroundColor(0x66000000);
        mPlayButton = new ImageView(context);
        mPositionView = timeView(context);
        mSeekBar = new SeekBar(context);
        // With a maximum of 100, setPosition, onProgress and setSecondProgress all work in
        // percent.
        mSeekBar.setMax(100);
        mDurationView = timeView(context);
        mFullButton = new ImageView(context);
        mFullButton.setImageResource(android.R.drawable.ic_menu_crop);
        mBottomLayout.addView(mPlayButton, new LayoutParams(dp(36), dp(36)));
        mBottomLayout.addView(mPositionView);
        mBottomLayout.addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mBottomLayout.addView(mDurationView);
        mBottomLayout.addView(mFullButton, new LayoutParams(dp(36), dp(36)));
        addView(mBottomLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        updatePlayButton();
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap does nothing; the icon never changes here either way.
                if (mListener == null) {
                    return;
                }
                if (mPlayState == 1) {
                    mListener.onStop();
                } else {
                    mListener.onStart();
                }
            }
        });
        mReturnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onExit();
                }
            }
        });
        mTitleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTitleClick();
                }
            }
        });
        mFullButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onScreenRequired(1);
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser filters out the setProgress calls made by setPosition, so playback
                // updates are not reported back as seeks.
                if (fromUser && mListener != null) {
                    mListener.onSeekBarProgressChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStartTrackingTouch(true);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    // Sends the final position once, when the finger lifts, as a 0–100 percentage.
                    mListener.onProgress(seekBar.getProgress());
                }
            }
        });
    }

    private TextView timeView(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        view.setPadding(dp(4), 0, dp(4), 0);
        view.setText(format(0));
        return view;
    }

    private int dp(int value) {
        // Converts dp to pixels for the current screen and truncates the result, so a value of 36
        // at density 1.5 gives 54.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static String format(int ms) {
        // Negative values are clamped to zero. 125000 ms gives 125 s and shows as "02:05". Minutes
        // do not roll into hours, so 3725000 ms shows as "62:05".
        int seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void updatePlayButton() {
        mPlayButton.setImageResource(mPlayState == 1 ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public void setListener(MediaControllerListener listener) {
        mListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hideController() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /** 1 playing (the button pauses), 2 paused or stopped (the button plays). */
    public void setPlayState(int state) {
        mPlayState = state;
        updatePlayButton();
    }

    /** Shows the play button on a dark round background (true, e.g. while paused) or plain. */
    public void setSwitchBg(boolean switchBg) {
        mPlayButton.setBackgroundColor(switchBg ? 0x99000000 : Color.TRANSPARENT);
    }

    public void setDuration(int duration) {
        mDuration = duration;
        mDurationView.setText(format(duration));
    }

    public void setPosition(int position) {
        mPositionView.setText(format(position));
        if (mDuration > 0) {
            // Multiplying by 100L does the math in long. A position of 30000000 ms times 100 would
            // overflow an int. For example, 45000 of 180000 gives 25.
            mSeekBar.setProgress((int) (position * 100L / mDuration));
        }
    }

    /** The buffered percentage. */
    public void setSecondProgress(int percent) {
        mSeekBar.setSecondaryProgress(percent);
    }

    public int getSeekBarHeight() {
        return mSeekBar.getHeight();
    }

    public boolean ismScreenLocked() {
        return mScreenLocked;
    }

    public void showTitleLayout(boolean show) {
        mTitleLayout.setVisibility(show ? VISIBLE : GONE);
    }

    public void showTitle(boolean show) {
        // INVISIBLE keeps the title's space in the row, so the return button does not shift when
        // the title is hidden.
        mTitleView.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void showReturnButton(boolean show) {
        mReturnButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setTitleBarBackground(int drawableId) {
        mTitleLayout.setBackgroundResource(drawableId);
    }

    public void showFullLayout(boolean show) {
        mFullButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void showBottomLine(boolean show) {
        mBottomLine.setVisibility(show ? VISIBLE : GONE);
    }

    public void showProgressTextViews(boolean show) {
        mPositionView.setVisibility(show ? VISIBLE : GONE);
        mDurationView.setVisibility(show ? VISIBLE : GONE);
    }
}
