/*
 * Shows a header search bar with a hint from a shared SearchViewModel, and on tap opens either the
 * login screen or the search screen. The view is its own LifecycleOwner. bind moves its lifecycle
 * to CREATED and observes searchHint, attaching moves it to STARTED so hints start arriving, and
 * detaching moves it to DESTROYED, which removes the observer. bind needs a FragmentActivity
 * context; otherwise searchViewModel stays null, so neither the hint nor searchVisible is ever
 * updated. Attaching hides the search elsewhere through searchVisible. Detaching shows it again
 * only when this instance's attach time is still the one stored in AppConfig.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.library.mvvm.ViewModelHelper
import com.ralvador.news.viewmodel.SearchViewModel
import com.alvoro.core.Logger2
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.ralvador.news.util.AppConfig

@NBSInstrumented
class NewsHeaderSearchView : FrameLayout, LifecycleOwner {
    /**
     * Created on first use, so bind and the attach and detach callbacks share one registry.
     */
    private val mLifecycleRegistry by lazy { LifecycleRegistry(this) }
    private var searchViewModel: SearchViewModel? = null
    private var mSearchView: TextView? = null
    /**
     * The attach time of this instance, compared on detach with the last time saved globally.
     */
    private var mStateTime: Long = 0L

    companion object {
        const val TAG = "NewsHeaderSearchView"
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun bind() {
        Logger2.instance.log(TAG, "bind")
        // Copied into a local value so that the type check below can smart-cast it.
        val context = context
        if (context is FragmentActivity) {
            Logger2.instance.log(TAG, "context match FragmentActivity")
            searchViewModel = ViewModelHelper.getProvider(context).get(SearchViewModel::class.java)
            // Call bind before the view is attached, because setting CREATED afterwards would move
            // the lifecycle back down from STARTED and leave the hint observer inactive.
            mLifecycleRegistry.currentState = Lifecycle.State.CREATED
            // LiveData delivers only while the owner is at least STARTED, so the hint first shows
            // after attach.
            searchViewModel?.searchHint?.observe(this, Observer<String> {
                mSearchView?.text = it
            })
        }
    }

    override val lifecycle: Lifecycle
        get() = mLifecycleRegistry

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mLifecycleRegistry.currentState = Lifecycle.State.STARTED
        mStateTime = System.currentTimeMillis()
        // The global value always holds the time of the most recently attached instance.
        AppConfig.setAttachTime(mStateTime)
        Logger2.instance.log(TAG, "onAttachedToWindow: $mStateTime")
        searchViewModel?.searchVisible?.value = false
    }

    /**
     * For example, header A attaches at 1000 and header B at 2000. A's detach sees 1000, which is
     * not 2000, and leaves searchVisible false; only B's detach sets it back to true.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the most recently attached instance shows the search again
        if (mStateTime == AppConfig.getAttachTime()) {
            Logger2.instance.log(TAG, "onDetachedFromWindow show")
            searchViewModel?.searchVisible?.value = true
        } else {
            Logger2.instance.log(TAG, "onDetachedFromWindow")
        }
        // DESTROYED removes the searchHint observer.
        mLifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        Logger2.instance.log(TAG, "[onFinishInflate]")
        mSearchView = findViewById(R.id.mSearchView)
        setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            // A login flag below the required flag sends the user to login instead of search.
            if (com.ralvador.news.util.ApiConfig.AppConstant.getLoginFlag() < com.ralvador.news.util.ApiConfig.AppConstant.getRequiredFlag()) {
                ARouter.getInstance().build("/BnUserCenter/Login").navigation()
                // The exit and tracking calls are repeated before the early return, so both paths
                // record the click.
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return@setOnClickListener
            }
            ARouter.getInstance().build("/app/Search").navigation()
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
