package com.ralvador.news.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * The player of a live or recorded video stream inside a video card: plays an address on the
 * system player and reports prepared, info (701/702 buffering start/end), completion and errors
 * to its LiveVideoViewCallback.
 */
public class LiveVideoView extends FrameLayout {

    /** What the player reports to the card that holds it. */
    public interface LiveVideoViewCallback {
        void onPrepared();

        void onInfo(int what);

        void onCompletion();

        void onError(int what);
    }

    private final VideoView mVideoView;
    private LiveVideoViewCallback mCallback;
    private boolean mBuffering;
    private boolean mRestart;
    private String mUrl;
    /** The prepared player, whose volume the mute switch sets; null before prepared and after release. */
    private MediaPlayer mPlayer;
    private boolean mMute;

    public LiveVideoView(Context context) {
        this(context, null);
    }

    public LiveVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mBuffering = false;
                mPlayer = mp;
                setMute(mMute);
                if (mCallback != null) {
                    mCallback.onPrepared();
                }
            }
        });
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mBuffering = true;
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    mBuffering = false;
                }
                if (mCallback != null) {
                    mCallback.onInfo(what);
                }
                return true;
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mBuffering = false;
                if (mCallback != null) {
                    mCallback.onCompletion();
                }
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mBuffering = false;
                if (mCallback != null) {
                    mCallback.onError(what);
                }
                return true;
            }
        });
    }

    public void setLiveVideoViewCallback(LiveVideoViewCallback callback) {
        mCallback = callback;
    }

    /** Loads the address; the callback's onPrepared tells when it can start. */
    public void play(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mUrl = url;
        mPlayer = null;
        mBuffering = true;
        mVideoView.setVideoURI(Uri.parse(url));
    }

    public void start() {
        mVideoView.start();
    }

    /** Starts; a stream the user had not paused restarts from its address. */
    public void start(boolean pausedByUser) {
        if (!pausedByUser && mRestart && mUrl != null) {
            mPlayer = null;
            mVideoView.setVideoURI(Uri.parse(mUrl));
        }
        mVideoView.start();
    }

    public void pause() {
        mVideoView.pause();
    }

    /** Pauses; a pause the user did not ask for restarts the stream on the next start. */
    public void pause(boolean pausedByUser) {
        mRestart = !pausedByUser;
        mVideoView.pause();
    }

    /** Stops and lets the player go. */
    public void suspend() {
        mVideoView.stopPlayback();
        mBuffering = false;
        mPlayer = null;
    }

    /** Stops for good (the view is being dropped). */
    public void release() {
        suspend();
    }

    /** Plays without sound, or with; kept for the next address. */
    public void setMute(boolean mute) {
        mMute = mute;
        if (mPlayer != null) {
            mPlayer.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public boolean isBuffering() {
        return mBuffering;
    }

    public boolean isRestart() {
        return mRestart;
    }

    public void setIsRestart(boolean restart) {
        mRestart = restart;
    }

    public void seekTo(long position) {
        mVideoView.seekTo((int) position);
    }

    public long getDuration() {
        return mVideoView.getDuration();
    }

    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }
}
