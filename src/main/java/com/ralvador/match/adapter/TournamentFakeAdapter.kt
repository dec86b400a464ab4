/*
 * Fills a FakeListView with lineup rows that pair a team A player with a team B player. Each row's
 * views are found once and kept in a ViewHolder stored in the view's tag. Every bind resets all
 * styling, text, icon visibility and touch handling, so a recycled row keeps nothing from the row
 * it showed before. A row's type picks between a large header-like style and a smaller player
 * style. Player names become tappable only when a usable player id is present.
 */
package com.ralvador.match.adapter

import android.content.Context
import android.database.DataSetObserver
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ralvador.news.entity.LineupListEntity
import com.ralvador.news.listener.PlayerClick
import com.ralvador.news.view.FakeListView
import com.renvato.core.R

/**
 * resA and resB are drawable resources set as the backgrounds of the team A and team B icons in
 * every row.
 */
class TournamentFakeAdapter(private val context: Context, private val list: MutableList<LineupListEntity>?, private val resA: Int, private val resB: Int) : FakeListView.FakeListAdapter() {

    override fun getCount(): Int {
        return list?.size ?: 0
    }

    /**
     * Reached only while the count is above zero, so the list is non-null here.
     */
    override fun getItem(position: Int): LineupListEntity {
        return list!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver) {
        super.unregisterDataSetObserver(observer)
    }

    /**
     * With no view to reuse, the row is inflated and its six child views are cached in a new
     * ViewHolder. Otherwise the holder is read back from the tag.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        val holder: ViewHolder
        var view: View
        if (convertView == null) {
            holder = ViewHolder()
            view = LayoutInflater.from(context).inflate(R.layout.base_tournament_detail_lineups_item_layout, null)
            holder.teamANumberView = view.findViewById<TextView>(R.id.lineups_item_teamA_personanem)
            holder.teamANameView = view.findViewById<TextView>(R.id.lineups_item_teamA_personanem1)
            holder.teamBNumberView = view.findViewById<TextView>(R.id.lineups_item_teamB_personanem)
            holder.teamBNameView = view.findViewById<TextView>(R.id.lineups_item_teamB_personanem1)
            holder.teamAIconView = view.findViewById<ImageView>(R.id.lineups_item_teamA_personanem_img)
            holder.teamBIconView = view.findViewById<ImageView>(R.id.lineups_item_teamB_personanem_img)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        // Type 1 rows use the font4 color at 14sp with both numbers blanked and both icons shown.
        // All other rows use font2 at 12sp and show the numbers. Each icon there is INVISIBLE,
        // keeping its space, when its number is empty.
        if (item.type == 1) {
            holder.teamANameView?.setTextColor(context.resources.getColor(R.color.lib_color_font4))
            holder.teamANameView?.textSize = 14f
            holder.teamBNameView?.setTextColor(context.resources.getColor(R.color.lib_color_font4))
            holder.teamBNameView?.textSize = 14f
            holder.teamANumberView?.text = ""
            holder.teamBNumberView?.text = ""
            holder.teamAIconView?.visibility = View.VISIBLE
            holder.teamBIconView?.visibility = View.VISIBLE
        } else {
            holder.teamANameView?.setTextColor(context.resources.getColor(R.color.lib_color_font2))
            holder.teamANameView?.textSize = 12f
            holder.teamBNameView?.setTextColor(context.resources.getColor(R.color.lib_color_font2))
            holder.teamBNameView?.textSize = 12f
            holder.teamANumberView?.text = item.aNumber
            holder.teamBNumberView?.text = item.bNumber
            if (TextUtils.isEmpty(item.aNumber)) {
                holder.teamAIconView?.visibility = View.INVISIBLE
            } else {
                holder.teamAIconView?.visibility = View.VISIBLE
            }
            if (TextUtils.isEmpty(item.bNumber)) {
                holder.teamBIconView?.visibility = View.INVISIBLE
            } else {
                holder.teamBIconView?.visibility = View.VISIBLE
            }

        }

        holder.teamAIconView?.setBackgroundResource(resA)
        holder.teamBIconView?.setBackgroundResource(resB)
        holder.teamANameView?.text = item.aName
        holder.teamBNameView?.text = item.bName

        // A PlayerClick listener is attached as a touch listener to team A's name and number only
        // when personAId is non-null and not "0". Otherwise click and touch listeners are both
        // cleared, so a reused view drops a previous row's handler.
        if (item.personAId != null && item.personAId != "0") {
            val listener = PlayerClick(item.personAId, context)
            holder.teamANameView?.setOnTouchListener(listener)
            holder.teamANumberView?.setOnTouchListener(listener)
        } else {
            holder.teamANameView?.setOnClickListener(null)
            holder.teamANumberView?.setOnClickListener(null)
            holder.teamANameView?.setOnTouchListener(null)
            holder.teamANumberView?.setOnTouchListener(null)
        }

        // Applies the same id rule as team A, using personBId for team B's views.
        if (item.personBId != null && item.personBId != "0") {
            val listener = PlayerClick(item.personBId, context)
            holder.teamBNumberView?.setOnTouchListener(listener)
            holder.teamBNameView?.setOnTouchListener(listener)
        } else {
            holder.teamBNumberView?.setOnClickListener(null)
            holder.teamBNameView?.setOnClickListener(null)
            holder.teamBNumberView?.setOnTouchListener(null)
            holder.teamBNameView?.setOnTouchListener(null)
        }

        return view!!
    }

    /**
     * The six fields are filled once at inflation and stay nullable, so every bind reaches them
     * through safe calls.
     */
    class ViewHolder {
        var teamANumberView: TextView? = null
        var teamANameView: TextView? = null
        var teamBNumberView: TextView? = null
        var teamBNameView: TextView? = null
        var teamAIconView: ImageView? = null
        var teamBIconView: ImageView? = null
    }


}
