@file:JvmName("ViewExtKt")

package com.ralvador.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

/** Shows the view, or takes it out of the layout. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

@JvmName("setViewVisible")
fun setVisible(view: View?, visible: Boolean) {
    view?.setVisible(visible)
}

fun View.visibleIf(visible: Boolean) = setVisible(visible)

/** Starts the intent; from a context that is no activity it starts in a new task. */
fun Context.startIntent(intent: Intent?) {
    if (intent == null) return
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(intent)
}
