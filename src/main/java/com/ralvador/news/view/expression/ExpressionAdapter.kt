/*
 * Shows one emoji image per item view. A row layout chosen by mType is inflated only when no
 * recycled view is passed in. Its iv_expression image is then set on every call: a bundled delete
 * drawable for the special alias, otherwise a bitmap decoded from the item's filename.
 */
package com.ralvador.news.view.expression

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView

import com.ralvador.news.model.EmojiModel
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class ExpressionAdapter(
    var mContext: Context,
    textViewResourceId: Int,
    private val objects: List<EmojiModel>,
    private val mType: String = "small"
) :
    ArrayAdapter<EmojiModel>(mContext, textViewResourceId, objects) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            // Any mType other than "small" or "big" falls back to the small layout, so "medium"
            // gets row_expression.
            when {
                "small".equals(mType) ->run {
                    convertView = View.inflate(context, R.layout.row_expression, null)
                }
                "big".equals(mType) ->run {
                    convertView = View.inflate(context, R.layout.row_expression_big, null)
                }
                else ->run {
                    convertView = View.inflate(context, R.layout.row_expression, null)
                }
            }
        }

        // The safe calls below leave the row without an image, instead of throwing, if the layout
        // has no iv_expression.
        val imageView = convertView!!.findViewById(R.id.iv_expression) as ImageView?
        if (objects[position].alias == "icon_gv_delete") {
            imageView?.setImageResource(R.drawable.icon_gv_delete)
        } else {
            // The file is decoded again on each call, including for recycled views, with no
            // caching here.
            val bitmap = NBSBitmapFactoryInstrumentation.decodeFile(objects.get(position).filename)
            imageView?.setImageBitmap(bitmap)
        }
        return convertView!!
    }
}
