/*
 * Pairs a view inflated from view_element with an index, horizontal and vertical positions,
 * optional data, a rect and a location.
 */
package com.ralvador.news.view

import android.content.Context
import android.graphics.Rect
import android.view.View

import com.renvato.core.R

class Element<PlayersEntity>(private val context: Context) {
    var index: Int = 0
    var horizontalPosition: Int = 0
    var verticalPosition: Int = 0
    var view: View
    var data: PlayersEntity? = null
    var rect: Rect? = null
    var location: String? = null

    init {
        view = View.inflate(context, R.layout.view_element, null)
        // Storing itself as the view's tag lets code that holds only the view find this Element
        // again.
        view.tag = this
    }

    /**
     * Only an element carrying data can be dragged.
     */
    fun canDrag(): Boolean {
        return data != null
    }

    override fun toString(): String {
        return ("Element{"
                + "horizontalPosition=" + horizontalPosition
                + ", verticalPosition=" + verticalPosition
                + '}'.toString())
    }
}
