/*
 * Supplies rows for a list of message notifications, showing the author's name and avatar, the
 * message text, a formatted time and an activated state for new messages. getView reuses a
 * recycled row when one is passed in, taking its MsgNotifyHolder from the view tag, and otherwise
 * inflates a row and attaches a new holder. Missing data degrades field by field rather than
 * failing: a null item or author gives a "-" title and a null image URI.
 */
package com.ralvador.news.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralvador.news.R
import com.ralvador.news.model.gson.MsgnotifyGsonModel
import com.ralvador.news.util.AppUtils
import com.ralvador.news.view.UnifyImageView
import com.alvoro.core.DateHelper

class UserInfoNotifyAdapter(context: Context?, private val data: List<MsgnotifyGsonModel>?) : BaseAdapter() {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        return data?.size ?: 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
       val item = getItem(position)
        val holder:MsgNotifyHolder
        var view: View?
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.item_msg_notify, null)
            holder = MsgNotifyHolder(view!!)
            view?.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as MsgNotifyHolder
        }

        if (item?.author != null) {
            if (!TextUtils.isEmpty(item?.author?.username)) {
                holder?.titleView?.text = item?.author?.username
            } else {
                holder?.titleView?.text = "-"
            }
        } else {
            holder?.titleView?.text = "-"
        }
        if (item?.author != null) {
            if (!TextUtils.isEmpty(item?.author?.avatar)) {
                holder?.avatarView?.setImageURI(AppUtils.getImageUri( item?.author?.avatar))
            } else {
                holder.avatarView?.setImageURI(AppUtils.getImageUri(null))
            }
        } else {
            holder.avatarView?.setImageURI(AppUtils.getImageUri(null))
        }
        // Only rows whose is_new is 1 are activated. A null item never is.
        view?.isActivated = item != null && item?.is_new == 1
        holder?.descView?.text = item?.content
        // created_at is formatted only when non-empty; a null or empty value leaves the time
        // blank.
        holder?.timeView?.text = if(TextUtils.isEmpty(item?.created_at)) "" else DateHelper.getInstance().formatTime(item?.created_at?:"")
        return view!!
    }

    override fun getItem(i: Int): MsgnotifyGsonModel? {
        return data?.getOrNull(i)
    }

    override fun getItemId(i: Int): Long {
        // Uses the position as the id, so an id stays tied to an item only while the list order is
        // unchanged.
        return i.toLong()
    }

    /**
     * Caches the row's child views, found once at inflation, so getView can fill them without
     * repeated findViewById calls.
     */
    class MsgNotifyHolder(view: View) {
        var avatarView: UnifyImageView
        var titleView: TextView
        var timeView: TextView
        var descView: TextView
        var topLayout: RelativeLayout
        var contentLayout: RelativeLayout
        var notifyItem: RelativeLayout

        init {
            avatarView = view.findViewById(R.id.head)
            titleView = view.findViewById(R.id.title)
            timeView = view.findViewById(R.id.time)
            descView = view.findViewById(R.id.desc)
            topLayout = view.findViewById(R.id.top_layout)
            contentLayout = view.findViewById(R.id.content_layout)
            notifyItem = view.findViewById(R.id.notify_item)
        }
    }
}
