package com.ralvador.mvpframework.view;

/**
 * Base of the screens' view contracts.
 */
public interface BaseView extends MvpView {
}
