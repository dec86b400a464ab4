/*
 * Builds its player in code: a FrameLayout holding a VideoView, a title, return, close and
 * full-screen buttons, and a one-pixel bottom line, all set up from the arguments of newInstance.
 * A source is set only when src is non-empty, and playback starts at once only when autoPlay is
 * true. The return and full-screen buttons both flip mFullScreen and post the event; this fragment
 * never changes orientation itself. The show methods let the host toggle the overlay views after
 * the view exists, and onPause pauses a playing video through onAudioFocusAbandon.
 */
package com.ralvador.news.fragment;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import de.greenrobot.event.EventBus;

/**
 * Plays one video (src) inline with its title, a return or close button and a full-screen switch.
 * The switch posts a ScreenChangeEvent with the wanted orientation and this player's tag, and the
 * hosting screen changes its layout and orientation.
 */
public class VideoFragment extends BaseFragment {
    private static final String ARG_IMAGE = "image";
    private static final String ARG_SRC = "src";
    private static final String ARG_URL = "url";
    private static final String ARG_TITLE = "title";
    private static final String ARG_SHOW_TITLE = "showTitle";
    private static final String ARG_AUTO_PLAY = "autoPlay";
    private static final String ARG_TAG = "tag";

    private VideoView mVideoView;
    private TextView mTitleView;
    private TextView mCloseButton;
    private TextView mReturnButton;
    private View mBottomLine;
    /**
     * Starts false (portrait); each switchScreen call flips it, so the posted orientations go
     * landscape, portrait, landscape.
     */
    private boolean mFullScreen;

    /** Posted when the player asks for full screen (landscape) or back (portrait). */
    public static class ScreenChangeEvent {
        public final int orientation;
        /**
         * Lets a host with several players tell which one asked.
         */
        public final String tag;

        public ScreenChangeEvent(int orientation, String tag) {
            this.orientation = orientation;
            this.tag = tag;
        }
    }

    public static VideoFragment newInstance(String image, String src, String url, String title, boolean showTitle, boolean autoPlay, String tag) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE, image);
        args.putString(ARG_SRC, src);
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_SHOW_TITLE, showTitle);
        args.putBoolean(ARG_AUTO_PLAY, autoPlay);
        args.putString(ARG_TAG, tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments an empty Bundle is read instead, so every value is null or false: no
        // title shown, no video set, no autoplay.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        FrameLayout root = new FrameLayout(inflater.getContext());
        mVideoView = new VideoView(inflater.getContext());
        root.addView(mVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mTitleView = new TextView(inflater.getContext());
        mTitleView.setText(args.getString(ARG_TITLE));
        mTitleView.setVisibility(args.getBoolean(ARG_SHOW_TITLE) ? View.VISIBLE : View.GONE);
        root.addView(mTitleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        mReturnButton = new TextView(inflater.getContext());
        mReturnButton.setText("<");
        mReturnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchScreen();
            }
        });
        root.addView(mReturnButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        mCloseButton = new TextView(inflater.getContext());
        mCloseButton.setText("x");
        // Starts hidden; showCloseButton reveals it.
        mCloseButton.setVisibility(View.GONE);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback stops before the fragment removes itself; commitAllowingStateLoss lets
                // the removal go through even after the activity has saved its state.
                mVideoView.stopPlayback();
                getActivity().getSupportFragmentManager().beginTransaction().remove(VideoFragment.this).commitAllowingStateLoss();
            }
        });
        root.addView(mCloseButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        TextView fullScreen = new TextView(inflater.getContext());
        fullScreen.setText("[ ]");
        fullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchScreen();
            }
        });
        root.addView(fullScreen, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        mBottomLine = new View(inflater.getContext());
        // One pixel high across the bottom edge; showBottomLine sets its visibility.
        root.addView(mBottomLine, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
        String src = args.getString(ARG_SRC);
        if (!TextUtils.isEmpty(src)) {
            mVideoView.setVideoURI(Uri.parse(src));
            if (args.getBoolean(ARG_AUTO_PLAY)) {
                mVideoView.start();
            }
        }
        return root;
    }

    private void switchScreen() {
        // Flipped before posting, so the first tap asks for landscape and the next one for
        // portrait.
        mFullScreen = !mFullScreen;
        String tag = getArguments() != null ? getArguments().getString(ARG_TAG) : null;
        // Posted on EventBus's default bus, where any subscriber for ScreenChangeEvent receives
        // it.
        EventBus.getDefault().post(new ScreenChangeEvent(mFullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, tag));
    }

    /** Another player took the audio focus: this one pauses. */
    public void onAudioFocusAbandon() {
        // Only a playing video is paused; a call made before onCreateView does nothing.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Forwards touches the host passes in; returns false before the view exists.
        return mVideoView != null && mVideoView.onTouchEvent(event);
    }

    public void showCloseButton(boolean show) {
        // Each show method does nothing until onCreateView has made its view.
        if (mCloseButton != null) mCloseButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showReturnButton(boolean show) {
        if (mReturnButton != null) mReturnButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showTitle(boolean show) {
        if (mTitleView != null) mTitleView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showBottomLine(boolean show) {
        if (mBottomLine != null) mBottomLine.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses the video the same way losing audio focus does.
        onAudioFocusAbandon();
    }
}
