package com.ralvador.news.util.anim;

import android.app.Activity;
import android.view.View;

/**
 * Animator of a page's tab area (the view given), handed by a pager page to the lists it holds.
 */
public class TabAnimator extends VisibilityAnimatorWrapper {
    protected final Activity mActivity;
    protected final View mTarget;

    public TabAnimator(Activity activity, View target) {
        super(target);
        mActivity = activity;
        mTarget = target;
    }
}
