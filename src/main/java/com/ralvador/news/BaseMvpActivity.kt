/*
 * Base for MVP activities that connects lifecycle observers to the activity lifecycle. Its finish
 * cancels pending requests and, unless turned off, starts MainActivity when CustomTinkerLike
 * reports state 0. setNeedJumpMain keeps this class's flag in step with the parent's.
 */
package com.ralvador.news

import android.content.Intent
import android.view.MotionEvent
import androidx.lifecycle.LifecycleObserver
import com.ralvador.tinker.CustomTinkerLike
import com.ralvador.mvpframework.presenter.MvpPresenter
import com.ralvador.mvpframework.view.MvpView

abstract class BaseMvpActivity<V : MvpView, P : MvpPresenter<V>> : com.ralvador.mvpframework.activity.BaseDqdActivity<V, P>() {
    override fun getActivity(): BaseMvpActivity<V, P> {
        return this
    }
    override fun addLifeCycleObserve(observer: LifecycleObserver) {
        lifecycle.addObserver(observer);
    }

    override fun removeLifeCycleObserve(observer: LifecycleObserver) {
        lifecycle.removeObserver(observer)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }


    override fun setNeedJumpMain(needJumpMain: Boolean) {
        super.setNeedJumpMain(needJumpMain)
        // Keeps the local flag in step with the parent's, since finish reads only the local one.
        isNeedJumpToMainActivity = needJumpMain
    }

    private var isNeedJumpToMainActivity = true
    override fun finish() {
        // Requests are cancelled before finishing so their callbacks do not reach a closing
        // screen.
        cancelRequest()
        super.finish()
        if (!isNeedJumpToMainActivity) return;
        // MainActivity is started only while the flag is true and the reported state is 0.
        if (CustomTinkerLike.getMainActivityState() == 0) {
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

}
