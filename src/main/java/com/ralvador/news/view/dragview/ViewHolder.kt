/*
 * Base holder for the dragview adapters. It caches child-view lookups by id and offers setters
 * that return the holder, so calls can be chained.
 */
package com.ralvador.news.view.dragview

import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/**
 *
 * ViewHolder主要用于RecyclerView的ViewHolder的基类。
 */
open class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

    private val mViews: SparseArray<View?> = SparseArray<View?>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(@IdRes id: Int): T? {
        // The first request for an id calls findViewById and caches the result. A cached null is
        // looked up again on the next call.
        var view: View? = mViews[id]
        if (view == null) {
            view = itemView.findViewById(id)
            mViews.put(id, view)
        }
        return view as T?
    }

    fun setImage(@IdRes id: Int, loader: ImageLoader): ViewHolder {
        // The !! throws if the id is not found in itemView. The loader receives its own mPath as
        // the path to load.
        val iv = getView<ImageView>(id)!!
        loader.loadImage(iv, loader.mPath)
        return this
    }

    fun setImageResource(@IdRes id: Int, @DrawableRes resId: Int): ViewHolder {
        val iv = getView<ImageView>(id)!!
        iv.setImageResource(resId)
        return this
    }

    fun setText(@IdRes id: Int, text: CharSequence?): ViewHolder {
        val tvRightTime = getView<TextView>(id)!!
        // Null or empty text both show as an empty string.
        if (TextUtils.isEmpty(text)) {
            tvRightTime.text = ""
        } else {
            tvRightTime.text = text
        }
        return this
    }

    abstract class ImageLoader(var mPath: String){
        abstract fun loadImage(imageView: ImageView?, path: String?)
    }

}
