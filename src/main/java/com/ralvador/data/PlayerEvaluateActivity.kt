/*
 * Hosts one PlayerEvaluateFragment in detail_frame_layout beneath a title bar whose left button
 * closes the screen and whose right button shares the entity last passed to showRightButton.
 * Callers build the launch intent with newIntent, and onCreate reads those same three extras back
 * and hands them to the fragment. The public setTitle and showRightButton methods let other code
 * update the header after creation. Activity results and key presses are forwarded down to the
 * fragment, and the lifecycle callbacks are bracketed by NBS tracing calls around the superclass
 * call.
 */
package com.ralvador.data

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

import com.ralvador.core.view.DeprecatedTitleView
import com.ralvador.data.fragment.PlayerEvaluateFragment
import com.ralvador.news.BaseFragmentActivity
import com.ralvador.news.entity.CommentNewListEntity
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ShareHelper
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

import com.ralvador.news.util.stats.EventTracker
import tracking.TrackingConfig

@NBSInstrumented
class PlayerEvaluateActivity : BaseFragmentActivity() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    private var mCommentFragment: PlayerEvaluateFragment? = null
    private var mTitleView: DeprecatedTitleView? = null
    private var mShareEntity: CommentNewListEntity? = null

    companion object {

        /**
         * The extra keys here must match the ones onCreate reads; any argument may be null and is
         * stored as given.
         */
        fun newIntent(context: Context?, source: String?, id: String?, optionId: String?): Intent {
            val intent = Intent(context, PlayerEvaluateActivity::class.java)
            intent.putExtra("NEWS_ID_KEY", id)
            intent.putExtra("source", source)
            intent.putExtra("option_id", optionId)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(PlayerEvaluateActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_player_comment_activity)

        // Falls back to "comment" when the extra is absent or empty, so the fragment always gets a
        // non-empty source; for example newIntent(ctx, "", id, opt) still yields "comment".
        val source = if(intent.hasExtra("source") && !TextUtils.isEmpty(intent.getStringExtra("source"))) intent.getStringExtra("source") else "comment"
        val newsId = intent.getStringExtra("NEWS_ID_KEY")
        var optionId = intent.getStringExtra("option_id")

        // After recreation the fragment manager has already re-added the fragment, so reusing it
        // avoids stacking a second instance in the same container.
        val restored = this.supportFragmentManager.findFragmentById(R.id.detail_frame_layout) as? PlayerEvaluateFragment
        if (restored != null) {
            mCommentFragment = restored
        } else {
            val transaction = this.supportFragmentManager.beginTransaction()

            mCommentFragment = PlayerEvaluateFragment.newInstance(source, newsId, optionId)
            transaction.add(R.id.detail_frame_layout, mCommentFragment!!)
            transaction.show(mCommentFragment!!)
            transaction.commit()
        }

        initTitleView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initTitleView() {
        mTitleView = findViewById<DeprecatedTitleView>(R.id.titlebar_layout)
        mTitleView?.setLeftButton(R.drawable.return_btn_style)
        mTitleView?.setRightButton(R.drawable.lib_icon_share_top)
        // Starts with the share button hidden and mShareEntity cleared until a non-null entity is
        // supplied.
        showRightButton(null)
        mTitleView?.setTitleViewListener(object : DeprecatedTitleView.TitleViewListenerAdapter() {
            override fun onLeftClick() {
                finish()
            }

            override fun onRightClick() {
                // A null entity makes the tap do nothing, and an entity missing either url or
                // title is ignored, so sharing only starts with both present.
                mShareEntity?.let {
                    if (TextUtils.isEmpty(it.url) || TextUtils.isEmpty(it.title)) {
                        return
                    }
                    startShare()
                }
            }
        })
    }

    private fun startShare() {
        if (mShareEntity == null) return
        // The fragment's playerId goes into the event and is null when no fragment is attached.
        EventTracker.instance.report(TrackingConfig.builder.forContext(myself).build(), "community_click", "player_evaluation_detail", mCommentFragment?.playerId, "share_page")
        ShareHelper.share(this, mShareEntity?.title, AppUtils.formatDescription(mShareEntity?.description), mShareEntity?.url, "topic", null)
    }

    override fun isFlingEnable(): Boolean {
        return false
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the closing transition uses slide_right_out for the exit
        // and no animation for the screen being revealed.
        this.overridePendingTransition(0, R.anim.slide_right_out)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on to the fragment whatever its request code.
        mCommentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The fragment sees the key first; the activity only handles keys the fragment did not consume.
        val handled = mCommentFragment?.onKeyDown(keyCode, event) ?: false
        return handled || super.onKeyDown(keyCode, event)
    }

    fun setTitle(title: String?, name: String?){
        // If either part is missing, the generic remark title is used; otherwise both fill the
        // evaluate_player format, title first and name second.
        if(TextUtils.isEmpty(title) || TextUtils.isEmpty(name)){
            mTitleView?.setTitle(getString(R.string.remark))
            return
        }

        mTitleView?.setTitle(getString(R.string.evaluate_player, title, name))
    }

    fun showRightButton(entity: CommentNewListEntity?) {
        // The stored entity is what the right-button click later checks, so visibility and share
        // target always change together.
        mShareEntity = entity
        mTitleView?.rightLayout?.visibility = if (entity != null) View.VISIBLE else View.GONE
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The gesture monitor records the event before normal dispatch and does not alter the
        // returned result.
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PlayerEvaluateActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PlayerEvaluateActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PlayerEvaluateActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        // The state monitor is told before super.onStop, mirroring onStart, which reports before
        // super.onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(PlayerEvaluateActivity::class.java.name)
        super.onStop()
    }
}
