/*
 * Base activity that adds edge swipe-to-close, padding for the status and navigation bars,
 * title-bar lookup, a main-looper handler for delayed tasks, a resume timer and a night-mode
 * overlay window. onCreate creates the handler and the SwipeBackActivityHelper before init
 * configures the parallax back layout, and onPostCreate finishes the helper setup. All
 * setContentView overloads end in the two-argument one, which pads the view and picks up the title
 * bar. night adds a translucent view through the window manager and day removes it; onDestroy also
 * removes it if it is still attached.
 */
package com.ralvador.news

import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.ralvador.core.NavigationBarHelper
import com.ralvador.core.view.DeprecatedTitleView
import com.ralvador.library.swipe.SwipeBackActivityHelper
import com.ralvador.library.swipe.SwipeBackLayout
import com.ralvador.library.swipe.SwipeBackUtils
import com.ralvador.news.util.StatusBarUtils
import com.ralvador.event.NightModeEvent
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ScreenUtils
import com.ralvador.news.view.MarkTextView
import com.alvoro.core.Logger2
import com.renvato.core.R
import com.github.anzewei.parallaxbacklayout.ParallaxBack
import com.github.anzewei.parallaxbacklayout.ParallaxHelper
import com.github.anzewei.parallaxbacklayout.widget.ParallaxBackLayout
import de.greenrobot.event.EventBus

@ParallaxBack(edge = ParallaxBack.Edge.LEFT)
open class BaseDqdActivity : BaseAnimActivity() {
    /**
     * Created in onCreate; getSwipeBackLayout dereferences it with !!, so the swipe methods throw
     * if called before onCreate.
     */
    private var mHelper: SwipeBackActivityHelper? = null
    /**
     * Bound to the main looper; onDestroy clears its queue so delayed runnables never run after
     * destruction.
     */
    private var __handler__: Handler? = null
    /**
     * mResumeTimestamp marks the last resume; mResumeTime stays 0 while resumed and holds the last
     * visible span after a pause; isResumeEnable reads both.
     */
    var mResumeTimestamp = 0L
    var mResumeTime = 0L
    @JvmField
    var mTitleView: DeprecatedTitleView? = null
    var mShadowContainer: ViewGroup? = null
    private var isNeedJumpMain = true
    /**
     * Created lazily by night and reused on later calls.
     */
    var mNightView: View? = null

    open fun supportSlideBack(): Boolean {
        return true
    }

    open fun needTitleTransparent(): Boolean {
        return true
    }

    open fun fullSlide(): Boolean {
        return true
    }

    /**
     * edgeMode becomes 0 only when both the argument and fullSlide() are true, otherwise 1; init
     * passes true, so fullSlide() alone decides.
     */
    private fun openFullSlideBack(needFullSlide: Boolean) {
        if (needFullSlide && fullSlide()) {
            val parallaxBackLayout: ParallaxBackLayout? = ParallaxHelper.getParallaxBackLayout(this, true)
            parallaxBackLayout?.edgeMode = 0
        } else {
            val parallaxBackLayout: ParallaxBackLayout? = ParallaxHelper.getParallaxBackLayout(this, true)
            parallaxBackLayout?.edgeMode = 1
        }
    }

    open fun initShadowContainer() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature has to be requested before super.onCreate and before any content is
        // set, or the platform rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        __handler__ = Handler(Looper.getMainLooper())
        super.onCreate(savedInstanceState)
        // The translucent pixel format is used only on API 30 and above, and only when ScreenUtils
        // asks for it.
        if (ScreenUtils.needTranslucentFormat() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setFormat(PixelFormat.TRANSLUCENT)
        }

