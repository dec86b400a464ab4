// Stand-in for PlayerBase (com.kk.taurus.playerbase) ReceiverGroup: the covers of one player and the values they share.
package com.kk.taurus.playerbase.receiver;

import android.view.View;

/** The values the group's covers share, and the tap handler its click cover gives the video. */
public class k_2 {
    private final GroupValue groupValue;
    private View.OnClickListener clickListener;

    public k_2() {
        this(new GroupValue());
    }

    public k_2(GroupValue groupValue) {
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
}
