/*
 * Shows a fixed row of sub-tabs whose selection changes in place, without closing anything.
 * setChannel supplies the rows, the current id and the position of the parent tab in the saved
 * menu. A tap updates mCurID and redraws every row, so the highlight moves at once.
 * finishUpdateTab then sets selected_id on a freshly loaded copy of the saved menu and passes it
 * to the ResetTabListener; this copy is not saved here.
 */
package com.ralvador.news.view.dragview

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.danikula.videocache.ext.ColorParser
import com.danikula.videocache.ext.NumberHelper
import com.ralvador.module.news.R
import com.ralvador.module.news.databinding.ChannelItemBinding
import com.ralvador.news.listener.ResetTabListener
import com.ralvador.news.model.db.TabsDbModel
import com.ralvador.news.model.gson.TabsGsonModel
import com.ralvador.news.util.AppConfig
import com.ralvador.news.util.AppSettings
import com.google.gson.reflect.TypeToken

class SubFixChannelAdapter(
    context: Activity?,
    data: List<TabsDbModel>?,
    listener: ResetTabListener
) : RecyclerView.Adapter<ViewHolder>() {


    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    private var mChanel: List<TabsDbModel>? = null

    private val resetTabListener: ResetTabListener = listener

    private var selectPageId: String? = null

    private var mCurID: Int = 0

    /**
     * Stays 0 until setChannel is called, so without that call taps update the first entry of the
     * saved menu.
     */
    private var mPosition: Int = 0

    init {
        data.let {
            this.mChanel = it
        }
    }

    fun setChannel(data: List<TabsDbModel>?, curId: Int, position: Int) {
        mChanel = data
        mCurID = curId
        mPosition = position
    }

    inner class MyChannelUnableHolder(view: View?) : ViewHolder(view) {

        private val dataBinding: ChannelItemBinding?

        init {
            dataBinding = DataBindingUtil.bind(view!!)
        }

        fun bind(model: TabsGsonModel, holder : ViewHolder, position: Int) {

            dataBinding?.unableContent?.text = model.label

            // Same highlight rule as the dialog list: the row's id equals mCurID, or mCurID is 0
            // and this is the first row. Selected and unselected rows differ in both text color
            // and background drawable.
            if ((mCurID == 0 && position == 0) || mCurID.toString() == model.id) {
                dataBinding?.unableContent?.setTextColor(ColorParser.parseColor("#30B544"))
                dataBinding?.unableContent?.setBackgroundResource(R.drawable.second_tab_select_bg)
            } else {
                dataBinding?.unableContent?.setTextColor(ColorParser.parseColor("#848B91"))
                dataBinding?.unableContent?.setBackgroundResource(R.drawable.second_tab_unselect_bg)
            }

            holder.itemView.setOnClickListener {
                selectPageId = model.id.toString()
                // Storing the tapped id as mCurID makes the test above match this row when
                // notifyDataSetChanged rebinds every row.
                mCurID = NumberHelper.toIntOrZero(model.id)
                finishUpdateTab()
                // A full redraw is needed because both the newly selected row and the previously
                // selected row change appearance.
                notifyDataSetChanged()
            }

        }

    }

    private val mData: MutableList<TabsGsonModel> = ArrayList()


    /***
     * 选中之后更新tab
     */
    private fun finishUpdateTab(){
        // The stored menu is read again on every tap, from the list AppConfig.useIndexMenu2 picks.
        var myChannel= AppSettings.getObject(if (AppConfig.useIndexMenu2) "news_use_index_menu2" else "news_use_index_menu", object : TypeToken<List<TabsDbModel>>() {}) as List<TabsDbModel>?
        if (!selectPageId.isNullOrEmpty()) {

            // An mPosition past the end of the loaded list skips the update, but the listener is
            // still called with the unchanged list.
            if (!myChannel.isNullOrEmpty() && myChannel!!.size > mPosition) {
                myChannel!![mPosition].selected_id = NumberHelper.toIntOrZero(selectPageId!!)
            }

            resetTabListener.resetTabAndSelectId(myChannel, selectPageId)
        }
    }


    /**
     * 获取总共有多少条数据
     *
     * @return 有多少条数据
     */
    override fun getItemCount(): Int {
        return mChanel?.size ?: 0
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        mChanel?.let {
           // getOrNull makes a position beyond the current list bind nothing instead of throwing.
           val model = it.getOrNull(position)
            model?.let {
                (holder as MyChannelUnableHolder).bind(model, holder, position)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.channel_item, parent, false)
        // Every holder is a MyChannelUnableHolder, which is what the cast in onBindViewHolder
        // depends on.
        return MyChannelUnableHolder(view)
    }

}