        mHelper = SwipeBackActivityHelper(this)
        with(mHelper) {
            mHelper?.setListener(mSwipeBackActivityHelperListener)
            // Translucency is on for every version except Android 8.0 (API 26), where it follows
            // isTranslucentOrFloating().
            mHelper?.setTranslucentEnabled(Build.VERSION.SDK_INT != Build.VERSION_CODES.O || isTranslucentOrFloating())
        }
        init()
    }

    private fun init() {
        ParallaxHelper.disableParallaxBack(this)
        openFullSlideBack(true)
        ParallaxHelper.getParallaxBackLayout(this, true)?.setLayoutType(0, null)
        if (needTitleTransparent()) {
            StatusBarUtils.setTitleTransparent(this)
        }
        // This relies on mHelper already being set, which onCreate does before calling init.
        setSwipeBackEnable(supportSlideBack())
    }

    protected open fun getImageView(id: Int): ImageView {
        return findViewById<View>(id) as ImageView
    }

    open fun getTextView(id: Int): TextView {
        return findViewById<View>(id) as TextView
    }

    open fun getEdit(id: Int): EditText {
        return findViewById<View>(id) as EditText
    }

    open fun getButton(id: Int): Button {
        return findViewById<View>(id) as Button
    }

    open fun getImageButton(id: Int): ImageButton {
        return findViewById<View>(id) as ImageButton
    }

    fun getUsername(id: Int): MarkTextView {
        return findViewById<View>(id) as MarkTextView
    }

    fun setSwipeBackEnable(enable: Boolean) {
        getSwipeBackLayout()!!.setSwipeBackEnable(enable)
    }

    override fun setContentView(layoutResID: Int) {
        // Inflating here routes the view through the View overloads, which pad it and find the
        // title; if inflation throws, the platform inflates it and the same work is done on the
        // first child of the content view.
        try {
            val view = LayoutInflater.from(this).inflate(layoutResID, null)
            setContentView(view)
        } catch (e: Exception) {
            super.setContentView(layoutResID)
            (findViewById<View>(R.id.content) as ViewGroup).let {
                if (needPaddingNavigationBar()) {
                    NavigationBarHelper.applyPadding(it.getChildAt(0))
                }
                val v = it.getChildAt(0).findViewById<View>(R.id.titlebar_layout)
                if (v is DeprecatedTitleView) {
                    mTitleView = v
                    // The top padding equals the status bar height, so the title sits below a
                    // transparent status bar.
                    mTitleView?.setPadding(0, AppUtils.getStatusBarHeight(activity), 0, 0)
                }
            }
        }
    }

    override fun setContentView(view: View) {
        setContentView(view, null)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        // Null params fall back to the one-argument super call.
        params?.let { super.setContentView(view, it) } ?: super.setContentView(view)
        if (needPaddingNavigationBar()) {
            NavigationBarHelper.applyPadding(view)
        }
        // The view may be null; the is-check skips padding in that case.
        with(view.findViewById<View>(R.id.titlebar_layout)) {
            if (this is DeprecatedTitleView) {
                this@BaseDqdActivity.mTitleView = this
                mTitleView?.setPadding(0, AppUtils.getStatusBarHeight(activity), 0, 0)
            }
        }
    }

    override fun onDestroy() {
        // Removing only while the view has a parent avoids removing a view that is not attached;
        // it runs before super.onDestroy, while the window still exists.
        mNightView?.takeIf { it.parent != null }?.let { windowManager.removeViewImmediate(it) }
        super.onDestroy()
        __handler__?.removeCallbacksAndMessages(null)
    }

    private fun getSwipeBackLayout(): SwipeBackLayout? {
        return mHelper!!.getSwipeBackLayout()
    }

    override fun onResume() {
        super.onResume()
        mResumeTimestamp = System.currentTimeMillis()
        mResumeTime = 0L
    }

    override fun onPause() {
        super.onPause()
        // For example, resumed at 1,000 ms and paused at 1,900 ms gives 900.
        mResumeTime = System.currentTimeMillis() - mResumeTimestamp
        Logger2.log(TAG, "onPause time:$mResumeTime")
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mHelper?.onPostCreate()
    }

    fun scrollToFinishActivity() {
        // The activity is prepared before the layout animates it off screen.
        SwipeBackUtils.prepareToFinish(this)
        getSwipeBackLayout()!!.scrollToFinishActivity()
    }

    open fun setNeedJumpMain(needJumpMain: Boolean) {
        isNeedJumpMain = needJumpMain
    }

    protected fun postDelayed(runnable: Runnable?, delayMills: Int) {
        // The delay is in milliseconds, and the runnable must not be null.
        __handler__?.postDelayed(runnable!!, delayMills.toLong())
    }

    open override fun getActivity(): BaseDqdActivity {
        return this
    }

    /**
     * Sets the swipe-intercept flag while a swipe gesture runs and clears it when the gesture
     * ends.
     */
    private val mSwipeBackActivityHelperListener: SwipeBackActivityHelper.SwipeBackActivityHelperListener = object : SwipeBackActivityHelper.SwipeBackActivityHelperListener {
        override fun onStart(edgeFlag: Int) {
            setInterceptBySwipBack(true)
        }

        override fun onStop() {
            setInterceptBySwipBack(false)
        }
    }

    fun isResumeEnable(): Boolean {
        // Below API 29 this is always true. Otherwise it is true if still resumed for more than
        // 600 ms or if the last visible span exceeded 600 ms. On API 30, resumed at 5,000 ms and
        // checked at 5,400 ms gives false; checked at 5,700 ms gives true.
        return with(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val mResumeTime1 = mResumeTime == 0L && System.currentTimeMillis() - mResumeTimestamp > 600L
            val mResumeTime2 = mResumeTime > 600L
            this || mResumeTime1 || mResumeTime2
        }
    }

    private fun needPaddingNavigationBar(): Boolean {
        // Always true, so both setContentView paths pad for the navigation bar.
        return true
    }

    /** Dims the page with a half-black overlay that takes no input, and tells the others (mode 1). */
    open fun night() {
        EventBus.getDefault().post(NightModeEvent(0x01))
        val windowParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            PixelFormat.TRANSLUCENT
        )
        windowParams.gravity = Gravity.BOTTOM
        windowParams.y = 0x0A
        val nightView = mNightView ?: TextView(this).also {
            // toInt() keeps the ARGB bits of a literal too large for a signed Int.
            it.setBackgroundColor(0x80000000.toInt())
            mNightView = it
        }
        try {
            // The parent check stops a second addView for a view that is already attached.
            if (nightView.parent == null) {
                windowManager.addView(nightView, windowParams)
                if (needTitleTransparent()) {
                    StatusBarUtils.setTitleTransparent(this, R.color.night_status_bar_background)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Removes the night overlay (giving the status bar back its day look) and tells the others (mode 0). */
    open fun day() {
        EventBus.getDefault().post(NightModeEvent(0x00))
        try {
            mNightView?.let {
                // The view is kept in mNightView for the next night call; if the removal throws,
                // the error is only printed.
                windowManager.removeView(it)
                if (needTitleTransparent()) StatusBarUtils.setTitleTransparent(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isStartSwipeFinish(): Boolean {
        // Returns false when the helper or its layout is absent.
        return mHelper?.getSwipeBackLayout()?.isStartFinish ?: false
    }

}
