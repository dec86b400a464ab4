/*
 * Binds each string to the tv_content TextView of an item_lengthways_text_player row by passing it
 * to TextLinkHelper.setLinkText. An image getter sized to 16dp and a span factory for images go
 * with it.
 */
package com.ralvador.data.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvador.data.R
import com.ralvador.news.util.DensityUtils
import com.ralvador.news.util.TextLinkHelper
import com.ralvador.news.util.UrlImageGetter
import com.ralvador.news.util.htmlConverter.HtmlConverter
import com.ralvador.news.view.VerticalCenterImageSpan

class PlayerInfoDescAdapter(private var context: Context, mData : MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_lengthways_text_player, mData) {

    override fun convert(helper:BaseViewHolder?, item:String?) {
        // The holder is nullable in this override, so a null holder binds nothing.
        helper?.let {
            val textView = it.getView<TextView>(R.id.tv_content)
            // A new UrlImageGetter is built on every bind, tied to this row's TextView.
            TextLinkHelper.setLinkText(textView, item,
                UrlImageGetter(context, textView, DensityUtils.dip2px(context, 16f)),
                ImageSpanFactory()
            )
        }
    }

    class ImageSpanFactory : HtmlConverter.ImageSpanCreator {
        override fun createImageSpan(drawable: Drawable?, source: String?): ImageSpan {
            // Ignores source and wraps whatever drawable it receives, including null, in the same
            // VerticalCenterImageSpan.
            return VerticalCenterImageSpan(drawable)
        }
    }

}
