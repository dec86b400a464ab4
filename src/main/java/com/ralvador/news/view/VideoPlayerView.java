package com.ralvador.news.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.entity.DataSource;
import com.ralvador.news.model.Thumb2Model;
import com.ralvador.videolib.play.VideoPlayerManager;

/**
 * The video box over a comment list: plays the tapped comment's video on the shared player,
 * switches to full screen (the title bar hides and the box fills the screen) and back, and asks
 * its PlayResultCallback for the next video when one ends.
 */
public class VideoPlayerView extends FrameLayout {

    /** Told when the player has been handed the video. */
    public interface OnPlayReadyListener {
        void onPlayReady();
    }

    /**
     * The screen's answer to the player: onPlaying when a video starts, onCompleted when it ends
     * (by default playNext with the list index of the video that ended, which may call
     * continueNext with the following one); the other hooks are the player's pause, resume, error
     * and close.
     */
    public static class PlayResultCallback implements OnPlayReadyListener {
        protected final Fragment fragment;
        protected Thumb2Model mModel;
        protected int mIndex;
        /** The quality the next video plays in (null: the model's own address). */
        protected String mQualityTag;

        public PlayResultCallback(Fragment fragment, Thumb2Model model, int index) {
            this.fragment = fragment;
            this.mModel = model;
            this.mIndex = index;
        }

        @Override
        public void onPlayReady() {
        }

        public void playNext(int index) {
        }

        public void onError() {
        }

        public void playPause(Thumb2Model model, int index) {
        }

        public void playContinue(Thumb2Model model, int index) {
        }

        public void closeVideoView() {
        }

        public void onCompleted() {
            playNext(mIndex);
        }

        public void onPlaying(boolean isPlaying, int progress) {
        }

        public void dealPlayVideo(boolean isPlayNext) {
        }

        /** Whether the next video plays on its own when one ends. */
        public boolean getCanPlayNext() {
            return true;
        }

        /** Whether a recommendation shows when a video ends (this box has none). */
        public boolean canShowREC() {
            return false;
        }

        /** The video that plays now (continueNext keeps it up to date). */
        public Thumb2Model getNextModel(boolean isPlayNext, int index) {
            return mModel;
        }
    }

    private boolean mVideoIsFullScreen;
    private int mNormalWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int mNormalHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private Thumb2Model mModel;
    private OnPlayReadyListener mListener;
    private int mIndex = -1;

    private final OnPlayerEventListener mPlayerListener = new OnPlayerEventListener() {
        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {
            if (eventCode == VideoPlayerManager.EVENT_PLAY_COMPLETE && mListener instanceof PlayResultCallback) {
                PlayResultCallback callback = (PlayResultCallback) mListener;
                if (mIndex >= 0) {
                    callback.mIndex = mIndex;
                }
                callback.onCompleted();
            } else if (eventCode == VideoPlayerManager.EVENT_RENDER_START && mListener instanceof PlayResultCallback) {
                ((PlayResultCallback) mListener).onPlaying(true, (int) bundle.getLong("long_arg2"));
            }
        }
    };

    public VideoPlayerView(Context context) {
        super(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Plays the model's video in this box; the fragment manager and tag name the host screen. */
    public void dealPlayVideo(Activity activity, Thumb2Model model, FragmentManager fragmentManager, String tag, OnPlayReadyListener listener) {
        mListener = listener;
        if (listener instanceof PlayResultCallback) {
            mIndex = ((PlayResultCallback) listener).mIndex;
        }
        play(model);
        if (listener != null && model != null) {
            listener.onPlayReady();
        }
    }

    /** Plays the next (or previous) video in the same box, keeping the full-screen state. */
    public void continueNext(Thumb2Model model, String qualityTag) {
        if (mListener instanceof PlayResultCallback) {
            mIndex++;
            ((PlayResultCallback) mListener).mModel = model;
            ((PlayResultCallback) mListener).mQualityTag = qualityTag;
        }
        play(model);
    }

    /** The end of a video with a recommendation: the box keeps its last frame and plays nothing more. */
    public void renderType() {
        VideoPlayerManager.getInstance().pause();
    }

    private void play(Thumb2Model model) {
        mModel = model;
        String url = model == null ? null : (!TextUtils.isEmpty(model.getUrl()) ? model.getUrl() : model.path);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        manager.removePlayerEventListener(mPlayerListener);
        manager.addPlayerEventListener(mPlayerListener);
        manager.attachContainer(this);
        manager.play(new DataSource(url));
    }

    /** Stops the video and empties the box. */
    public void closeVideo(FragmentManager fragmentManager) {
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        manager.removePlayerEventListener(mPlayerListener);
        if (mModel != null) {
            manager.stop();
        }
        removeAllViews();
        mModel = null;
        mListener = null;
        mIndex = -1;
    }

    public boolean isVideoIsFullScreen() {
        return mVideoIsFullScreen;
    }

    /**
     * Portrait (1) shows the box in its place under the title again; any other orientation fills
     * the screen with it and hides the title.
     */
    public void setVideoFullScreen(Activity activity, int orientation, View titleView) {
        boolean fullScreen = orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (fullScreen == mVideoIsFullScreen) {
            return;
        }
        mVideoIsFullScreen = fullScreen;
        if (titleView != null) {
            titleView.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            if (fullScreen) {
                mNormalWidth = params.width;
                mNormalHeight = params.height;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                params.width = mNormalWidth;
                params.height = mNormalHeight;
            }
            setLayoutParams(params);
        }
        if (activity != null) {
            if (fullScreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
}
