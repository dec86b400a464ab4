/*
 * Hosts one comment-list fragment in a frame layout. Several router paths open it, each carrying
 * an article id in NEWS_ID_KEY and sometimes a relocate_comment_id. onCreate reads those extras,
 * then either reuses the fragment that the fragment manager restored or adds a new one. Activity
 * results and key presses are passed on to that fragment. The time between onResume and onPause is
 * reported as a duration event labelled with the article id.
 */
package com.ralvador.news

import com.ralvador.news.util.stats.EventTracker
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralvador.module.news.R
import com.ralvador.news.fragment.BaseCommentFragment
import com.ralvador.news.util.PreferenceUtils
import com.ralvador.news.util.StatusBarTextColorHelper
import com.github.mzule.activityrouter.annotation.Router
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine

/**
 * Each path segment becomes an intent extra of the same name, which is why onCreate reads
 * NEWS_ID_KEY and relocate_comment_id with getStringExtra.
 */
@Router(value = ["comment/:NEWS_ID_KEY", "v1/article/pushcomment/:NEWS_ID_KEY/:relocate_comment_id", "comment/:NEWS_ID_KEY/:relocate_comment_id", "v1/article/commentlist/:NEWS_ID_KEY", "playerscore/:NEWS_ID_KEY"], stringParams = ["NEWS_ID_KEY"])
@Route(path = "/news/BaseComment")
@NBSInstrumented
open class BaseCommentActivity : BaseFragmentActivity(), BaseCommentFragment.BaseCommentFragmentListener {

    /**
     * Set by addCommentFragment or from the restored fragment in onCreate, so every method that
     * forwards to it uses a safe call.
     */
    private var mCommentFragment: BaseCommentFragment? = null
    /**
     * Start of the current visible period, set in onResume and subtracted in onPause.
     */
    private var mStartEnterTime = 0L
    /**
     * Holds the NEWS_ID_KEY extra; it serves as page id, business id and event label.
     */
    private var mCommentId: String? = null
    private var mRelocateId: String? = null

    companion object {
        /**
         * Must match the router path segment name so the routed value lands under this key.
         */
        const val EXTRA_RELOCATE_COMMENT_ID = "relocate_comment_id"
    }

    override fun getNavigationBarColor(): Int = resources.getColor(com.renvato.core.R.color.v7_background_color1)
    /**
     * Subclasses override this to supply another fragment; the result must be non-null, or the !!
     * in addCommentFragment throws.
     */
    protected open fun getFragment(source: String?, commentId: String?): BaseCommentFragment? {
        return BaseCommentFragment.newInstance(source, commentId, pose)
    }

    override fun onBackClicked() {
        finish()
    }

    override fun onCloseClicked() {}

    override fun getScheme(): String {
        // The relocate id may be null when the route had no comment segment.
        return super.getScheme("article/commentlist", mRelocateId)
    }

    /**
     * businessId is built by string concatenation, so feedId "123" gives "123" and a null feedId
     * gives "null"; commit() schedules the transaction rather than running it at once.
     */
    private fun addCommentFragment(source: String?, feedId: String?) {
        val fTransaction = supportFragmentManager.beginTransaction()
        mCommentFragment = getFragment(source, feedId)
        businessId = "" + feedId
        fTransaction.add(R.id.detail_frame_layout, mCommentFragment!!)
        fTransaction.show(mCommentFragment!!)
        fTransaction.commit()
    }

    open fun getSource(): String? {
        // Falls back to "comment" when the extra is absent or empty.
        return if (intent.hasExtra("source") && !TextUtils.isEmpty(intent.getStringExtra("source"))) intent.getStringExtra("source") else "comment"
    }

    override fun finish() {
        super.finish()
        // A zero enter animation leaves the activity underneath still while this one slides out to
        // the right.
        overridePendingTransition(0, R.anim.slide_right_out)
    }

    /**
     * Results go only to the fragment; super is not called, hence the suppression.
     */
    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mCommentFragment?.let {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateComment(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the whole creation is measured.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_comment_activity)
        StatusBarTextColorHelper.setDarkStatusBar(this)
        if (intent.getBooleanExtra("push_type", false)) {
            PreferenceUtils.setFromPush(applicationContext, true)
        }
        val source = getSource()
        mRelocateId = intent.getStringExtra(EXTRA_RELOCATE_COMMENT_ID)
        mCommentId = intent.getStringExtra("NEWS_ID_KEY")
        // After recreation the fragment manager has already re-added the fragment to the frame, so
        // adding another would stack a second list; the lookup runs only when a saved state
        // exists.
        val restored = savedInstanceState?.let { supportFragmentManager.findFragmentById(R.id.detail_frame_layout) as? BaseCommentFragment }
        if (restored != null) {
            mCommentFragment = restored
            businessId = "" + mCommentId
        } else {
            addCommentFragment(source, mCommentId)
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The fragment sees the key first; the activity's default handling runs only when the
        // fragment is missing or returns false.
        val handler = mCommentFragment?.onKeyDown(keyCode, event) ?: false
        if (!handler && super.onKeyDown(keyCode, event)) {
            return true
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        // For example, resumed at 10,000 ms and paused at 12,500 ms reports 2,500 ms under the
        // label comment_list_ plus the article id.
        val cut = System.currentTimeMillis() - mStartEnterTime
        EventTracker.Builder()
                .begin()
                .setLabel("comment_list_$mCommentId")
                .setEventName("comment_area_duration")
                .setDuration(cut)
                .setCategory("detail")
                .report()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name);
        super.onResume()
        mStartEnterTime = System.currentTimeMillis()
        NBSAppInstrumentation.activityResumeEndIns();
    }

    override fun getPageId(): String? {
        return mCommentId
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev)
    }

    override fun reportPageConsume(): Boolean {
        return false
    }

    override fun getPageName(): String {
        return "文章评论"
    }

    override fun getPageGenericName(): String {
        return "/comment"
    }

    public override fun onRestart() {
        // The monitoring agent's begin and end markers bracket each super lifecycle call.
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name);
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns();
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name);
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns();
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name);
        super.onStop();
    }
}
