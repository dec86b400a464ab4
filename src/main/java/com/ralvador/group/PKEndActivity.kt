/*
 * Shows a game's end-of-game result screen from a PKStartModel passed in the launching Intent.
 * onCreate reads the model, its feedlist and the optional param_type, then calls initView.
 * initView inflates the head view, sizes the banner and toolbar, and calls setupView. setupView
 * puts header rows at the front of the list and hands the list to PKEndAdapter. When the model
 * extra is missing, the activity finishes at once. The toolbar's right button posts an EventBus
 * event chosen by param_type and closes the screen.
 */
package com.ralvador.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingTextView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.core.view.CommonLinearLayoutManager
import com.ralvador.group.adapter.PKEndAdapter
import com.ralvador.group.view.PKHeadView
import com.ralvador.group.view.Show2Dialog
import com.ralvador.news.BaseActivity
import com.ralvador.news.model.PKStartListModel
import com.ralvador.news.model.PKStartModel
import com.ralvador.news.util.ActivityHelper
import com.ralvador.news.util.AppUtils
import com.ralvador.news.view.EmptyView
import com.ralvador.news.view.XListView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import de.greenrobot.event.EventBus
import router.SchemeRouter

@NBSInstrumented
class PKEndActivity : BaseActivity(), View.OnClickListener, XListView.OnXListViewListener {

    companion object {
        const val EXTRA_GAME_START_MODEL = "game_start"
        const val EXTRA_GAME_ID = "game_id"

        /**
         * Stores the model under EXTRA_GAME_START_MODEL and the type under "param_type". onCreate
         * reads param_type only when the model extra is present.
         */
        fun createIntent(context: Context?, startModel: PKStartModel?, type: String?): Intent {
            val intent = Intent(context, PKEndActivity::class.java)
            intent.putExtra(EXTRA_GAME_START_MODEL, startModel)
            intent.putExtra("param_type", type)
            return intent
        }

        /**
         * Sets only the EXTRA_GAME_ID extra.
         */
        fun createIntentById(context: Context?, gameId: String?): Intent {
            val intent = Intent(context, PKEndActivity::class.java)
            intent.putExtra(EXTRA_GAME_ID, gameId)
            return intent
        }

        /**
         * The intent is always built, but nothing is started when context is null.
         */
        fun startWithRefer(context: Context?, gameId: String?, refer: String?) {
            val intent = createIntentById(context, gameId)
            context?.let {
                SchemeRouter.instance.startActivity(it, intent, refer)
            }
        }
    }

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Compared in onCreate against is_level_change(); only this value makes the level dialog
     * appear.
     */
    private val LEVEL_CHANGE = "1"
    var mTitleLayout: ViewGroup? = null
    private var mEmptyView: EmptyView? = null
    private var mRecyclerView: RecyclerView? = null
    private var mPkStartModel: PKStartModel? = null
    /**
     * Holds the model's feedlist cast to a mutable list. addViewByType inserts header rows into
     * it, and this same list is passed to PKEndAdapter.
     */
    private var mPKEndList: MutableList<PKStartListModel>? = null
    private var mAdapter: PKEndAdapter? = null
    private var mLayoutManager: CommonLinearLayoutManager? = null
    private var mToolbarTitleView: TextView? = null
    private var mToolbarRightView: TextView? = null
    private var mPKHeadView: PKHeadView? = null
    private var mParamType: String? = null

    /**
     * Builds one header row of the given viewType and inserts it at index 0. It does nothing while
     * the list is null. Type 1 also needs statistics and copies them into the row. Type 2 copies
     * result_info, which may be null. Type 3 carries only its type. Any other value adds nothing.
     */
    private fun addViewByType(type: Int) {
        if (mPKEndList == null) {
            return
        }
        when (type) {
            1 -> if (mPkStartModel?.statistics == null) {
                return
            } else {
                val model = PKStartListModel()
                model.viewType = type
                model.statistics = mPkStartModel?.statistics
                mPKEndList?.add(0, model)
            }
            2 -> if (mPkStartModel == null) {
                return
            } else {
                val model = PKStartListModel()
                model.result_info = mPkStartModel?.result_info
                model.viewType = type
                mPKEndList?.add(0, model)
            }
            3 -> if (mPkStartModel == null) {
                return
            } else {
                val model = PKStartListModel()
                model.viewType = type
                mPKEndList?.add(0, model)
            }
        }
    }

    private fun initView() {
        // ViewStub.inflate can succeed only once, so initView must run a single time per activity.
        mPKHeadView = findViewById<ViewStub>(R.id.pk_head_view).inflate() as PKHeadView
        mPKHeadView?.setupHeadView(mPkStartModel)

        mToolbarTitleView = findViewById(R.id.toolbar_title)

        mToolbarRightView = findViewById(R.id.toolbar_right_complete)
        mToolbarRightView?.setOnClickListener(this)


        mToolbarTitleView?.setText(R.string.pk_result)
        mTitleLayout = findViewById(R.id.toolbar_layout)
        mEmptyView = findViewById(R.id.view_list_empty_layout)
        val layout = findViewById<FrameLayout>(R.id.layout_banner)
        // The banner is half the screen width tall, so a screen 1080 px wide gives a 540 px
        // banner.
        val bannerHeight = (resources.getDisplayMetrics().widthPixels / 2.0f).toFloat()
        layout.setLayoutParams(CollapsingToolbarLayout.LayoutParams(CollapsingToolbarLayout.LayoutParams.MATCH_PARENT, Math.round(bannerHeight)))
        findViewById<View>(R.id.back).visibility = View.GONE
        initToolBar()
        setupView()
    }

