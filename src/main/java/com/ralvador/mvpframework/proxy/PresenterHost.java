package com.ralvador.mvpframework.proxy;

import com.ralvador.mvpframework.factory.PresenterFactory;
import com.ralvador.mvpframework.presenter.MvpPresenter;
import com.ralvador.mvpframework.view.MvpView;

/**
 * A view that owns a presenter made by a replaceable factory.
 */
public interface PresenterHost<V extends MvpView, P extends MvpPresenter<V>> {

    P getMvpPresenter();

    PresenterFactory<V, P> getPresenterFactory();

    void setPresenterFactory(PresenterFactory<V, P> presenterFactory);
}
