/*
 * Shows the user's favourites in a pager whose adapter holds a single FavouriteFragment built with
 * newInstance(0). onCreate inflates the layout, switches the status bar to dark text, attaches the
 * pager adapter and hides the title bar's right area. onResume then styles the inherited
 * mTitleView and wires its back button to finish. The remaining lifecycle and touch overrides
 * forward to the base class around the instrumentation hooks.
 */
package com.ralvador.news

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ralvador.core.view.DeprecatedTitleView
import com.ralvador.core.view.FlingLeftViewPager
import com.ralvador.module.news.R
import com.ralvador.news.fragment.FavouriteFragment
import com.ralvador.news.util.StatusBarTextColorHelper
import com.github.mzule.activityrouter.annotation.Router
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine

/**
 * Reachable through the router under this path.
 */
@Router("v1/mycollection")
@NBSInstrumented
class FavouriteListActivity : BaseDqdActivity() {
    private var mViewContainer: FlingLeftViewPager? = null
    private var adapter: FavouriteListPagerAdapter? = null
    /**
     * The title bar's back button closes the screen; this listener is attached in onResume.
     */
    private val mTitleViewListener: DeprecatedTitleView.TitleViewListener = object : DeprecatedTitleView.TitleViewListenerAdapter() {
        override fun onLeftClick() {
            finish()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(FavouriteListActivity::class.java?.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favourite_list)
        StatusBarTextColorHelper.setDarkStatusBar(this)
        // The pager gets a state adapter backed by supportFragmentManager and keeps up to four
        // pages on each side of the current one alive.
        mViewContainer = findViewById(R.id.base_tournament_container)
        adapter = FavouriteListPagerAdapter(supportFragmentManager)
        mViewContainer?.adapter = adapter
        mViewContainer?.visibility = View.VISIBLE
        mViewContainer?.offscreenPageLimit = 4
        mTitleView?.rightLayout?.visibility = View.GONE
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Title text, colours and listener are reapplied on every resume, after super.onResume;
     * background and divider share one colour, and the divider line is hidden.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FavouriteListActivity::class.java.name)
        super.onResume()
        mTitleView?.setLeftButton(R.drawable.return_btn_style3)
        mTitleView?.setTitleViewListener(mTitleViewListener)
        mTitleView?.setTitle(getString(R.string.my_fav), R.dimen.lib_font_size2, R.color.lib_color_font2)
        mTitleView?.setBackgroundColor(resources.getColor(R.color.v7_background_color1))
        mTitleView?.setDrivderColor(resources.getColor(R.color.v7_background_color1))
        mTitleView?.showLine(false)
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(motionEvent)
        return super.dispatchTouchEvent(motionEvent)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FavouriteListActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FavouriteListActivity::class.java?.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FavouriteListActivity::class.java?.name)
        super.onStop()
    }


    /**
     * fm is asserted non-null. The fragments array is created once per adapter, so getItem returns
     * the same FavouriteFragment instance each time, and getCount is the array size, 1.
     */
    private inner class FavouriteListPagerAdapter(fm: FragmentManager?) : FragmentStatePagerAdapter(fm!!) {
        var fragments: Array<Fragment> = arrayOf(FavouriteFragment.newInstance(0))
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

    }
}
