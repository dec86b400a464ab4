/*
 * MVP base screen over the framework's generic BaseDqdActivity that mainly changes what finish
 * does. finish cancels requests, closes the screen, and when jumping is allowed and
 * CustomTinkerLike reports main activity state 0, starts MainActivity. setNeedJumpMain records the
 * flag both in the superclass and in a local field that finish reads.
 */
package com.ralvador.news;

import androidx.lifecycle.LifecycleObserver;
import android.content.Intent;
import android.view.MotionEvent;

import com.ralvador.mvpframework.presenter.MvpPresenter;
import com.ralvador.mvpframework.view.MvpView;
import com.ralvador.tinker.CustomTinkerLike;

public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends com.ralvador.mvpframework.activity.BaseDqdActivity<V, P> {

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Defaults to true, so the MainActivity launch depends only on the state check until a caller
     * turns it off.
     */
    private boolean isNeedJumpToMainActivity = true;

    @Override
    public void setNeedJumpMain(boolean jumpMain) {
        super.setNeedJumpMain(jumpMain);
        this.isNeedJumpToMainActivity = jumpMain;
    }

    @Override
    public void finish() {
        cancelRequest();
        super.finish();
        // Checked after super.finish, so the new screen is started from a screen that is already
        // finishing.
        if (isNeedJumpToMainActivity && CustomTinkerLike.getMainActivityState() == 0) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public BaseMvpActivity getActivity() {
        return this;
    }
    
    @Override
    public void addLifeCycleObserve(LifecycleObserver observer) {
        getLifecycle().addObserver(observer);
    }

    @Override
    public void removeLifeCycleObserve(LifecycleObserver observer) {
        getLifecycle().removeObserver(observer);
    }
}