    private fun initToolBar() {
        val toolbar = findViewById<ViewGroup>(R.id.toolbar)
        val title = findViewById<FloatingTextView>(R.id.title)
        // Posting defers the work until layout, when mTitleLayout has a measured height; read
        // earlier, that height would be 0. For example, a 60 px status bar plus a 120 px title bar
        // gives a toolbar and threshold of 180.
        toolbar.post(Runnable {
            val layoutParams = toolbar.layoutParams
            layoutParams.height = AppUtils.getStatusBarHeight(activity) + (mTitleLayout?.height ?: 0)
            toolbar.setPadding(0, AppUtils.getStatusBarHeight(activity), 0, 0)
            title.setThreshold(toolbar.layoutParams.height)
        })
        // TitleListener switches the toolbar background whenever the floating title's visibility
        // changes.
        title.setListener(TitleListener(toolbar, this))
    }


    override fun finish() {
        super.finish()
        // Runs after super.finish so the slide-out exit animation replaces the default transition.
        overridePendingTransition(0, R.anim.slide_right_out)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        return super.onKeyDown(keyCode, event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, and activityCreateEndIns at the end runs on both
        // branches, including the finish path.
        NBSTraceEngine.startTracing(PKEndActivity::class.java.name)
        super.onCreate(savedInstanceState)
        ActivityHelper.pageRefer.attach(this)
        setContentView(R.layout.activity_pk_end)

        if (intent.hasExtra(EXTRA_GAME_START_MODEL)) {
            mPkStartModel = intent.getParcelableExtra(EXTRA_GAME_START_MODEL)
            if (mPkStartModel != null) {
                // The list stays null when the model is null. In that case addViewByType adds
                // nothing and the adapter receives null.
                mPKEndList = mPkStartModel?.feedlist as MutableList<PKStartListModel>?
            }
            if (intent.hasExtra("param_type")) {
                mParamType = intent.getStringExtra("param_type")
            }
            // Runs only after mPkStartModel, mPKEndList and mParamType are set, because setupView
            // and the head view read them.
            initView()

            if (LEVEL_CHANGE == mPkStartModel?.is_level_change()) {
                val show2Dialog = Show2Dialog(this)
                // The dialog is shown before its text is set. A blank level_title or level_content
                // leaves that part of the dialog unchanged.
                show2Dialog.show()
                if (!TextUtils.isEmpty(mPkStartModel?.level_title)) {
                    show2Dialog.setMyTitle(mPkStartModel?.level_title)
                }
                if (!TextUtils.isEmpty(mPkStartModel?.level_content)) {
                    show2Dialog.setContent(mPkStartModel?.level_content)
                }
            }
        } else {
            finish()
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PKEndActivity::class.java.name);
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PKEndActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PKEndActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PKEndActivity::class.java.name)
        super.onStop()
    }

    /**
     * Called once from initView. With a model that has statistics, the final order is the type 2
     * row, then the type 1 row, then the type 3 row, then the feed rows.
     */
    fun setupView() {
        // Each item is inserted at the head, so the last added type ends up first.
        addViewByType(3)
        addViewByType(1)
        addViewByType(2)

        // The adapter receives the list only after the header rows have been inserted, so it sees
        // them from its first bind.
        mAdapter = PKEndAdapter(this, mPKEndList, scheme)
        mRecyclerView = findViewById(R.id.list)
        mLayoutManager = CommonLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView?.setLayoutManager(mLayoutManager)
        mRecyclerView?.setAdapter(mAdapter)
        mAdapter?.setLoadMoreState(6)
    }

    override fun getScheme(): String {
        // Builds the page scheme from "pk_end" and the model's games_id, which is null when no
        // model was passed.
        return super.getScheme("pk_end", mPkStartModel?.games_id)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        if (v.id == R.id.toolbar_right_complete) {

            // Only the exact type "type_league" posts LeagueEvent(1). Any other value, or a
            // missing param_type, posts ThreadListEvent(1).
            if ("type_league" == mParamType) {
                EventBus.getDefault().post(PKLeagueActivity.LeagueEvent(1))
            } else {
                EventBus.getDefault().post(PKThreadListActivity.ThreadListEvent(1))
            }
            finish()
        } else if (v.id == R.id.refresh) {
            mEmptyView?.showNetworkNotGoodStatus(false)
            onRefresh()

        }
        // These exit and tracking calls run for every click, whichever view was tapped.
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event)
    }

    override fun needTitleTransparent(): Boolean {
        return false
    }

    override fun onLoadMore() {

    }

    override fun onRefresh() {

    }

}
