/*
 * Runs a topic search as the user types and hands the chosen topic back to the calling screen.
 * Each text change from the search field goes to request, which clears the shared row list, sends
 * the encoded keyword to the topic search endpoint and records it as the latest keyword. A reply
 * is applied only if its keyword is still the latest, and dealSearchTopicResponse then rebuilds
 * the rows. A failed request shows an error whose retry reruns request with the same keyword.
 * Tapping a row returns that entity as the result and closes the screen, while the lifecycle
 * overrides wrap their super calls in tracing calls.
 */
package com.ralvador.news.ui.base.create.thread

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import com.ralvador.core.ResultCodes
import com.ralvador.core.view.CommonLinearLayoutManager
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.library.perseus.compat.Listeners
import com.ralvador.library.perseus.compat.VolleyError
import com.ralvador.news.BaseActivity
import com.ralvador.news.model.GroupTopicEntity
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.ralvador.news.view.EmptyView
import com.ralvador.news.view.MyRecyclerView
import com.ralvador.search.SearchFieldView
import com.alvoro.core.Logger2
import com.alvoro.core.StringUtils
import com.renvato.core.R
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

@NBSInstrumented
class GroupSearchTopicActivity : BaseActivity(), SearchFieldView.SearchEditListener {
    companion object {
        private val TAG = "GroupSearchTopicActivity"

        /**
         * The intent carries no extras, and a picked topic comes back only through setResult, so
         * the caller reads it as an activity result.
         */
        fun createIntent(context: Context?): Intent {
            return Intent(context, GroupSearchTopicActivity::class.java)
        }
    }

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    private var mEmptyView: EmptyView? = null
    private var mSearchFieldView: SearchFieldView? = null
    /**
     * Backing list shared by reference with the adapter built in initView; rows change only by
     * clearing or filling this list and then notifying the adapter.
     */
    private var mEntities: MutableList<GroupTopicEntity> = ArrayList()
    private var mRecyclerView: MyRecyclerView? = null
    private var mLayoutManager: CommonLinearLayoutManager? = null
    private var mAdapter: GroupAddTopicAdapter? = null
    /**
     * Tracing starts before super.onCreate and its end is marked only after initView, so view
     * setup falls inside the traced span.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(GroupSearchTopicActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hot_topic_day_search)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initView() {
        mEmptyView = findViewById(R.id.view_list_empty_layout)
        mRecyclerView = findViewById(R.id.listview_content) // 列表视图

        mSearchFieldView = findViewById(R.id.search)
        mSearchFieldView?.showSoftInput()
        mSearchFieldView?.setOnEditChangeListener(this)

        mLayoutManager = CommonLinearLayoutManager(this)
        mRecyclerView?.setLayoutManager(mLayoutManager)

        mAdapter = GroupAddTopicAdapter(mEntities, null)
        mRecyclerView?.adapter = mAdapter

        // Rows are cast back to GroupTopicEntity, so every item put in mEntities must be one; a
        // tap ends the screen through setResult.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val item: GroupTopicEntity = adapter.getItem(position) as GroupTopicEntity
            setResult(item)
        }
    }

    override fun finishSelf() {
        finish()
    }

    /**
     * Every text change starts a new request with no delay or merging, and overlapping replies are
     * sorted out by the keyword check in the success handler.
     */
    override fun onTextChanged(keyWord: String?) {
        Logger2.instance.log(Companion.TAG, "onTextChanged $keyWord")
        request(keyWord)
    }


    /**
     * Latest keyword sent, also used as the placeholder row's content. For example, typing "ab"
     * then "abc" leaves it as "abc", so a late reply for "ab" fails the check and is dropped.
     */
    private var mTagName: String? = null
    fun request(b: String?) {
        mTagName = b
        // Old rows are dropped here and the adapter is notified at once.
        mEntities.clear()
        mAdapter?.notifyDataSetChanged()
        val url: String =
            ApiConfig.Endpoints.baseUrl + "/v3/talk/app/topic/search?query=" + Uri.encode(b)

        addRequest(GsonRequest(url, GroupTopicEntity::class.java, header,
                response@{ entity: GroupTopicEntity? ->
                    if (b != mTagName) return@response
                    mEmptyView?.show(false)
                    // A reply with no data shows the empty state, while data with an empty topic
                    // list instead yields the single placeholder row.
                    if (entity?.data != null) {
                        val data = entity?.data
                        dealSearchTopicResponse(data?.topic_list)
                    } else {
                        mEmptyView?.onEmpty()
                    }
                },
                object : Listeners.ErrorListener {
                    override fun onErrorResponse(error: VolleyError?) {
                        // The error may arrive after the screen has started closing; returning
                        // early keeps it from touching views or showing the error.
                        if (isFinishing || isDestroyed) {
                            return
                        }
                        mEmptyView?.show(false)

                        // The retry manager captures this request's keyword b, so a retry repeats
                        // that search even if the field has changed since.
                        AppUtils.showRequestError(this@GroupSearchTopicActivity, error,
                                SearchTopicRetryManager(this@GroupSearchTopicActivity, b, mEmptyView))
                    }
                })
        )
    }

    private fun dealSearchTopicResponse(data: List<GroupTopicEntity>?) {
        // Clearing again keeps two accepted replies for the same keyword, as after a retry, from
        // appending duplicate rows.
        mEntities.clear()
        // A null or empty list yields one placeholder row carrying the keyword, so the list is not
        // left blank after a successful reply.
        if (StringUtils.instance.isEmpty(data)) {
            val entity: GroupTopicEntity = GroupTopicEntity()
            entity.itemType = 6
            entity.content = mTagName
            mEntities.add(entity)
            mAdapter?.notifyDataSetChanged()
            return
        }

        // data!! relies on the emptiness check above having returned for null; real rows get the
        // same itemType as the placeholder.
        for (groupTopicEntity in data!!) {
            groupTopicEntity.itemType = 6
            mEntities.add(groupTopicEntity)
        }
        mAdapter?.notifyDataSetChanged()
    }


    /**
     * The picked entity goes under "group_topic_tag" with the code from ResultCodes; tapping the
     * placeholder returns it too, with the keyword as content.
     */
    fun setResult(entity: GroupTopicEntity?) {
        val intent = Intent()
        intent.putExtra("group_topic_tag", entity)
        setResult(ResultCodes.instance.resultCode(), intent)
        finish()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    public override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GroupSearchTopicActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GroupSearchTopicActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * Left empty, so this screen reacts only through onTextChanged.
     */
    override fun onSearchEmpty() {
    }

    override fun onSearchEditClick() {
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GroupSearchTopicActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GroupSearchTopicActivity::class.java.name)
        super.onStop()
    }
}
