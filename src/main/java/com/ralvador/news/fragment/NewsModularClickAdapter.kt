/*
 * Click handler for modular news lists: a click on an item with a valid id redraws that row in the
 * fragment's modular adapter and reports a detail click typed relate or normal.
 */
package com.ralvador.news.fragment

import analytics.EventReporter
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.news.adapter.NewsModularAdapter
import com.ralvador.news.model.gson.NewsGsonModel
import com.alvoro.core.StringUtils

class NewsModularClickAdapter(private val fragment: NewsModularFragment, activity: FragmentActivity, view: RecyclerView) :
        NewsModularAdapter(activity, 12, fragment, view) {
    override fun onItemClick(position: Int, model: NewsGsonModel?) {
        if (model == null || StringUtils.isInvalidId(model.id)) return
        // A null adapter counts as 0 items, so nothing is redrawn; with 5 items, position 5 is
        // skipped.
        if (position >= 0 && position < (fragment.modularAdapter?.itemCount?:0)) {
            fragment.modularAdapter?.notifyItemChanged(position)
        }
        EventReporter.TrackEventBuilder().click().page(fragment.myself).itemId(model.id).action("detail").type(if (model.isRelated) "relate" else "normal").statData(model.stat_data).report()
    }

}
