/*
 * Turns a tap on a news item's bottom view into navigation: a non-empty scheme is routed through
 * SchemeRouter, the resulting intent is started, and then a click event is reported.
 */
package com.ralvador.news.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.ralvador.news.model.gson.NewsModularModel
import router.SchemeRouter
import analytics.EventReporter

class BottomViewHolderOnClickListener(var model: NewsModularModel,
                                      var adapter: NewsModularAdapter,
                                      var context: Context) : View.OnClickListener {

    override fun onClick(v: View) {
        if (TextUtils.isEmpty(model.scheme)) return
        adapter.mItemClick = true
        val intent = SchemeRouter.Companion.getInstance().createIntent(context, model.scheme)
        intent?.let {
            context.startActivity(it)
        }
        // This runs whether or not an intent was built; only an empty scheme skips it.
        EventReporter.TrackEventBuilder().click().setPage(adapter.mStatPage).setNewsId(model.id).setFromType("normal").setStatData(model.stat_data).report()
    }

}
