package com.ralvador.news.util.anim;

import android.view.View;

/**
 * Shows and hides a page's tab area as its list scrolls: hidden while the list moves on (scroll
 * up), shown again when it comes back (scroll down).
 */
public class VisibilityAnimatorWrapper {
    private final View mTarget;

    public VisibilityAnimatorWrapper(View target) {
        mTarget = target;
    }

    public void onScrollUp() {
        mTarget.animate().translationY(-mTarget.getHeight()).alpha(0f);
    }

    public void onScrollDown() {
        mTarget.animate().translationY(0f).alpha(1f);
    }
}
