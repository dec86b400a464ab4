/*
 * Activity base that owns a presenter proxy and ties the presenter's view attachment to the
 * activity lifecycle. The proxy is built in the constructor from a factory derived from the
 * concrete activity's runtime class, and it can be replaced later through setPresenterFactory. In
 * onCreate the activity attaches itself as the presenter's view after super.onCreate, and in
 * onDestroy it detaches before super.onDestroy. The remaining lifecycle callbacks only log, using
 * the simple class name captured in onCreate.
 */
package com.ralvador.mvpframework.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ralvador.mvpframework.factory.PresenterFactory;
import com.ralvador.mvpframework.factory.PresenterFactoryHelper;
import com.ralvador.mvpframework.presenter.MvpPresenter;
import com.ralvador.mvpframework.proxy.PresenterProxy;
import com.ralvador.mvpframework.view.MvpView;
import com.alvoro.core.Logger;

public abstract class AbstractMvpActivity<V extends MvpView, P extends MvpPresenter<V>>
        extends FragmentActivity implements MvpView {
    private PresenterProxy<V, P> mPresentProxy;
    /**
     * Holds the simple class name for logging. It stays null until onCreate assigns it.
     */
    private String               TAG;
    private static final String PRESENTER_SAVE_KEY = "presenter_save_key";

    public AbstractMvpActivity() {
        super();
        // The factory is derived from getClass(), so it reflects the concrete subclass rather than
        // this abstract type.
        mPresentProxy = new PresenterProxy<>(PresenterFactoryHelper.<V, P>createFactory(getClass()));
    }

    public void setPresenterFactory(PresenterFactory<V, P> factory) {
        mPresentProxy.setPresenterFactory(factory);
    }

    public PresenterFactory<V, P> getPresenterFactory() {
        return mPresentProxy.getPresenterFactory();
    }

    public P getMvpPresenter() {
        return mPresentProxy.getMvpPresenter();
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.TAG = this.getClass().getSimpleName();
        Logger.info(this.TAG, "onCreate()");
        if (getMvpPresenter() != null) {
            // Casting this to V relies on the concrete subclass implementing the view type V. The
            // attach happens only after super.onCreate has run and only when the proxy yields a
            // non-null presenter.
            getMvpPresenter().onAttachMvpView((V) this);
        }
    }

    protected void onStart() {
        super.onStart();
        Logger.info(this.TAG, "onStart()");
    }

    protected void onRestart() {
        super.onRestart();
        Logger.info(this.TAG, "onRestart()");
    }

    protected void onResume() {
        super.onResume();
        Logger.info(this.TAG, "onResume()");
    }

    protected void onPause() {
        Logger.info(this.TAG, "onPause()");
        super.onPause();
    }

    protected void onStop() {
        Logger.info(this.TAG, "onStop()");
        super.onStop();
    }

    protected void onDestroy() {
        Logger.info(this.TAG, "onDestroy()");
        if (getMvpPresenter() != null) {
            // The view is detached before super.onDestroy, so the presenter drops its reference
            // while the activity is still in a usable state.
            getMvpPresenter().onDetachMvpView();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
