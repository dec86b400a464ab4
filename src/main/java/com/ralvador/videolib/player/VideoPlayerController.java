package com.ralvador.videolib.player;

import android.app.Activity;
import android.view.ViewGroup;

import com.kk.taurus.playerbase.c.e;
import com.kk.taurus.playerbase.receiver.GroupValue;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.kk.taurus.playerbase.render.c;
import com.ralvador.videolib.play.VideoPlayerManager;

import java.lang.ref.WeakReference;

/**
 * What a screen needs of the shared player (VideoPlayerManager): its events, the activity it
 * plays in, controller settings, where it draws and muting.
 */
public class VideoPlayerController {

    private static final VideoPlayerController INSTANCE = new VideoPlayerController();

    private WeakReference<Activity> mActivity;
    private VideoPlayerListener mListener;

    public static VideoPlayerController getInstance() {
        return INSTANCE;
    }

    public void addPlayerEventListener(e listener) {
        VideoPlayerManager.getInstance().addPlayerEventListener(listener);
    }

    public void removePlayerEventListener(e listener) {
        VideoPlayerManager.getInstance().removePlayerEventListener(listener);
    }

    /** The activity the player shows in. */
    public void attach(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    /** The activity the player shows in, turned to the given orientation (full screen). */
    public void attachActivity(Activity activity, int orientation) {
        attach(activity);
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    /** A setting the player's controls read, e.g. "controller_top_enable". */
    public void setConfig(String key, Object value) {
        GroupValue groupValue = VideoPlayerManager.getInstance().getGroupValue();
        if (groupValue != null) {
            groupValue.c(key, value);
        }
    }

    /** Whether the screen may turn with the device: while the controls offer the full-screen switch. */
    public boolean isRotationEnabled() {
        GroupValue groupValue = VideoPlayerManager.getInstance().getGroupValue();
        return groupValue == null || groupValue.getBoolean("screen_switch_enable", true);
    }

    public void setListener(VideoPlayerListener listener) {
        mListener = listener;
    }

    public VideoPlayerListener getListener() {
        return mListener;
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        VideoPlayerManager.getInstance().setAspectRatio(aspectRatio);
    }

    /** The player draws on a TextureView. */
    public void setRenderView(c render) {
    }

    public void attachContainer(ViewGroup container, boolean updateRender) {
        VideoPlayerManager.getInstance().attachContainer(container);
    }

    public void setMute(boolean mute) {
        VideoPlayerManager.getInstance().setMute(mute);
    }

    /** Stops and frees the player; the activity is let go. */
    public void release() {
        VideoPlayerManager.getInstance().release();
        mActivity = null;
    }
}
