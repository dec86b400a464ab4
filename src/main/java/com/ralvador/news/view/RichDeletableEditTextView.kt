/*
 * Forwards a one-character backward delete from the soft keyboard as a DEL key press.
 * onCreateInputConnection wraps the framework's connection in DeleteInputConnection, which changes
 * only deleteSurroundingText. That delete then reaches key handlers as a key-down and key-up pair.
 * Any other delete, forward or of several characters, goes through unchanged.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.widget.EditText

class RichDeletableEditTextView : EditText {
    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * The wrapper is built as mutable, so the target connection can still be changed later.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        val ic = super.onCreateInputConnection(outAttrs)
        return DeleteInputConnection(ic, true)
    }

    private inner class DeleteInputConnection(target: InputConnection?, mutable: Boolean) :
        InputConnectionWrapper(target, mutable) {
        override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
            var result: Boolean
            // A single backward delete is sent as DEL key down/up events
            if (beforeLength == 1 && afterLength == 0) {
                // The && short-circuits, so the key-up is not sent if the key-down fails, and true
                // is returned only when both sends succeed.
                result = sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(
                    KeyEvent(
                        KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL
                    )
                )
            } else {
                // Keeps the normal behaviour for forward deletes and deletes of more than one
                // character.
                result = super.deleteSurroundingText(beforeLength, afterLength)
            }
            return result
        }

        override fun sendKeyEvent(event: KeyEvent): Boolean {
            return super.sendKeyEvent(event)
        }

    }
}
