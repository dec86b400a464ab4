/*
 * Shows a row of sub-tabs for one tournament and swaps matching child fragments in a container
 * below the row. onCreate reads the arguments built by create(): the nested tabs become mSubTabs
 * with null entries dropped, and the starting index is the first tab marked active. After the
 * activity is created, the row is filled with one tab view and one child fragment per sub-tab, in
 * the same order, so a tab index also indexes fragments. checkTab recolours the row, hides the old
 * child, adds or shows the new one through the child fragment manager, and reports a tab-change
 * event. Double-clicks are passed on to the visible child.
 */
package com.ralvador.match.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import analytics.EventReporter

import com.ralvador.core.view.IMainActivityTab
import com.ralvador.lottery.fragment.BaseLotteryFragment
import com.ralvador.match.R
import com.ralvador.news.IAppPage
import com.ralvador.news.fragment.BaseFragment
import com.ralvador.news.model.db.TabsDbModel
import com.ralvador.news.model.gson.TabsGsonModel
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import org.json.JSONObject

@NBSInstrumented
class HasSubTournamentFragment : BaseFragment(), IMainActivityTab {

    /**
     * Exposed as a plain Java field for the NBS instrumentation; the code here never reads it.
     */
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    var mTabLayout: LinearLayout? = null

    /**
     * Sub-tabs with null entries dropped; its indices line up with the children of mTabLayout and
     * the entries of fragments.
     */
    private var mSubTabs: MutableList<TabsDbModel>? = null

