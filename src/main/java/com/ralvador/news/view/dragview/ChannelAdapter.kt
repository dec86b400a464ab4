/*
 * The editor keeps headers and channels in one list, mData: index 0 is the "my_channel" header,
 * and the "other_channel" header splits the channels in use from the rest. getItemViewType picks a
 * row kind from the item's type string first and then from channelType, where 1 means not in use.
 * A tap calls move, which carries the channel across the second header and flips its channelType.
 * A drag reaches onItemMove through ToucheCallBack. Call setChannel before finishUpdateTab,
 * because finishUpdateTab compares the final order of the channels in use with the list setChannel
 * stored.
 */
package com.ralvador.news.view.dragview

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.module.news.R
import com.ralvador.news.listener.ResetTabListener
import com.ralvador.news.model.db.TabsDbModel
import com.ralvador.news.model.gson.TabsGsonModel
import com.ralvador.news.util.AppSettings

/**
 * The channel editor's list: the "my_channel" header, the channels in use (a long press drags one
 * to another place), the "other_channel" header and the channels not in use. A tap moves a
 * channel to the other section; finishUpdateTab keeps both lists and hands a changed menu to the
 * listener.
 */
class ChannelAdapter(
    context: Activity,
    data: MutableList<TabsGsonModel>?,
    recyclerView: RecyclerView,
    private val listener: ResetTabListener
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Long presses on a channel in use start drags here, since ToucheCallBack turns off the
     * helper's own long-press drag.
     */
    interface OnStartDragListener {
        fun startDrag(holder: RecyclerView.ViewHolder?)
    }

    /**
     * TYPE_MY is also the fallback for any item that is neither a header nor marked with
     * channelType 1.
     */
    companion object {
        const val TYPE_MY_TITLE = 1
        const val TYPE_OTHER_TITLE = 2
        const val TYPE_MY = 0
        const val TYPE_OTHER = 3
    }

    private val mInflater = LayoutInflater.from(context)
    private var mData: MutableList<TabsGsonModel> = data ?: mutableListOf()
    /**
     * A copy of the channels in use as given to setChannel: the baseline that finishUpdateTab
     * compares against.
     */
    private var mChannels: List<TabsDbModel> = emptyList()
    private var mDragListener: OnStartDragListener? = null

    fun setOnStartDragListener(l: OnStartDragListener?) {
        mDragListener = l
    }

    /**
     * data becomes the shown list itself, so moves and drags edit the caller's list in place.
     */
    fun setChannel(data: MutableList<TabsGsonModel>, channels: List<TabsDbModel>, unused: List<TabsDbModel>) {
        mData = data
        mChannels = ArrayList(channels)
        notifyDataSetChanged()
    }

    /**
     * -1 when the list has no "other_channel" header.
     */
    private fun otherTitlePosition(): Int = mData.indexOfFirst { it.type == "other_channel" }

    override fun getItemViewType(position: Int): Int {
        val item = mData[position]
        return when {
            item.type == "my_channel" -> TYPE_MY_TITLE
            item.type == "other_channel" -> TYPE_OTHER_TITLE
            item.channelType == 1 -> TYPE_OTHER
            else -> TYPE_MY
        }
    }

    override fun getItemCount(): Int = mData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = when (viewType) {
            TYPE_MY_TITLE, TYPE_OTHER_TITLE -> R.layout.channel_title_item
            TYPE_OTHER -> R.layout.other_channel_item
            else -> R.layout.channel_item
        }
        return ViewHolder(mInflater.inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData[position]
        when (getItemViewType(position)) {
            TYPE_MY_TITLE -> holder.getView<TextView>(R.id.title)?.setText(R.string.select_tab_my_channel)
            TYPE_OTHER_TITLE -> holder.getView<TextView>(R.id.title)?.setText(R.string.select_tab_other_channel)
            TYPE_OTHER -> {
                holder.setText(R.id.content, item.label)
                // Example: in [myHdr, A, B, otherHdr, C], tapping C gives move(4, 3, 0), so C
                // lands at 3 just before the header and becomes the last channel in use.
                holder.itemView.setOnClickListener { move(holder.bindingAdapterPosition, otherTitlePosition(), 0) }
            }
            else -> {
                holder.setText(R.id.unable_content, item.label)
                // Example: in [myHdr, A, B, otherHdr, C], tapping A gives move(1, 4, 1), so after
                // the shift A lands at 3, first after the header.
                holder.itemView.setOnClickListener { move(holder.bindingAdapterPosition, otherTitlePosition() + 1, 1) }
                holder.itemView.setOnLongClickListener {
                    mDragListener?.startDrag(holder)
                    true
                }
            }
        }
    }

    /** A tapped channel goes to the end of the channels in use, or to the top of the others. */
    private fun move(from: Int, to: Int, channelType: Int) {
        // The position is read at tap time and is -1 once the row has left the adapter, so such a
        // tap does nothing.
        if (from < 0) return
        val item = mData.removeAt(from)
        item.channelType = channelType
        // Removing an item before the target shifts the target down by one, so the insert index is
        // reduced to match.
        val target = if (to > from) to - 1 else to
        mData.add(target, item)
        notifyItemMoved(from, target)
        // The row changes view type with its channelType, so it must be rebound into the other
        // layout.
        notifyItemChanged(target)
    }

    /** A drag among the channels in use; the headers and the other channels stay where they are. */
    fun onItemMove(from: Int, to: Int): Boolean {
        val other = otherTitlePosition()
        // This keeps moves strictly between the two headers. A false result tells the touch helper
        // to refuse the move, and that is also the result when there is no second header (other is
        // -1).
        if (from <= 0 || to <= 0 || from >= other || to >= other) return false
        // After the removal, inserting at `to` leaves the item at index `to` in either direction,
        // which matches notifyItemMoved.
        mData.add(to, mData.removeAt(from))
        notifyItemMoved(from, to)
        return true
    }

    fun finishUpdateTab() {
        val other = otherTitlePosition()
        if (other < 0) return
        // Every channel row must be a TabsDbModel, or the cast throws.
        val used = mData.subList(1, other).map { it as TabsDbModel }
        val unused = mData.subList(other + 1, mData.size).map { it as TabsDbModel }
        // Indexes are renumbered from 0 in the order shown before the lists are saved.
        used.forEachIndexed { i, tab -> tab.index = i }
        AppSettings.saveObject("news_use_index_menu", used)
        AppSettings.saveObject("news_unuse_index_menu", unused)
        // The listener only hears of a change when the order or membership of ids differs from the
        // baseline.
        if (used.map { it.id } != mChannels.map { it.id }) {
            listener.resetTabAndSelectId(used, null)
        }
    }
}
