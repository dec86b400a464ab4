/*
 * Inflates the share content layout from every constructor and keeps its image and scroll view
 * children in public nullable fields, so callers can reach the scroll container; setData puts a
 * bitmap into the image.
 */
package com.ralvador.news.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView

class ShareContentView : RelativeLayout {
    constructor(context: Context?):super(context){
        initView()
    }
    constructor(context: Context?, attrs: AttributeSet?):super(context,attrs){
        initView()
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int):super(context,attrs,defStyleAttr){
        initView()
    }

    var content_img:ImageView? = null
    var scroll_view:ScrollView? = null

    private fun initView(){
        val view = View.inflate(context , com.renvato.core.R.layout.view_share_content, this)
        content_img = view.findViewById(com.renvato.core.R.id.content_img)
        scroll_view = view.findViewById(com.renvato.core.R.id.scroll_view)
    }

    /**
     * A null bitmap clears the image, and if content_img was not found the call is skipped.
     */
    fun setData(bitmap: Bitmap?){
        content_img?.setImageBitmap(bitmap)
    }

}
