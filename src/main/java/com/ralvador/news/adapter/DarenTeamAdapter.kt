/*
 * RecyclerView adapter that shows team names and colors the row whose gottalent_id equals teamId
 * differently from the rest. Tapping a name saves that id with AppSettings, then calls each
 * callback that is not null. Tapping does not change teamId, so highlight colors are recomputed
 * only when rows rebind.
 */
package com.ralvador.news.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.module.news.R
import com.ralvador.module.news.databinding.ItemDarenTeamBinding
import com.ralvador.news.listener.OnTeamClickListener
import com.ralvador.news.model.DarenTeamDataModel
import com.ralvador.news.util.AppSettings

class DarenTeamAdapter(var context: Context, var list: List<DarenTeamDataModel>?, var callBack: OnTeamClickListener?, var dialogCallBack : OnTeamClickListener? , id: String?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Compared with each row's gottalent_id in bind; a null or empty value matches no row.
     */
    var teamId: String? = id

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    fun getTeamAt(position: Int): DarenTeamDataModel? {
        // Out-of-range positions give null, which bind accepts and shows as a null name.
        return list?.getOrNull(position)
    }

    fun updateList(list: List<DarenTeamDataModel>?) {
        this.list = list
        // Rebinds every row, which also recomputes the highlight color.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val news = getTeamAt(position)
        // Only one view type exists, so every holder comes from onCreateViewHolder as this
        // ViewHolder.
        val viewHolder = holder as ViewHolder
        viewHolder.bind(news)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_daren_team, null)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View?) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView!!) {

        var binding: ItemDarenTeamBinding? = DataBindingUtil.bind(itemView!!)

        fun bind(news: DarenTeamDataModel?) {
            binding?.nameText?.text = news?.gottalent_name
            binding?.nameText?.setOnClickListener {
                // The id is saved before either callback runs, so the stored setting is already
                // updated when they are called.
                AppSettings.setDarenTeamId(news?.gottalent_id)
                // The two callbacks are called independently; either one, both or neither may be
                // set.
                if (callBack != null) {
                    callBack?.onTeamClick(news)
                }
                if(dialogCallBack != null){
                    dialogCallBack?.onTeamClick(news)
                }
            }
            // The highlight needs a non-empty teamId equal to this row's id.
            if (!TextUtils.isEmpty(teamId) && teamId == news?.gottalent_id) {
                binding?.nameText?.setTextColor(0xFF16A13B.toInt())
            } else {
                // Rows that don't match get the other color explicitly, so a recycled holder does
                // not keep the previous highlight.
                binding?.nameText?.setTextColor(0xFF333333.toInt())
            }
        }
    }

}
