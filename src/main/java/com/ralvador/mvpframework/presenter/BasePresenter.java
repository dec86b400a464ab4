package com.ralvador.mvpframework.presenter;

import com.ralvador.mvpframework.view.BaseView;

/**
 * Base of the screens' presenter contracts.
 */
public abstract class BasePresenter<V extends BaseView> extends MvpPresenter<V> {
}
