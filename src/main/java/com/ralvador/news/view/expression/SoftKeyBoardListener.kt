package com.ralvador.news.view.expression

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches an activity's window for the soft keyboard: when the visible part of the decor view
 * shrinks by more than 200 px the keyboard is taken as shown (with that height), when it grows
 * back by as much as hidden. Each change goes to every listener set.
 */
class SoftKeyBoardListener(activity: Activity) {

    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)

        fun keyBoardHide(height: Int)
    }

    private val rootView: View = activity.window.decorView
    private var rootViewVisibleHeight = 0
    private val listeners = ArrayList<OnSoftKeyBoardChangeListener>()

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        val visibleHeight = r.height()
        if (rootViewVisibleHeight == 0) {
            rootViewVisibleHeight = visibleHeight
            return@OnGlobalLayoutListener
        }
        if (rootViewVisibleHeight - visibleHeight > 200) {
            val height = rootViewVisibleHeight - visibleHeight
            rootViewVisibleHeight = visibleHeight
            ArrayList(listeners).forEach { it.keyBoardShow(height) }
        } else if (visibleHeight - rootViewVisibleHeight > 200) {
            val height = visibleHeight - rootViewVisibleHeight
            rootViewVisibleHeight = visibleHeight
            ArrayList(listeners).forEach { it.keyBoardHide(height) }
        }
    }

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    /** Adds a listener and hands it back, so that the caller can delete it later. */
    fun setListener(listener: OnSoftKeyBoardChangeListener): OnSoftKeyBoardChangeListener {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
        return listener
    }

    fun deleteListener(listener: OnSoftKeyBoardChangeListener?) {
        listeners.remove(listener)
    }
}
