/*
 * Builds a menu table from a list of module models, putting each kept entry in its own horizontal
 * row inside this layout. Entries of type "div" get an inflated divider line, and entries with an
 * icon get a MenuModuleView bound to the shared click listener. Each call to setupView clears the
 * table and builds it again from the given list.
 */
package com.ralvador.news.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ralvador.news.R
import com.ralvador.news.model.ModuleModel
import com.ralvador.news.util.AppUtils
import com.alvoro.core.ExcludedChannels
import java.util.Collections

class MenuModuleTableView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Inflated with no parent, so the row gives the divider default layout params rather than
     * those of its layout root.
     */
    private fun getDivLineView(): View {
        return LayoutInflater.from(context).inflate(R.layout.item_menu_div,
            null)
    }

    private fun getModuleView(model: ModuleModel?, listener: MenuModuleView.OnMenuModelClickListener): MenuModuleView {
        // The root of item_menu_module must be a MenuModuleView, or this cast throws
        // ClassCastException.
        val view = mLayoutInflater.inflate(R.layout.item_menu_module, null) as MenuModuleView
        view.setupView(model, listener)
        return view
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * Rebuilds every row on each call. Null or empty data leaves the table empty. The caller's
     * list is sorted in place, null entries last, so its order changes.
     */
    fun setupView(data: List<ModuleModel?>?, listener: MenuModuleView.OnMenuModelClickListener) {
        removeAllViews()
        if (data == null || data.isEmpty()) {
            return
        }
        // The list must be mutable at runtime, because an immutable one makes this sort throw
        // UnsupportedOperationException. Non-null entries are ordered by ModuleModel's own natural
        // ordering.
        Collections.sort(data, nullsLast())
        // One params instance is shared by every module view, which fills the width of its row.
        val llParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        for (model in data) {
            // This module is hidden on the excluded channels
            if (model != null && "懂彩帝" == model.name) {
                // The entry is skipped only when the app's channel is in the blocked list; on any
                // other channel it goes on to the normal row handling.
                if (ExcludedChannels.blockedList().contains(AppUtils.getChannel(context))) continue
            }
            // A fresh row is made for each entry, whether it is a divider or a module.
            val layout = LinearLayout(context)
            layout.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            layout.orientation = HORIZONTAL
            if (model != null && "div" == model.type) {
                layout.addView(getDivLineView())
                this.addView(layout)
                continue
            }
            // A non-null entry with a null or empty icon adds no row. A null entry gets past this
            // check and still gets a module view.
            if (model != null && TextUtils.isEmpty(model.icon)) {
                continue
            }
            layout.addView(this.getModuleView(model, listener), llParams)
            this.addView(layout)
        }
    }
}
