package com.ralvador.videolib.player;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.GroupValue;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.kk.taurus.playerbase.render.TextureRenderLayoutOption;
import com.ralvador.videolib.cover.ClickJumpCover;
import com.ralvador.videolib.play.PlayerFactory;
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
    private OnPlayerEventListener mOnPlayerEventListener;

    /** setupPlayer's type of a page whose video a tap leaves for another page (its "click_jump_cover"). */
    public static final int TYPE_CLICK_JUMP = 2;

    public static VideoPlayerController getInstance() {
        return INSTANCE;
    }

    public void addPlayerEventListener(OnPlayerEventListener listener) {
        VideoPlayerManager.getInstance().addPlayerEventListener(listener);
    }

    public void removePlayerEventListener(OnPlayerEventListener listener) {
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
            groupValue.putObject(key, value);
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
    public void setRenderView(TextureRenderLayoutOption render) {
    }

    public void attachContainer(ViewGroup container, boolean updateRender) {
        VideoPlayerManager.getInstance().attachContainer(container);
    }

    public void setMute(boolean mute) {
        VideoPlayerManager.getInstance().setMute(mute);
    }

    /**
     * Gives the shared player a new receiver group for the page, keeping the values the last one
     * shared (the data source it plays). TYPE_CLICK_JUMP: a tap on the video goes to the group's
     * "click_jump_cover".
     */
    public void setupPlayer(Context context, int type) {
        GroupValue shared = VideoPlayerManager.getInstance().getGroupValue();
        ReceiverGroup group = PlayerFactory.getInstance().createReceiverGroup(context, shared);
        if (type == TYPE_CLICK_JUMP) {
            ClickJumpCover cover = new ClickJumpCover(context);
            group.addReceiver("click_jump_cover", cover);
            group.setOnClickListener(cover);
        }
        VideoPlayerManager.getInstance().setReceiverGroup(group);
    }

    /** The values the shared player's receivers share; null before a player was set up. */
    public GroupValue getGroupData() {
        return VideoPlayerManager.getInstance().getGroupValue();
    }

    public ReceiverGroup getReceiverGroup() {
        return VideoPlayerManager.getInstance().getReceiverGroup();
    }

    /** The render the page asks for: the player draws on a TextureView (setRenderView). */
    public void setRender(TextureRenderLayoutOption render) {
        setRenderView(render);
    }

    /** Moves the player's picture into the container. */
    public void attachContainer(ViewGroup container) {
        VideoPlayerManager.getInstance().attachContainer(container);
    }

    /** Plays the data source from the start. */
    public void play(DataSource dataSource) {
        VideoPlayerManager.getInstance().play(dataSource);
    }

    /** Goes on with the paused video. */
    public void resume() {
        VideoPlayerManager.getInstance().resume();
    }

    /** The page's listener of the player's events, in place of the one it set before. */
    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        removePlayerEventListener(mOnPlayerEventListener);
        mOnPlayerEventListener = listener;
        addPlayerEventListener(listener);
    }

    public void setMuted(boolean muted) {
        setMute(muted);
    }

    /** Stops and frees the player; the activity is let go. */
    public void release() {
        VideoPlayerManager.getInstance().release();
        mActivity = null;
    }
}
