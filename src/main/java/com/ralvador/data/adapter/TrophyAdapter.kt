/*
 * Lists trophy groups, one row per TrophyInfoListModel. Each row has a "name Xtimes" title and a
 * MyGridView of the seasons in which it was won. For every row bind, TrophyAdapter builds a new
 * GridViewAdapter and passes down that group's list, its trophy image URL and its own showTeam
 * flag. Each grid cell shows the season name, the shared trophy image and, only when showTeam is
 * set, the team name. Both levels recycle views through holders stored in the view tag.
 */
package com.ralvador.data.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.ralvador.news.model.TrophyInfoListModel
import com.ralvador.news.model.TrophyInfoModel
import com.ralvador.news.view.FakeListView
import com.ralvador.news.view.MyGridView
import com.ralvador.news.view.UnifyImageView
import com.renvato.core.R

class TrophyAdapter(private val context: Context, private val data: List<TrophyInfoListModel>?, private val showTeam: Boolean) : FakeListView.FakeListAdapter() {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        // A null list is treated as empty.
        return data?.size ?: 0
    }

    override fun getItem(position: Int): TrophyInfoListModel {
        // Only reached for positions below getCount, so data is non-null here.
        return data!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val holder: ViewHolder
        var view = convertView
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_trophy, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        val model = getItem(position)
        // For example, competition_name "Cup" with times 3 shows "Cup X3".
        holder.title.text = "${model.competition_name} X${model.times}"
        // A fresh adapter per bind makes a recycled row show this group's seasons rather than the
        // previous one's.
        holder.gridView.adapter = GridViewAdapter(context, model.lists, model.trophy_img, showTeam)

        return view
    }

    class ViewHolder (view: View) {
        var title: TextView = view.findViewById(R.id.title)
        var gridView : MyGridView = view.findViewById(R.id.gridview)
    }

    /**
     * Holds one grid cell's views for GridViewAdapter.
     */
    class SubViewHolder (view: View) {
        var name: TextView = view.findViewById(R.id.name)
        var team : TextView = view.findViewById(R.id.team)
        var icon: UnifyImageView = view.findViewById(R.id.icon)
    }

    /**
     * Its data, layoutInflater and showTeam shadow the outer fields of the same names, so the
     * cells use only what is passed in here.
     */
    inner class GridViewAdapter(context: Context?, private val data: List<TrophyInfoModel>?, imgUrl: String?, private val showTeam: Boolean) : BaseAdapter() {

        private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        /**
         * One URL for the whole group: every cell shows the same trophy image.
         */
        private val trophyUrl: String? = imgUrl

        override fun getCount(): Int {
            return data?.size ?: 0
        }

        override fun getItem(position: Int): TrophyInfoModel {
            return data!![position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: SubViewHolder
            var view = convertView
            if (view == null) {
                view = layoutInflater.inflate(R.layout.item_sub_trophy, null)
                holder =  SubViewHolder(view)
                // Visibility is set only at inflation. This is enough because every
                // GridViewAdapter receives the outer showTeam, so recycled cells already match.
                holder.team.visibility = if (showTeam) View.VISIBLE else View.GONE
                view.tag = holder
            } else {
                holder = view.tag as SubViewHolder
            }

            val model = getItem(position)
            holder.name.text = model.season_name
            // With showTeam off, the hidden team view is left unfilled.
            if (showTeam) holder.team.text = model.team_name
            holder.icon.setImageURI(trophyUrl)

            // The view is non-null here, either recycled or just inflated.
            return view!!
        }
    }
}
