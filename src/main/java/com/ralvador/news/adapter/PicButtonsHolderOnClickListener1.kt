/*
 * Opens a gallery button's scheme through SchemeRouter on tap; it holds no adapter, so it sets no
 * mItemClick flag and reports no event.
 */
package com.ralvador.news.adapter

import android.content.Context
import android.view.View
import com.ralvador.news.model.gson.NewsModularModel
import com.alvoro.core.StringUtils
import router.SchemeRouter

class PicButtonsHolderOnClickListener1(private var gallery: NewsModularModel.GalleryModel,
                                       private var context: Context) : View.OnClickListener {

    override fun onClick(v: View) {
        if (StringUtils.Companion.isEmpty(gallery.scheme)) {
            return
        }

        // A null intent from the router means the tap does nothing.
        val intent = SchemeRouter.Companion.getInstance().createIntent(context, gallery.scheme)
        intent?.let {
            context.startActivity(it)
        }
    }

}
