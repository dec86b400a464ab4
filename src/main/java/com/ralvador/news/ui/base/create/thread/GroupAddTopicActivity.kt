/*
 * Hosts a GroupAddTopicFragment under a SearchFieldView and returns the topic the user picks to
 * the calling screen. newIntent stores the topic id under "add_topic_id". onCreate reads that id
 * back before it builds or reuses the fragment. Search input goes to the fragment: each text
 * change calls request, and clearing the field calls showListView. A chosen GroupTopicEntity
 * arrives through onActivityResult or a direct call to setResult(entity), which returns it under
 * "group_topic_tag" with the topic-selected result code and finishes. The NBS calls wrap each
 * lifecycle step and touch dispatch around the normal super calls.
 */
package com.ralvador.news.ui.base.create.thread

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import com.ralvador.core.ResultCodes
import com.ralvador.news.BaseActivity
import com.ralvador.news.model.GroupTopicEntity
import com.ralvador.news.util.StatusBarTextColorHelper
import com.ralvador.search.SearchFieldView
import com.renvato.core.R
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

@NBSInstrumented
class GroupAddTopicActivity : BaseActivity(), SearchFieldView.SearchEditListener {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    private var searchFieldView: SearchFieldView? = null
    private var fragment: GroupAddTopicFragment? = null
    /**
     * Topic id read in onCreate; it becomes -1 when the launching intent carries no "add_topic_id"
     * extra.
     */
    private var mId: Int = 0

    override fun finishSelf() {
        finish()
    }

    companion object {
        /**
         * The extra key must match the one read in onCreate, or mId silently falls back to -1.
         */
        fun newIntent(context: Context?, id: Int): Intent {
            val intent = Intent(context, GroupAddTopicActivity::class.java)
            intent.putExtra("add_topic_id", id)
            return intent
        }
    }

    private fun initView() {
        val fm = supportFragmentManager
        // After a recreation the FragmentManager has already restored the fragment, so it is
        // reused here and a second copy is not added on top of it.
        fragment = fm.findFragmentById(R.id.frame_layout) as? GroupAddTopicFragment
        if (fragment != null) return
        val transaction = fm.beginTransaction()
        fragment = GroupAddTopicFragment.newInstance(mId)
        transaction.add(R.id.frame_layout, fragment!!)
        transaction.show(fragment!!)
        transaction.commit()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the topic-selected code is forwarded; any other result, such as a cancel, leaves
        // this screen open.
        if (resultCode == ResultCodes.instance.topicSelectedCode()) {
            val entity = data?.getSerializableExtra("group_topic_tag") as GroupTopicEntity?
            setResult(entity)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(GroupAddTopicActivity::class.java.name)
        super.onCreate(savedInstanceState)
        // The layout must be set before findViewById, and mId must be read before initView,
        // because GroupAddTopicFragment.newInstance is built from it.
        setContentView(R.layout.activity_hot_topic_day_group)
        StatusBarTextColorHelper.setDarkStatusBar(this)
        searchFieldView = findViewById(R.id.search)
        searchFieldView?.setSearchEditText(resources.getString(R.string.group_add_topic))
        searchFieldView?.setOnEditChangeListener(this)
        searchFieldView?.setFocusable(true)
        searchFieldView?.setFocusableInTouchMode(true)
        mId = intent.getIntExtra("add_topic_id", -1)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onSearchEditClick() {
        searchFieldView?.setFocusable(true)
        searchFieldView?.setFocusableInTouchMode(true)
        searchFieldView?.requestFocus()
    }

    override fun onSearchEmpty() {
        fragment?.showListView()
    }

    override fun onTextChanged(keyWord: String?) {
        fragment?.request(keyWord)
    }

    /**
     * Overload of Activity.setResult: a null entity returns without setting a result or finishing,
     * so the user stays on the search screen.
     */
    fun setResult(entity: GroupTopicEntity?) {
        if (entity == null) return
        val intent = Intent()
        intent.putExtra("group_topic_tag", entity)
        setResult(ResultCodes.instance.topicSelectedCode(), intent)
        finish()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // The gesture call sees each touch first, then normal dispatch decides the returned value.
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GroupAddTopicActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GroupAddTopicActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GroupAddTopicActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GroupAddTopicActivity::class.java.name)
        super.onStop()
    }
}