    /**
     * Index of the shown tab. Before the first checkTab it holds the starting tab chosen by
     * setPosition, or 0 if no tab is active.
     */
    private var mPosition: Int = 0
    /**
     * One child fragment per sub-tab, in tab order. The fragment manager adds each one only when
     * its tab is first selected.
     */
    private val fragments = mutableListOf<BaseFragment>()
    private var mFragmentManager: FragmentManager? = null
    /**
     * The child now shown. It stays null until the first checkTab, which uses this to tell a first
     * selection from a repeated one.
     */
    private var mFragment: BaseFragment? = null
    private var mMatchId: Long = 0

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Set before setupViews because checkTab needs the manager to build its transaction. The
        // view already exists at this point, so setupViews can find its root.
        mFragmentManager = childFragmentManager
        setupViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(this::class.java.name)
        super.onCreate(savedInstanceState)
        // Without arguments, mSubTabs stays null, mMatchId stays 0 and the tab row ends up empty.
        arguments?.apply {
            val subTab = this.getParcelable<TabsDbModel>("extra_sub_tabs")
            if (subTab != null) {
                mSubTabs = getSubTabs(subTab.tabs)
            }

            mMatchId = this.getLong("extra_match_id")
            // Must run after mSubTabs is filled, because it scans that list.
            setPosition()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this::class.java.name,
                "com.ralvador.match.fragment.HasSubTournamentFragment", container)
        val view = inflater.inflate(R.layout.has_sub_tournament_layout, null)
        NBSFragmentSession.fragmentOnCreateViewEnd(this::class.java.name,
                "com.ralvador.match.fragment.HasSubTournamentFragment")
        return view
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this::class.java.name, this)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this::class.java.name,
                "com.ralvador.match.fragment.HasSubTournamentFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(this::class.java.name,
                "com.ralvador.match.fragment.HasSubTournamentFragment")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this::class.java.name,
                "com.ralvador.match.fragment.HasSubTournamentFragment", this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this::class.java.name,
                "com.ralvador.match.fragment.HasSubTournamentFragment")
    }

    // Highlights the selected tab and shows its fragment, hiding the previous one.
    private fun checkTab(position: Int) {
        // Bounds are checked against the tab row. Indexing fragments is therefore in range only
        // while fragments has at least as many entries as the row has children.
        if (mTabLayout == null || position < 0 || position >= mTabLayout!!.childCount) return
        for (i in 0 until mTabLayout!!.childCount) {
            val child = mTabLayout!!.getChildAt(i)
            child.findViewById<TextView>(R.id.tab).apply {
                if (position == i) {
                    this.setBackgroundResource(R.drawable.shape_match_subtab_select_bg)
                    this.setTextColor(Color.WHITE)
                } else {
                    this.setBackgroundResource(R.drawable.shape_match_subtab_normal_bg)
                    this.setTextColor(0xff666666.toInt())
                }
            }
        }
        val ft = mFragmentManager?.beginTransaction()
        val fragment = fragments[position]
        // Selecting the current tab again still repaints the row, but it leaves the fragments
        // alone, reports nothing and drops the transaction just begun without committing it.
        if (mFragment != null && mPosition == position) {
            return
        }
        // Hiding rather than removing keeps the old child's views and state for when its tab is
        // chosen again.
        if (mFragment != null && ft != null) {
            ft.hide(mFragment!!)
        }
        mFragment = fragment
        mPosition = position
        // The first time a tab is selected its fragment is added to the container; later
        // selections only show it. commitAllowingStateLoss lets this run even after state is
        // saved.
        if (!fragment.isAdded) {
            ft?.add(R.id.base_tournament_container2, mFragment!!)
            ft?.commitAllowingStateLoss()
        } else {
            ft?.show(mFragment!!)
            ft?.commitAllowingStateLoss()
        }
        // Reports only when mSubTabs has an entry at this index, using that tab's sub_id.
        mSubTabs?.apply {
            if (this.size > position) {
                this[position].let {
                    report(it.sub_id)
                }
            }
        }
    }

    private fun getModuleView(model: String?, position: Int): View {
        // Inflated without a parent and added to mTabLayout later by initMagicIndicator.
        val moduleView = LayoutInflater.from(activity).inflate(R.layout.layout_match_sub_tab, null)
        moduleView.findViewById<TextView>(R.id.tab).apply {
            this.text = model
        }
        // Each listener holds its own index, so a click selects by position, not by label.
        moduleView.setOnClickListener { v ->
            NBSActionInstrumentation.onClickEventEnter(v)
            checkTab(position)
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        return moduleView
    }

    private fun initMagicIndicator(root: View) {

        mTabLayout = root.findViewById(R.id.base_news_indicator)
        mTabLayout?.removeAllViews()

        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.weight = 1f

        val count = mSubTabs?.size ?: 0
        for (i in 0 until count) {
            val model = mSubTabs?.get(i)
            model?.apply {
                mTabLayout?.addView(getModuleView(model.label, i), lp)
                // A tab of type "realtime" gets a lottery live-score fragment. Every other type
                // gets a CommonTournamentFragment built from the tab model and mMatchId.
                if ("realtime" == model.type) {
                    fragments.add(BaseLotteryFragment.newInstance("lottery_score_realtime", "ralvador://v1/score/live"))
                } else {
                    fragments.add(CommonTournamentFragment.newInstance(model, mMatchId))
                }
            }
        }
        // Shows the starting tab. Example: for tabs [A, B with active=1, C], mPosition is 1, so B
        // is highlighted and its fragment is added.
        checkTab(mPosition)
    }

    /**
     * Sends a "change_tab" event for module "match" at level "1". A null id is sent as the text
     * "null" because of toString. Errors are printed, not rethrown.
     */
    private fun report(id: String?) {
        val info = JSONObject()
        try {
            info.put("module", "match")
            info.put("level", "1")
            info.put("tab_id", id.toString())
            info.put("value", 1)
            EventReporter.instance.track("change_tab", info)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns a new list holding only the children already attached, meaning tabs selected at
     * least once. Changing the returned list leaves fragments as it is.
     */
    fun getFragments(): MutableList<BaseFragment> {
        val list = mutableListOf<BaseFragment>()
        fragments.forEach {
            if (it.isAdded) {
                list.add(it)
            }
        }
        return list
    }

    // Null entries are skipped; positions count only the kept tabs.
    private fun getSubTabs(tabs: List<TabsGsonModel?>?): MutableList<TabsDbModel>? {
        // An empty input gives null rather than an empty list. Example: [X, null, Y] gives X at
        // position 0 and Y at position 1.
        if (tabs == null || tabs.isEmpty()) return null
        val models = mutableListOf<TabsDbModel>()
        var pos = 0
        tabs.forEach {

            it?.apply {
                val model = TabsDbModel(this, pos)
                models.add(model)
                pos++
            }
        }
        return models
    }

    // Starts on the first tab marked active.
    private fun setPosition() {
        // Only the first active tab counts. If none is active, mPosition keeps its current value.
        if (mSubTabs == null || mSubTabs!!.isEmpty()) return
        for (i in 0 until mSubTabs!!.size) {
            val tabModel = mSubTabs?.get(i) ?: continue
            if (tabModel.active == 1) {
                mPosition = i
                break
            }
        }
    }


    private fun setupViews() {
        // If the fragment has no view yet, nothing is built.
        val root = view ?: return
        initMagicIndicator(root)
    }

    /**
     * Uses the parent fragment's page name when the parent is an IAppPage, otherwise the
     * activity's, and otherwise null.
     */
    override fun getPageName(): String? {
        return if (parentFragment != null && parentFragment is IAppPage) {
            (parentFragment as IAppPage?)?.pageName
        } else if (activity != null && activity is IAppPage) {
            (activity as IAppPage).pageName
        } else {
            null
        }
    }


    override fun reportPageConsume(): Boolean {
        return false
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
    }


    /**
     * Does nothing before the first selection, or when the shown child does not implement
     * IMainActivityTab.
     */
    override fun onDoubleClick() {
        mFragment?.apply {
            if (this is IMainActivityTab) {
                this.onDoubleClick()
            }
        }
    }

    companion object {
        /**
         * Writes the two argument keys that onCreate reads back. A null tab leads to an empty tab
         * row.
         */
        fun create(tab: TabsDbModel?, matchId: Long): HasSubTournamentFragment {
            val fragment = HasSubTournamentFragment()
            val bundle = Bundle()
            bundle.putParcelable("extra_sub_tabs", tab)
            bundle.putLong("extra_match_id", matchId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
