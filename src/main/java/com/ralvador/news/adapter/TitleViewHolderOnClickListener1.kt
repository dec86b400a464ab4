/*
 * Handles taps on a news title by routing its non-empty scheme through SchemeRouter and reporting
 * a click with the news id.
 */
package com.ralvador.news.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.ralvador.news.model.gson.NewsModularModel
import router.SchemeRouter
import analytics.EventReporter

class TitleViewHolderOnClickListener1(private var model: NewsModularModel?, private var adapter: NewsModularAdapter, private var context: Context) : View.OnClickListener {
    override fun onClick(v: View) {
        // A null model gives a null scheme, which TextUtils.isEmpty treats as empty, so the click
        // is ignored.
        if (TextUtils.isEmpty(model?.scheme)) return
        adapter.mItemClick = true
        val intent = SchemeRouter.Companion.getInstance().createIntent(context, model?.scheme)
        intent?.let {
            context.startActivity(it)
        }
        EventReporter.TrackEventBuilder().click().setPage(adapter.mStatPage).setNewsId(model?.id ?: 0L).setFromType("normal").setStatData(model?.stat_data).report()
    }

}
