/*
 * Declares the engine the JZ views play through: setters register one listener per event kind
 * (prepared, completion, buffering, seek done, error, info, size change), then calls set the
 * source with request headers and the output surface, control playback, and release. Positions and
 * duration are long values.
 */
package com.renrebex.video;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import java.util.Map;

/**
 * A media player the JZ video views play through, with the callbacks they listen to.
 */
public interface VideoMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(VideoMediaPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(VideoMediaPlayer player);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(VideoMediaPlayer player, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(VideoMediaPlayer player);
    }

    interface OnErrorListener {
        /**
         * The boolean result goes back to whatever engine raised the error; its meaning is left to
         * each implementation.
         */
        boolean onError(VideoMediaPlayer player, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(VideoMediaPlayer player, int what, int extra);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(VideoMediaPlayer player, int width, int height, int sarNum, int sarDen);
    }

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    /**
     * Headers travel with the URI to the source; the method may throw IOException when the source
     * cannot be set.
     */
    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws java.io.IOException;

    void setSurface(Surface surface);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setLooping(boolean looping);

    void setMute(boolean mute);

    void setVolume(float left, float right);

    void prepareAsync();

    void start();

    void pause();

    void seekTo(long positionMs);

    long getCurrentPosition();

    long getDuration();

    void release();
}
