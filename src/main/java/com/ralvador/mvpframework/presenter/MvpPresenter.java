package com.ralvador.mvpframework.presenter;

import com.ralvador.mvpframework.view.MvpView;

/**
 * Holds its view while the view is attached (between onAttachMvpView and onDetachMvpView).
 */
public abstract class MvpPresenter<V extends MvpView> {

    private V mMvpView;

    public void onAttachMvpView(V mvpView) {
        mMvpView = mvpView;
    }

    public void onDetachMvpView() {
        mMvpView = null;
    }

    /** The attached view, or null when none is attached. */
    public V getMvpView() {
        return mMvpView;
    }
}
