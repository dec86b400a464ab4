package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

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
}
