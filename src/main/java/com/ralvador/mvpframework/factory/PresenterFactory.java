package com.ralvador.mvpframework.factory;

import com.ralvador.mvpframework.presenter.MvpPresenter;
import com.ralvador.mvpframework.view.MvpView;

/**
 * Makes the presenter of a view.
 */
public interface PresenterFactory<V extends MvpView, P extends MvpPresenter<V>> {
    P createMvpPresenter();
}
