/*
 * Receives a view's new width and height after its size changes.
 */
package com.ralvador.news.view

interface SizeChangedListener {
    fun onSizeChanged(w: Int, h: Int)
}
