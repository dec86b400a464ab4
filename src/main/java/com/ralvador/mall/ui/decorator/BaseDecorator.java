package com.ralvador.mall.ui.decorator;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A part of a screen with a layout of its own: onCreate inflates it into the container it is
 * given, then the subclass finds its views in it by id.
 */
public abstract class BaseDecorator {

    protected Activity mActivity;
    protected View mRootView;

    protected abstract int getLayoutId();

    public void onCreate(Activity activity, Bundle parameter, ViewGroup container) {
        mActivity = activity;
        mRootView = LayoutInflater.from(activity).inflate(getLayoutId(), container, false);
        container.addView(mRootView);
        onCreate(parameter);
    }

    protected void onCreate(Bundle parameter) {
    }

    public <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }

    protected <T extends View> T find(int id) {
        return findViewById(id);
    }

    /** Hides the part's views. */
    public void hide() {
        mRootView.setVisibility(View.GONE);
    }
}
