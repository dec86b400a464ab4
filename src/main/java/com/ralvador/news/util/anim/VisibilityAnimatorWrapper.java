package com.ralvador.news.util.anim;

import android.view.View;

/**
 * Shows and hides a page's tab area as its list scrolls: hidden while the list moves on (scroll
 * up), shown again when it comes back (scroll down). TabAnimator is the one pages hand to their lists.
 */
public class VisibilityAnimatorWrapper {
    private final View mView;

    public VisibilityAnimatorWrapper(View target) {
        mView = target;
    }

    public void onScrollUp() {
        mView.animate().translationY(-mView.getHeight()).alpha(0f);
    }

    public void onScrollDown() {
        mView.animate().translationY(0f).alpha(1f);
    }
}
