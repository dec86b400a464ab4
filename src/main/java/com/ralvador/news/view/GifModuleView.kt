/*
 * Shows a horizontal strip of gif archives with a title, built from the first feed model that has
 * sub_items. The two-argument constructor inflates the layout and wires up the RecyclerView, the
 * GalleryAdapter and the title click. setData picks the model, skips all work when its id and
 * lasttime match the previous call, rebuilds the adapter only when the tab id changes, then
 * refills the shared list and hands it to the adapter. Clicking the title area opens the first
 * archive through an intent built by ShareHelper. The view hides itself when AppSettings reports
 * hidden or when no usable model is found.
 */
package com.ralvador.news.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvador.core.view.CommonLinearLayoutManager
import com.ralvador.core.view.ViewPager2RecyclerView
import com.ralvador.module.news.R
import com.ralvador.news.adapter.GalleryAdapter
import com.ralvador.news.model.NewsExtraModel
import com.ralvador.news.model.NewsGifModel
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.ShareHelper
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * 资讯Gif模块
 */
@NBSInstrumented
class GifModuleView : RelativeLayout {
    private var mContext: Context? = null
    private var rootView: View? = null
    private var myRecyclerView: ViewPager2RecyclerView? = null
    private var adapter: GalleryAdapter? = null
    private var mNewsItemTitle: TextView? = null
    /**
     * Reused across setData calls: it is cleared and refilled in place, then passed to the adapter
     * each time.
     */
    private var list: MutableList<NewsGifModel.ArchivesEntity?>? = null
    private var parent_layout: LinearLayout? = null
    private var mTabId: String? = null
    private var lastNewsGsonModel: NewsGsonModel? = null

    /**
     * Opens only the first archive, and only when it has a non-empty id; an empty list or a
     * missing id makes the click do nothing.
     */
    private val mOnTitleClickListener = OnClickListener { v ->
        if (list != null && list?.isNotEmpty() == true) {
            val mArchivesEntity = list?.let{ if(it.isNotEmpty()) it[0] else null}
            if (mArchivesEntity != null && !TextUtils.isEmpty(mArchivesEntity.id)) {
                // The navigation start time is stamped at the moment of the click.
                val galleryExtraModel = NewsExtraModel.Builder().newsId(mArchivesEntity.id).navigationStartTime(System.currentTimeMillis()).build()
                val galleryIntent = ShareHelper.buildIntent(mContext, galleryExtraModel)
                mContext?.startActivity(galleryIntent)
            }
        }
    }

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        rootView = inflate(context, R.layout.super_match_gif_layout, this)
        initView(rootView)
    }

    private fun initView(rootView: View?) {
        myRecyclerView = rootView?.findViewById(R.id.super_match_gif)
        parent_layout = rootView?.findViewById(R.id.parent_layout)
        mNewsItemTitle = rootView?.findViewById(R.id.gif_title)
        parent_layout?.setOnClickListener(mOnTitleClickListener)

        val linearLayoutManager = CommonLinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        myRecyclerView?.layoutManager = linearLayoutManager
        list = ArrayList()
        // Throws if context is null; mTabId is still null here, and a different tabId passed later
        // to setData rebuilds the adapter with it.
        adapter = GalleryAdapter(mContext!!, mTabId)
        myRecyclerView?.adapter = adapter
    }

    fun setData(model: List<NewsGsonModel?>?, tabId: String?) {

        // The hidden check runs before the duplicate check below, so a hidden setting still hides
        // a view whose data hasn't changed.
        if (AppSettings.isHidden()) {
            visibility = View.GONE
            return
        }else{
            visibility = View.VISIBLE
        }
        if (model == null || model.isEmpty()) {
            visibility = View.GONE
            return
        }
        var finalModel: NewsGsonModel? = null
        // Takes the first entry that is non-null and has sub_items; for example, for [null, A with
        // no sub_items, B, C] it picks B.
        for (item in model) {
            if (item == null || item.sub_items == null) {
                continue
            }
            finalModel = item
            break
        }
        if (finalModel == null) {
            visibility = View.GONE
            return
        }
        // The same id and the same lasttime as the last accepted model mean nothing changed, so
        // the list, title and scroll position stay as they are.
        if (lastNewsGsonModel != null && TextUtils.equals(lastNewsGsonModel?.id, finalModel.id) && lastNewsGsonModel?.lasttime == finalModel.lasttime) {
            return
        }
        // Stored before the list is rebuilt, so the next call with this model returns early above.
        lastNewsGsonModel = finalModel
        // Here the tab id reaches GalleryAdapter only through its constructor, so a new tab needs
        // a new adapter; if mContext is null, the old adapter stays while mTabId updates.
        if (!TextUtils.equals(mTabId, tabId)) {
            mTabId = tabId
            mContext?.let {
                adapter = GalleryAdapter(it, mTabId)
                myRecyclerView?.adapter = adapter
            }
        }

        list?.clear()
        mNewsItemTitle?.text = if (TextUtils.isEmpty(finalModel.title)) "" else finalModel.title
        finalModel.sub_items?.archives?.let {
            if (it.isNotEmpty()) {
                for (index in it.indices) {
                    // Null archives are still added to the list; only the flag write is skipped
                    // for them.
                    it[index]?.is_super_match = true
                    list?.add(it[index])
                }
            }
        }
        adapter?.setData(list)
        myRecyclerView?.scrollToPosition(0)
    }


}
