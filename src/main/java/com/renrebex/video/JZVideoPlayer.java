package com.renrebex.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A video view of the JZ player: JZMediaManager plays for the view CurrentPlayerHolder names and
 * tells it how playback goes; the view keeps the playback state.
 */
public class JZVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    public int currentState = CURRENT_STATE_NORMAL;
    public int bufferProgress;

    public JZVideoPlayer(Context context) {
        super(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stops whatever plays: the owning view goes back to normal and the media player is freed. */
    public static void releaseAllVideos() {
        JZVideoPlayer current = CurrentPlayerHolder.getCurrentJzvd();
        if (current != null) {
            current.currentState = CURRENT_STATE_NORMAL;
            CurrentPlayerHolder.setCurrentJzvd(null);
        }
        JZMediaManager.CURRENT_PLAYING_URL = null;
        JZMediaManager.instance().releaseMediaPlayer();
    }

    public void onPrepared() {
        currentState = CURRENT_STATE_PLAYING;
    }

    public void onAutoCompletion() {
        currentState = CURRENT_STATE_AUTO_COMPLETE;
    }

    public void setBufferProgress(int percent) {
        bufferProgress = percent;
    }

    public void onSeekComplete() {
    }

    public void onError(int what, int extra) {
        currentState = CURRENT_STATE_ERROR;
    }

    public void onInfo(int what, int extra) {
    }

    public void onVideoSizeChanged() {
        requestLayout();
    }
}
