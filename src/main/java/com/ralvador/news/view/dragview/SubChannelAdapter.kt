/*
 * Shows a dialog's list of sub-tabs and, when one is tapped, stores it as the selected id of one
 * top-level tab in the saved menu. The constructor's position picks which entry of that saved menu
 * is updated. setChannel supplies the rows and the current id used for highlighting. A tap sets
 * selectPageId, then finishUpdateTab writes selected_id, tells the ResetTabListener and saves the
 * menu under the same key, and then the dialog closes.
 */
package com.ralvador.news.view.dragview

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.danikula.videocache.ext.NumberHelper
import com.ralvador.module.news.R
import com.ralvador.module.news.databinding.UnableChannelItemBinding
import com.ralvador.news.dialog.SecondTabDialog
import com.ralvador.news.listener.ResetTabListener
import com.ralvador.news.model.db.TabsDbModel
import com.ralvador.news.model.gson.TabsGsonModel
import com.ralvador.news.util.AppSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralvador.news.util.AppConfig

class SubChannelAdapter(
    context: Activity,
    mChanel: List<TabsDbModel>?,
    listener: ResetTabListener?,
    position: Int,
    dialog: SecondTabDialog,
) : RecyclerView.Adapter<ViewHolder>() {
    private val mContext: Context = context

    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)

    private var mChanel: List<TabsDbModel>? = null

    private var resetTabListener: ResetTabListener? = listener

    private val mPosition: Int = position

    /**
     * Chosen once at construction from AppConfig.useIndexMenu2; the load below and the save in
     * finishUpdateTab both use it, so they touch the same stored list.
     */
    private var mMenuKey : String? = if (AppConfig.useIndexMenu2) "news_use_index_menu2" else "news_use_index_menu"
    private var selectPageId: String? = null

    private var secondTabDialog: SecondTabDialog? = null

    private var mCurID: Int = 0

    init {
        mChanel.let {
            this.mChanel = it
        }
        secondTabDialog = dialog
    }

    /**
     * Loaded once, and each tap then changes this same list in place. It must stay below mMenuKey,
     * because property initializers run in declaration order and a still-null key would make the
     * !! throw.
     */
    var myChannel = AppSettings.getObject(mMenuKey!!, object : TypeToken<List<TabsDbModel>>() {}) as List<TabsDbModel>?

    fun setChannel(data: List<TabsDbModel>?, curId: Int) {
        mChanel = data
        mCurID = curId
    }

    inner class MyChannelUnableHolder(view: View?) : ViewHolder(view) {

        private val dataBinding: UnableChannelItemBinding?

        init {
            dataBinding = DataBindingUtil.bind(view!!)
        }

        fun bind(model: TabsGsonModel, holder : ViewHolder, position: Int) {

            dataBinding?.unableContent?.text = model.label

            // A row is highlighted when its id matches mCurID, or when mCurID is 0 and it is the
            // first row. For example, mCurID 12 highlights the row whose id is "12", and mCurID 0
            // highlights row 0.
            if ((mCurID == 0 && position == 0) || mCurID.toString() == model.id) {
                    dataBinding?.unableContent?.setTextColor(mContext.resources.getColor(R.color.lib_color_font1))

            } else {
                dataBinding?.unableContent?.setTextColor(mContext.resources.getColor(R.color.v7_font_color2))
            }

            // selectPageId must be set before finishUpdateTab runs, since that method reads it
            // rather than taking a parameter.
            holder.itemView.setOnClickListener {
                selectPageId = model.id.toString()
                finishUpdateTab()
                secondTabDialog?.close()
            }

        }


    }

    /***
     * 选中之后更新tab
     */
    private fun finishUpdateTab(){

        var resultMyChannel = if (myChannel != null) ArrayList(myChannel!!) else null
        if (!selectPageId.isNullOrEmpty()) {

            // Only an entry inside the list's bounds is updated; with size 3 and mPosition 3,
            // nothing is written, but the listener call and the save still happen.
            if (!myChannel.isNullOrEmpty() && myChannel!!.size > mPosition) {

                myChannel!![mPosition].selected_id = NumberHelper.toIntOrZero(selectPageId!!)
                // 副本中对应位置的 tab 同步更新 id
                resultMyChannel?.set(mPosition, Gson().fromJson(Gson().toJson(myChannel!![mPosition]), TabsDbModel::class.java))
                resultMyChannel?.get(mPosition)?.id = selectPageId
            }
            // The listener gets the list with selected_id already changed, and the same list is
            // then saved, so the stored menu matches what the listener was given.
            resetTabListener?.resetTabAndSelectId(myChannel, selectPageId)
            mMenuKey?.let { AppSettings.saveObject(it, myChannel) }
        }
    }


    /**
     * 获取总共有多少条数据
     *
     * @return 有多少条数据
     */
    override fun getItemCount(): Int {
        // A null list counts as zero rows, so nothing is bound until setChannel or the constructor
        // supplies data.
        return mChanel?.size ?: 0
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        mChanel?.let {
            if (it.isNotEmpty()) {
                // The cast holds because onCreateViewHolder only ever creates
                // MyChannelUnableHolder.
                val model = it[position]
                (holder as MyChannelUnableHolder).bind(model,holder,position)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.unable_channel_item, parent, false)
        return MyChannelUnableHolder(view)
    }

}
