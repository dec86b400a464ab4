// Stand-in for PlayerBase (com.kk.taurus.playerbase) ReceiverGroup: the covers of one player and the values they share.
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;
import android.view.View;

import com.kk.taurus.playerbase.event.OnPlayerEventListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The covers of one player by key, the values they share, and the tap handler its click cover gives
 * the video. Player events given to the group reach every cover; a cover's own events and requests
 * reach the other covers and the group's receiver-event listener.
 */
public class ReceiverGroup implements OnPlayerEventListener {
    private final GroupValue groupValue;
    private final Map<String, BaseCover> receivers = new LinkedHashMap<>();
    private View.OnClickListener clickListener;
    private OnReceiverEventListener receiverEventListener;
    private PlayerStateGetter playerStateGetter;

    public ReceiverGroup() {
        this(new GroupValue());
    }

    public ReceiverGroup(GroupValue groupValue) {
        this.groupValue = groupValue == null ? new GroupValue() : groupValue;
    }

    public GroupValue getGroupValue() {
        return groupValue;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public View.OnClickListener getOnClickListener() {
        return clickListener;
    }

    /** Adds a cover under the key (replacing one held there) and binds it. */
    public void addReceiver(String key, BaseCover cover) {
        BaseCover old = receivers.put(key, cover);
        if (old != null) {
            old.onReceiverUnBind();
            old.bind(null, null);
        }
        cover.bind(this, key);
        cover.onReceiverBind();
    }

    /** The cover held under the key. */
    public BaseCover getReceiver(String key) {
        return receivers.get(key);
    }

    public void setOnReceiverEventListener(OnReceiverEventListener listener) {
        this.receiverEventListener = listener;
    }

    public void setPlayerStateGetter(PlayerStateGetter getter) {
        this.playerStateGetter = getter;
    }

    public PlayerStateGetter getPlayerStateGetter() {
        return playerStateGetter;
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        for (BaseCover cover : new ArrayList<>(receivers.values())) {
            cover.onPlayerEvent(eventCode, bundle);
        }
    }

    void onReceiverEvent(BaseCover from, int eventCode, Bundle bundle) {
        for (BaseCover cover : new ArrayList<>(receivers.values())) {
            if (cover != from) {
                cover.onReceiverEvent(eventCode, bundle);
            }
        }
        if (receiverEventListener != null) {
            receiverEventListener.onReceiverEvent(eventCode, bundle);
        }
    }
}
