/*
 * A header bar for a topic list that shows either a plain title with a left icon or a row of tab
 * labels, plus a sort label that opens a dropdown of sort choices. onFinishInflate looks up the
 * child views and sets the down arrow, and setData fills the sort options and tabs from a
 * NewsGsonModel. Tapping the sort label swaps in an up arrow and shows the popup; closing the
 * popup restores the down arrow. Sort picks and tab taps go to the listener given to
 * setSortListener, and nothing is reported while it is unset.
 */
package com.ralvador.news.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.util.DensityUtils
import com.renvato.core.R
import com.renvato.core.databinding.ItemTopicTabBinding
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.ArrayList

@NBSInstrumented
class TopicTitleView : RelativeLayout, View.OnClickListener {
    private var mDividerView: View? = null
    private var mLeftIcon: View? = null
    private var tvReportSort: TextView? = null
    private var mTitleView: TextView? = null
    /**
     * Sort options shown in the popup; setData clears and refills this same list rather than
     * assigning a new one.
     */
    private var mSorts: MutableList<NewsGsonModel> = ArrayList()
    /**
     * Index of the sort last picked in the popup; starts at 0.
     */
    private var mSelectPosition = 0
    private var mPopupWindow: PopupWindow? = null
    private var mSortListener: TopicSortClickListener? = null
    private var mTableLayout: LinearLayoutCompat? = null
    /**
     * Side length in pixels of the square arrow drawables; stays 0 until onFinishInflate sets it
     * from 12dp.
     */
    private var mDrawableSize = 0

    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

    /**
     * Builds the popup only on the first call, with an adapter over mSorts; later calls show the
     * same window again below v.
     */
    private fun popOrderChoose(v: View) {
        if (mPopupWindow == null) {
            val view = LayoutInflater.from(context).inflate(R.layout.view_sort_popup, null)
            val listView = view.findViewById<ListView>(R.id.listView)
            val adapter = SortAdapter(mSorts, context)
            listView.adapter = adapter
            listView.onItemClickListener =
                    AdapterView.OnItemClickListener { parent, view, position, id ->
                        mSortListener?.onTopicSort(mSorts[position].sort)
                        mSelectPosition = position
                        adapter.notifyDataSetChanged()
                        tvReportSort?.text = mSorts[position].title
                        if (null != mPopupWindow) {
                            mPopupWindow?.dismiss()
                        }
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position)
                    }
            mPopupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Runs on every dismissal, whether from a pick or an outside touch, so the arrow
            // always goes back to pointing down.
            mPopupWindow?.setOnDismissListener(PopupWindow.OnDismissListener {
                val dowm = resources.getDrawable(R.drawable.top_title_arrow_down)
                dowm.setBounds(0, 0, mDrawableSize, mDrawableSize)
                tvReportSort?.setCompoundDrawables(null, null, dowm, null)
                tvReportSort?.compoundDrawablePadding = 10
            })
            // Outside touches, focus and a background drawable together let a tap outside the list
            // close the popup.
            mPopupWindow?.setOutsideTouchable(true)
            mPopupWindow?.setFocusable(true)
            mPopupWindow?.setBackgroundDrawable(resources.getDrawable(R.drawable.transparent))
        }
        mPopupWindow?.showAsDropDown(v)
        mPopupWindow?.update()
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        when (v?.id) {
            R.id.tv_reply_sort -> {
                // The up arrow stays while the popup is open; the popup's dismiss listener swaps
                // the down arrow back in.
                val up = resources.getDrawable(R.drawable.top_title_arrow_up)
                up.setBounds(0, 0, mDrawableSize, mDrawableSize)
                tvReportSort?.setCompoundDrawables(null, null, up, null)
                tvReportSort?.compoundDrawablePadding = 10
                popOrderChoose(v!!)

            }
            else -> {
            }
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Needs the layout to hold children with these ids; any that are missing stay null and the
     * safe calls on them do nothing.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        tvReportSort = findViewById(R.id.tv_reply_sort)
        mTitleView = findViewById(R.id.text)
        mDividerView = findViewById(R.id.divider)
        mLeftIcon = findViewById(R.id.left_icon)
        mTableLayout = findViewById(R.id.mTableLayout)
        tvReportSort?.setOnClickListener(this)
        val down = resources.getDrawable(R.drawable.top_title_arrow_down)
        mDrawableSize = DensityUtils.dp(context, 12f)
        down.setBounds(0, 0, mDrawableSize, mDrawableSize)
        tvReportSort?.setCompoundDrawables(null, null, down, null)
        tvReportSort?.compoundDrawablePadding = 10
        // Placeholder label shown until setData supplies the model's sort_title.
        tvReportSort?.setText(R.string.topic_hot_publish_type)
    }

    /**
     * A null model hides the whole bar. An empty or null sort list makes the sort label INVISIBLE,
     * so it still takes up its space. A non-empty group_list replaces the title and icon with tabs
     * rebuilt on every call.
     */
    fun setData(newsModel: NewsGsonModel?) {
        if (newsModel == null) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        val lists = newsModel.lists
        val groupLists = newsModel.group_list
        val sortTitle = newsModel.sort_title
        if (lists != null && lists.size > 0) {
            tvReportSort?.visibility = VISIBLE
            mSorts.clear()
            mSorts.addAll(lists)
            tvReportSort?.text = sortTitle
        } else {
            tvReportSort?.visibility = INVISIBLE
        }
        if (groupLists != null && groupLists.isNotEmpty()) {
            mLeftIcon?.visibility = GONE
            mTitleView?.visibility = GONE
            mTableLayout?.visibility = VISIBLE
            // Clearing first keeps repeated setData calls from stacking duplicate tabs.
            mTableLayout?.removeAllViews()
            for (model in groupLists) {
                val binding = ItemTopicTabBinding.inflate(LayoutInflater.from(context), null, false)
                // The tab is inflated with no parent, so it has no layout params until addView
                // gives it some; reading them before this line would return null.
                mTableLayout?.addView(binding.root)
                val layoutParams = binding.root.layoutParams
                layoutParams.height = DensityUtils.dp(context, 26f)
                (binding.root as TextView).text = model.title
                // Only tabs whose select flag is set get the highlight background and white text;
                // the rest have their background removed.
                if (model.select) {
                    binding.root.setBackgroundResource(R.drawable.select_tab_topic_bg)
                    (binding.root as TextView).setTextColor(context.resources.getColor(R.color.white))
                } else {
                    binding.root.setBackgroundResource(0)
                    (binding.root as TextView).setTextColor(context.resources.getColor(R.color.talk_news_bottom_text))
                }
                binding.root.setOnClickListener {
                    NBSActionInstrumentation.onClickEventEnter(it)
                    // Reports only the tab's type; the highlight does not move until setData runs
                    // again with new select flags.
                    mSortListener?.onTopicTabType(model.type)
                    NBSActionInstrumentation.onClickEventExit()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        } else {
            mTableLayout?.visibility = GONE
            mLeftIcon?.visibility = VISIBLE
            mTitleView?.visibility = VISIBLE
        }
    }

    fun setSortListener(sortListener: TopicSortClickListener) {
        mSortListener = sortListener
    }

    /**
     * A null or empty title blanks the text instead of keeping the previous one.
     */
    fun setTitle(title: String?) {
        if (!TextUtils.isEmpty(title)) {
            mTitleView?.text = title
        } else {
            mTitleView?.text = ""
        }
    }
}
