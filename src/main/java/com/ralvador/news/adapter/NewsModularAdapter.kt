/*
 * Feeds a RecyclerView a mixed list of article rows and modules whose rows are built entirely in
 * code, each one a bare LinearLayout filled with TextViews. getItemViewType picks one of five
 * types from the item's class and its moduleType. onCreateViewHolder only sets the row's
 * orientation and wraps it in a holder. onBindViewHolder empties and refills the row on every
 * bind, so a recycled row keeps no old children or click handler. Any item that is not a
 * NewsGsonModel is cast to NewsModularModel.
 */
package com.ralvador.news.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.news.StatPage
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.model.gson.NewsModularModel
import router.SchemeRouter

/**
 * The rows of a modular tab: a module (NewsModularModel) shows by its moduleType, a NewsGsonModel is an
 * article row. A module's title row, picture, grid icons, function buttons, hot circle and "more" row
 * open their scheme; an article opens its scheme and goes to [onItemClick].
 */
open class NewsModularAdapter(protected val activity: FragmentActivity, protected val pageType: Int,
                              statPage: StatPage?, protected val recyclerView: RecyclerView) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** Set when a row opened its scheme, so the list knows the user left it by a click. */
    var mItemClick = false
    var mStatPage: StatPage? = statPage
    private val items = ArrayList<Any>()

    /**
     * Replaces the whole list and redraws every row; a null list leaves the adapter empty.
     */
    fun setData(data: List<Any>?) {
        items.clear()
        data?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * Returns null for an out-of-range position, unlike getItemViewType and onBindViewHolder,
     * which index the list directly.
     */
    fun getItem(position: Int): Any? = items.getOrNull(position)

    /**
     * Empty hook for subclasses, called after the article's scheme has been started and mItemClick
     * set.
     */
    open fun onItemClick(position: Int, model: NewsGsonModel?) {}

    override fun getItemCount(): Int = items.size

    /**
     * The gallery, icons and buttons modules share one type because each is a horizontal row of
     * equal cells; any other moduleType, for example "more", becomes TYPE_BOTTOM.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        if (item is NewsGsonModel) return TYPE_NEWS
        return when ((item as NewsModularModel).moduleType) {
            "title" -> TYPE_TITLE
            "gallery", "icons", "buttons" -> TYPE_GALLERY
            "hot_circle" -> TYPE_HOT_CIRCLE
            else -> TYPE_BOTTOM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = LinearLayout(parent.context)
        // Horizontal only for the gallery type, so that weighted cells from text() sit side by
        // side.
        row.orientation = if (viewType == TYPE_GALLERY) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Every holder wraps the same bare row, and binding works on itemView alone, so the holder
        // class only keeps the view types apart for recycling.
        return when (viewType) {
            TYPE_TITLE -> NewsModularAdapterViewHolder1(row)
            TYPE_GALLERY -> NewsModularAdapterViewHolder2(row)
            TYPE_HOT_CIRCLE -> NewsModularAdapterViewHolder3(row)
            TYPE_NEWS -> NewsModularAdapterViewHolder4(row)
            else -> NewsModularAdapterViewHolder5(row)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as LinearLayout
        // A recycled row still holds the children and click handler of the item it showed before,
        // so both are cleared before refilling.
        row.removeAllViews()
        row.setOnClickListener(null)
        val item = items[position]
        if (item is NewsGsonModel) {
            row.addView(text(item.title))
            row.setOnClickListener {
                // The activity is started only when the router returns an intent; the flag and the
                // callback run either way, with the position taken at click time.
                SchemeRouter.getInstance().createIntent(activity, item.scheme)?.let { activity.startActivity(it) }
                mItemClick = true
                onItemClick(holder.adapterPosition, item)
            }
            return
        }
        val model = item as NewsModularModel
        when (model.moduleType) {
            "title" -> {
                row.addView(text(model.title))
                // The right title is added only when it is non-empty, and it gets its own listener
                // apart from the row's.
                if (!TextUtils.isEmpty(model.rightTitle)) row.addView(text(model.rightTitle).also {
                    it.setOnClickListener(TitleViewHolderOnClickListener2(model, this, activity))
                })
                row.setOnClickListener(TitleViewHolderOnClickListener1(model, this, activity))
            }
            "gallery" -> model.galleryModel?.let {
                // A weight of 1 splits the row's width evenly; for example, four icons each get a
                // quarter.
                row.addView(text(it.title, 1f).also { v -> v.setOnClickListener(Gallery4HolderOnClickListener(it, this, activity)) })
            }
            "icons" -> model.iconList?.forEach {
                row.addView(text(it.title, 1f).also { v -> v.setOnClickListener(Gallery4HolderOnClickListener(it, this, activity)) })
            }
            "buttons" -> {
                model.iconList?.forEach {
                    row.addView(text(it.title, 1f).also { v -> v.setOnClickListener(PicButtonsHolderOnClickListener1(it, activity)) })
                }
                // The row listener covers taps that miss every button, and each button has its own
                // listener.
                row.setOnClickListener(PicButtonsHolderOnClickListener2(model, this, activity))
            }
            "hot_circle" -> model.hotCircleModel?.let {
                row.addView(text(it.show_title))
                row.addView(text(it.content))
                row.setOnClickListener(HotCircleViewHolderOnClickListener(it, this, activity))
            }
            else -> {
                // The bottom row shows moreTitle and falls back to the module title when moreTitle
                // is null.
                row.addView(text(model.moreTitle ?: model.title))
                row.setOnClickListener(BottomViewHolderOnClickListener(model, this, activity))
            }
        }
    }

    /**
     * With a weight above 0 the width becomes 0 plus that weight, so the parent shares out the
     * space; with 0 the view keeps the layout params its parent gives it. The padding is in raw
     * pixels.
     */
    private fun text(value: String?, weight: Float = 0f): TextView {
        val view = TextView(activity)
        view.text = value
        view.setPadding(24, 16, 24, 16)
        if (weight > 0) view.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight)
        return view
    }

    companion object {
        const val TYPE_TITLE = 1
        const val TYPE_GALLERY = 2
        const val TYPE_HOT_CIRCLE = 3
        const val TYPE_NEWS = 4
        const val TYPE_BOTTOM = 5
    }
}
