/*
 * Opens a gallery entry's scheme through SchemeRouter when tapped, setting the adapter's
 * mItemClick flag first; unlike the news listeners, it reports no analytics event.
 */
package com.ralvador.news.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.ralvador.news.model.gson.NewsModularModel
import router.SchemeRouter

class Gallery4HolderOnClickListener : View.OnClickListener {
    var model: NewsModularModel.GalleryModel
    var adapter: NewsModularAdapter
    var context: Context

    constructor(model: NewsModularModel.GalleryModel, adapter: NewsModularAdapter, context: Context) {
        this.model = model
        this.adapter = adapter
        this.context = context
    }

    override fun onClick(v: View) {
        if (TextUtils.isEmpty(model?.scheme)) return
        adapter.mItemClick = true
        // createIntent may return null, in which case nothing is started but mItemClick stays set.
        val intent = SchemeRouter.Companion.getInstance().createIntent(context, model?.scheme)
        intent?.let {
            context.startActivity(it)
        }
    }

}
