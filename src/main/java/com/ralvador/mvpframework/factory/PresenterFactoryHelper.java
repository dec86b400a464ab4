package com.ralvador.mvpframework.factory;

import com.ralvador.mvpframework.presenter.MvpPresenter;
import com.ralvador.mvpframework.view.MvpView;

/**
 * Builds the factory that a view class declares with @CreatePresenter.
 */
public final class PresenterFactoryHelper {

    private PresenterFactoryHelper() {
    }

    /** The factory of the presenter class that viewClass (or a superclass) declares, or null when none is declared. */
    public static <V extends MvpView, P extends MvpPresenter<V>> PresenterFactory<V, P> createFactory(Class<?> viewClass) {
        CreatePresenter annotation = viewClass.getAnnotation(CreatePresenter.class);
        if (annotation == null) {
            return null;
        }
        final Class<? extends MvpPresenter> presenterClass = annotation.value();
        return new PresenterFactory<V, P>() {
            @Override
            @SuppressWarnings("unchecked")
            public P createMvpPresenter() {
                try {
                    return (P) presenterClass.newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalStateException("cannot create presenter " + presenterClass.getName(), e);
                }
            }
        };
    }
}
