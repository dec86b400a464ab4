/*
 * Binds a list of menu items into grid cells, each with an icon and a title. mType chooses the
 * icon style: "type_circle" shows mImageView and hides mCircleImageView, and any other value, null
 * included, does the reverse. Each cell is inflated once. Its child views are cached in a
 * ViewHolder stored in the view's tag and reused when the grid hands the cell back as convertView.
 */
package com.ralvador.news.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.ralvador.news.model.NewsMenuModel
import com.ralvador.news.util.AppUtils
import com.renvato.core.R

class TopicGridAdapter @JvmOverloads constructor(private val context: Context, private val mList: List<NewsMenuModel.NewsMenuItemModel>?, private val mType: String? = null) : BaseAdapter() {

    override fun getCount(): Int {
        // A null list and an empty list both give 0, so the grid requests no cells for either.
        return if (null == mList || 0 == mList.size) 0 else mList!!.size
    }

    override fun getItem(position: Int): Any {
        // Force-unwraps the list; this is reached only for positions counted by getCount.
        return mList!![position]
    }

    override fun getItemId(position: Int): Long {
        // The position doubles as the item id, so ids are not stable across list changes.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewHolder: ViewHolder

        var view = convertView

        if (view == null) {
            viewHolder = ViewHolder()
            // Inflated without a parent; the holder is then filled from the new cell and stored in
            // its tag for reuse.
            view = LayoutInflater.from(context).inflate(R.layout.item_grid_feed_topic, null)

            viewHolder.mCircleImageView = view!!.findViewById(R.id.image)
            viewHolder.mImageView = view.findViewById(R.id.mImageView)
            viewHolder.mNameTv = view.findViewById(R.id.tv_name)
            view.tag = viewHolder
        } else {
            // A recycled cell already carries its holder, so no lookups are repeated.
            viewHolder = convertView!!.tag as ViewHolder
        }

        // Visibility is set on every bind, because a reused cell keeps the values from its last
        // bind.
        if (viewHolder.mImageView != null) {
            viewHolder.mImageView!!.visibility = if ("type_circle" == mType) View.VISIBLE else View.GONE
        }

        if (viewHolder.mCircleImageView != null) {
            viewHolder.mCircleImageView!!.visibility = if ("type_circle" == mType) View.GONE else View.VISIBLE
        }

        mList!!.get(position)?.let {
            // Both image views get the same parsed icon URI, even though only one is visible. An
            // empty icon leaves both images as they were.
            if (!TextUtils.isEmpty(mList[position].icon)) {
                viewHolder.mCircleImageView?.setImageURI(AppUtils.parseIconUri(mList[position].icon))
                viewHolder.mImageView?.setImageURI(AppUtils.parseIconUri(mList[position].icon))
            }
            viewHolder.mNameTv?.text = mList[position].title
        }

        return view
    }

    /**
     * Caches the three child views found at inflation; a field stays null if the layout has no
     * view with that id.
     */
    class ViewHolder {
        var mImageView: UnifyImageView? = null
        var mCircleImageView: UnifyImageView? = null
        var mNameTv: TextView? = null
    }
}
