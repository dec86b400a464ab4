package com.ralvador.mvpframework.factory;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.ralvador.mvpframework.presenter.MvpPresenter;

/**
 * Declares the presenter type for the annotated class.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface CreatePresenter {
    Class<? extends MvpPresenter> value();
}
