package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

/** The unread-count badge of the user's message tabs: a {@link BadgeView} at the target's top right. */
public class UserInfoBadgeView extends BadgeView {

    public UserInfoBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserInfoBadgeView(Context context, View target) {
        super(context, target);
        setBadgePosition(POSITION_TOP_RIGHT);
        setBadgeMargin(0, 0);
    }

    /** Shows the badge (animated when asked); a dot badge shows no count text. */
    public void show(boolean animate, Animation anim, boolean dot) {
        if (dot) {
            setText("");
        }
        show();
        if (animate && anim != null) {
            startAnimation(anim);
        }
    }
}
