package com.ralvador.mvpframework.view;

/**
 * The view side of a presenter: an activity or fragment the presenter is attached to.
 */
public interface MvpView {
}
