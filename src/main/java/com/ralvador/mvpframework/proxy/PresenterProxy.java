package com.ralvador.mvpframework.proxy;

import com.ralvador.mvpframework.factory.PresenterFactory;
import com.ralvador.mvpframework.presenter.MvpPresenter;
import com.ralvador.mvpframework.view.MvpView;

/**
 * Creates the presenter on first use with its factory and keeps it; a factory set after the
 * presenter exists is not used.
 */
public class PresenterProxy<V extends MvpView, P extends MvpPresenter<V>> {

    private PresenterFactory<V, P> mFactory;
    private P mPresenter;

    public PresenterProxy(PresenterFactory<V, P> factory) {
        mFactory = factory;
    }

    public P getMvpPresenter() {
        if (mPresenter == null && mFactory != null) {
            mPresenter = mFactory.createMvpPresenter();
        }
        return mPresenter;
    }

    public PresenterFactory<V, P> getPresenterFactory() {
        return mFactory;
    }

    public void setPresenterFactory(PresenterFactory<V, P> factory) {
        mFactory = factory;
    }
}
