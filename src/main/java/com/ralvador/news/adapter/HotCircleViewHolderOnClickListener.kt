/*
 * Routes a tap on a hot-circle item to its scheme via SchemeRouter and reports a click keyed by
 * circle id instead of news id.
 */
package com.ralvador.news.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.ralvador.news.model.gson.HotCircleModel
import router.SchemeRouter
import analytics.EventReporter

class HotCircleViewHolderOnClickListener(private var model: HotCircleModel, private var adapter: NewsModularAdapter, private var context: Context) : View.OnClickListener {
    override fun onClick(v: View) {
        if (TextUtils.isEmpty(model.scheme)) return
        adapter.mItemClick = true
        val intent = SchemeRouter.Companion.getInstance().createIntent(context, model.scheme)
        intent?.let {
            context.startActivity(it)
        }
        // This is sent only after a non-empty scheme has passed the guard, even if no intent was
        // built.
        EventReporter.TrackEventBuilder().click().setPage(adapter.mStatPage).setCircleId(model.id).setFromType("normal").setStatData(model.stat_data).report()
    }

}
