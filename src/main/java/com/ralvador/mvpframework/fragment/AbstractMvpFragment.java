/*
 * Base fragment for the MVP framework that owns a presenter proxy, built at construction from a
 * factory derived from the concrete subclass's class. The presenter, when the proxy yields one, is
 * attached to this fragment as its view in onViewCreated and detached in onDestroyView, so it
 * follows the view's lifetime rather than the fragment's. Lifecycle callbacks log under the
 * subclass's simple name and pass pause, resume, view creation, hidden and visibility changes to
 * the analytics track helper.
 */
package com.ralvador.mvpframework.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alvoro.core.Logger2;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.ralvador.mvpframework.factory.PresenterFactoryHelper;
import com.ralvador.mvpframework.factory.PresenterFactory;
import com.ralvador.mvpframework.presenter.MvpPresenter;
import com.ralvador.mvpframework.proxy.PresenterHost;
import com.ralvador.mvpframework.proxy.PresenterProxy;
import com.ralvador.mvpframework.view.MvpView;

public abstract class AbstractMvpFragment<V extends MvpView, P extends MvpPresenter<V>>
        extends Fragment implements MvpView, PresenterHost<V,P> {
    private final static String PRESENTER_SAVE_KEY = "presenter_save_key";
    /**
     * Created once per fragment instance; the presenter getter and both factory accessors delegate
     * to it.
     */
    private final PresenterProxy<V, P> mPresentProxy;
    /**
     * Set in onAttach to the runtime subclass's simple name, so log lines name the concrete
     * fragment.
     */
    private String TAG;

    public AbstractMvpFragment() {
        // getClass() gives the runtime subclass, so the factory is chosen for it and not for this
        // base class.
        mPresentProxy = new PresenterProxy<>(PresenterFactoryHelper.<V, P>createFactory(getClass()));
    }

    @Override
    public P getMvpPresenter() {
        return mPresentProxy.getMvpPresenter();
    }

    @Override
    public PresenterFactory<V, P> getPresenterFactory() {
        return mPresentProxy.getPresenterFactory();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger2.debug(TAG, "fragment onActivityCreated()");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.TAG = getClass().getSimpleName();
        Logger2.debug(TAG, "fragment onAttach()");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.debug(TAG, "fragment onCreate()");
    }

    @Override
    public void onDestroy() {
        Logger2.debug(TAG, "fragment onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger2.debug(TAG, "fragment onDestroyView()");
        // Pairs with the attach in onViewCreated, so the presenter lets go of the view once it is
        // torn down, even while the fragment itself stays alive, as it does on the back stack.
        if (getMvpPresenter() != null) {
            getMvpPresenter().onDetachMvpView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Logger2.debug(TAG, "fragment onDetach()");
        super.onDetach();
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        Logger2.debug(TAG, "fragment onPause()");
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        Logger2.debug(TAG, "fragment onResume()");
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger2.debug(TAG, "fragment onStart()");
    }

    @Override
    public void onStop() {
        Logger2.debug(TAG, "fragment onStop()");
        super.onStop();
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.debug(TAG, "fragment onViewCreated()");
        if (getMvpPresenter() != null) {
            // Unchecked cast: the concrete subclass must implement V, or the presenter receives an
            // object of the wrong type.
            getMvpPresenter().onAttachMvpView((V) this);
        }
        // Tracking runs after the presenter is attached and after the base class has handled the
        // new view.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setPresenterFactory(PresenterFactory<V, P> presenterFactory) {
        mPresentProxy.setPresenterFactory(presenterFactory);
    }


    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports show and hide changes to the tracking helper after the base class has handled
        // them.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwards the visibility hint to the tracking helper after the base class has stored it.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
