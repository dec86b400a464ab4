// Stand-in for PlayerBase (com.kk.taurus.playerbase) BaseCover: a receiver with its own view laid over the player.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Makes its view at construction (onCreateCoverView), is bound to a group (ReceiverGroup) that tells it of
 * player, error and receiver events and shares values, and hears when its view is attached to or
 * detached from a window. Requests (pause, resume, seek) and its own events go back through the group.
 */
public abstract class BaseCover {
    /** Request codes sent to the group's listener by requestPause, requestResume and requestSeek. */
    public static final int CODE_REQUEST_PAUSE = -66001;
    public static final int CODE_REQUEST_RESUME = -66003;
    public static final int CODE_REQUEST_SEEK = -66005;

    private static final int LEVEL_MEDIUM = 1 << 5;
    private static final int LEVEL_HIGH = 1 << 6;

    private final Context mContext;
    private final View mCoverView;
    private ReceiverGroup mGroup;
    private GroupValue mOwnValue;
    private String mKey;

    public BaseCover(Context context) {
        mContext = context;
        mCoverView = onCreateCoverView(context);
        if (mCoverView != null) {
            mCoverView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    onCoverAttachedToWindow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    onCoverDetachedToWindow();
                }
            });
        }
    }

    protected abstract View onCreateCoverView(Context context);

    public abstract void onPlayerEvent(int eventCode, Bundle bundle);

    public abstract void onErrorEvent(int eventCode, Bundle bundle);

    public abstract void onReceiverEvent(int eventCode, Bundle bundle);

    public Bundle onPrivateEvent(int eventCode, Bundle bundle) {
        return null;
    }

    public void onReceiverBind() {
    }

    public void onReceiverUnBind() {
    }

    protected void onCoverAttachedToWindow() {
    }

    protected void onCoverDetachedToWindow() {
    }

    public int getCoverLevel() {
        return levelLow(0);
    }

    protected int levelLow(int priority) {
        return priority;
    }

    protected int levelMedium(int priority) {
        return LEVEL_MEDIUM + priority;
    }

    protected int levelHigh(int priority) {
        return LEVEL_HIGH + priority;
    }

    public Context getContext() {
        return mContext;
    }

    public View getView() {
        return mCoverView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return mCoverView == null ? null : (T) mCoverView.findViewById(id);
    }

    public void setCoverVisibility(int visibility) {
        if (mCoverView != null) {
            mCoverView.setVisibility(visibility);
        }
    }

    /** The key the group holds this cover under. */
    public Object getTag() {
        return mKey;
    }

    public GroupValue getGroupValue() {
        if (mGroup != null) {
            return mGroup.getGroupValue();
        }
        if (mOwnValue == null) {
            mOwnValue = new GroupValue();
        }
        return mOwnValue;
    }

    public PlayerStateGetter getPlayerStateGetter() {
        return mGroup == null ? null : mGroup.getPlayerStateGetter();
    }

    protected void notifyReceiverEvent(int eventCode, Bundle bundle) {
        if (mGroup != null) {
            mGroup.onReceiverEvent(this, eventCode, bundle);
        }
    }

    protected void requestPause(Bundle bundle) {
        notifyReceiverEvent(CODE_REQUEST_PAUSE, bundle);
    }

    protected void requestResume(Bundle bundle) {
        notifyReceiverEvent(CODE_REQUEST_RESUME, bundle);
    }

    protected void requestSeek(Bundle bundle) {
        notifyReceiverEvent(CODE_REQUEST_SEEK, bundle);
    }

    void bind(ReceiverGroup group, String key) {
        mGroup = group;
        mKey = key;
    }
}
