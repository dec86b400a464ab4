/*
 * Header for a topic list that shows either a plain title with a left icon or a row of group tabs,
 * plus a sort button that opens a drop-down list of sort options. onFinishInflate finds every
 * child and sets up the button, so it must run before setData, setTitle or a click. setData picks
 * the mode and copies the sort options into mSorts, the list the popup's adapter reads. Tab taps
 * and sort picks go out through the TopicSortClickListener given to setSortListener. The button's
 * arrow points up while the popup is open and is reset to down by the popup's dismiss listener.
 */
package com.ralvador.news.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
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

@NBSInstrumented
class TopicTitleContentView : LinearLayout, View.OnClickListener {

    private var tvReportSort: TextView? = null
    private var mTitleView: TextView? = null
    private var mDividerView: View? = null
    private var mLeftIcon: View? = null
    private var mTableLayout: LinearLayoutCompat? = null


    private var mSortListener: TopicSortClickListener? = null

    private var mPopupWindow: PopupWindow? = null

    /**
     * The SortAdapter built in popOrderChoose holds this same list, so setData clears and refills
     * it in place; assigning a new list here would leave the popup showing the old options.
     */
    private var mSorts: MutableList<NewsGsonModel> = ArrayList()

    private var mSelectPosition: Int = 0

    /**
     * 12dp in pixels, computed once and reused so the up and down arrows share the same bounds;
     * setCompoundDrawables draws nothing useful without explicit bounds.
     */
    private var mDrawableSize: Int = 0

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()

        tvReportSort = findViewById(R.id.tv_reply_sort)

        mTitleView = findViewById(R.id.text)
        mDividerView = findViewById(R.id.divider)
        mLeftIcon = findViewById(R.id.left_icon)
        mTableLayout = findViewById(R.id.mTableLayout)

        tvReportSort?.setOnClickListener(this)

        val drawable = resources.getDrawable(R.drawable.top_title_arrow_down)
        mDrawableSize = DensityUtils.dpToPx(context, 12f)
        drawable.setBounds(
            0, 0, mDrawableSize, mDrawableSize
        )
        tvReportSort?.setCompoundDrawables(null, null, drawable, null)
        tvReportSort?.setCompoundDrawablePadding(10)
        // Default label, replaced by sort_title once setData receives sort options.
        tvReportSort?.setText(R.string.topic_hot_publish_type)


    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        // Only the sort button is registered with this listener; any other view reaching here runs
        // just the tracking calls.
        if (v?.id == R.id.tv_reply_sort) {

            val drawable = resources.getDrawable(R.drawable.top_title_arrow_up)
            drawable.setBounds(
                0, 0, mDrawableSize, mDrawableSize
            )
            // Arrow turns up before the popup opens; the dismiss listener in popOrderChoose turns
            // it back down.
            tvReportSort?.setCompoundDrawables(null, null, drawable, null)
            tvReportSort?.setCompoundDrawablePadding(10)

            popOrderChoose(v)
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * 设置数据
     * mSorts：回复排序
     */
    fun setData(newsModel: NewsGsonModel?) {

        if (newsModel == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        val sorts = newsModel.lists
        val groups = newsModel.group_list
        val title = newsModel.sort_title

        //回复筛选
        if (sorts != null && sorts.isNotEmpty()) {
            tvReportSort?.visibility = View.VISIBLE
            mSorts.clear()
            mSorts.addAll(sorts)
            tvReportSort?.text = title
        } else {
            tvReportSort?.visibility = View.INVISIBLE
        }

        //标签
        if (groups != null && groups.isNotEmpty()) {
            mLeftIcon?.visibility = View.GONE
            mTitleView?.visibility = View.GONE
            mTableLayout?.visibility = View.VISIBLE
            mTableLayout?.removeAllViews()
            for (group in groups) {
                // Inflated without a parent, so addView supplies default layout params; only their
                // height is then changed to 26dp.
                val itemView = ItemTopicTabBinding.inflate(LayoutInflater.from(context), null, false)
                mTableLayout?.addView(itemView.root)
                val param = itemView.root.layoutParams
                param.height = DensityUtils.dpToPx(context, 26f)

                (itemView.root as TextView).text = group.title
                // The highlight comes only from the model's select flag; a tap just notifies the
                // listener, so the highlight moves only when the caller passes updated data to
                // setData.
                if (group.select) {
                    itemView.root.setBackgroundResource(R.drawable.select_tab_topic_bg)
                    (itemView.root as TextView).setTextColor(context.resources.getColor(R.color.white))
                } else {
                    itemView.root.setBackgroundResource(0)
                    (itemView.root as TextView).setTextColor(context.resources.getColor(R.color.talk_news_bottom_text))
                }
                itemView.root.setOnClickListener {
                    mSortListener?.onTopicTabType(group.type)
                    NBSActionInstrumentation.onClickEventExit()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }

            }
        } else {
            mTableLayout?.visibility = View.GONE
            mLeftIcon?.visibility = View.VISIBLE
            mTitleView?.visibility = View.VISIBLE
        }

    }


    /**
     * 设置排序
     */
    fun setSortListener(sortListener: TopicSortClickListener) {
        this.mSortListener = sortListener
    }

    /**
     * 设置标题
     */
    fun setTitle(title: String?){
        // Both null and empty clear the title text.
        if(!TextUtils.isEmpty(title)){
            mTitleView?.text = title
        }else{
            mTitleView?.text = ""

        }
    }


    private fun popOrderChoose(v: View) {
        // The popup is built on the first tap and reused on every later tap, still reading mSorts
        // through the same adapter.
        if (mPopupWindow == null) {
            val popupView = LayoutInflater.from(getContext()).inflate(R.layout.view_sort_popup, null)
            val listView = popupView.findViewById<ListView>(R.id.listView)
            val adapter = SortAdapter(mSorts, getContext())
            listView.setAdapter(adapter)
            listView.setOnItemClickListener { parent, view, position, id ->
                if (mSortListener != null) {
                    // position indexes mSorts directly, which lines up because the adapter was
                    // built on this same list.
                    mSortListener?.onTopicSort(mSorts[position].sort)
                }
                mSelectPosition = position
                adapter.notifyDataSetChanged()
                // The button label becomes the chosen option's title, and dismissing the popup
                // triggers the arrow reset below.
                tvReportSort?.text = mSorts[position].title
                mPopupWindow?.dismiss()
                SensorsDataAutoTrackHelper.trackListView(parent, view, position)
            }
            mPopupWindow = PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            mPopupWindow!!.setOnDismissListener {
                val drawable = resources.getDrawable(R.drawable.top_title_arrow_down)
                drawable.setBounds(
                    0, 0, mDrawableSize, mDrawableSize
                )
                tvReportSort?.setCompoundDrawables(null, null, drawable, null)
                tvReportSort?.setCompoundDrawablePadding(10)
            }
            // Outside-touchable and focusable with a background drawable set let a touch outside
            // the popup close it, which also runs the dismiss listener.
            mPopupWindow!!.setOutsideTouchable(true)
            mPopupWindow!!.setFocusable(true)
            mPopupWindow!!.setBackgroundDrawable(resources.getDrawable(R.drawable.transparent))
        }
        if (mPopupWindow != null) {
            // Opens below the sort button that was tapped.
            mPopupWindow!!.showAsDropDown(v)
        }
        if (mPopupWindow != null) {
            mPopupWindow!!.update()
        }
    }


}
