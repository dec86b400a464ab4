/*
 * Wraps one EditText in a LinearLayout and limits it to four characters of numeric password input.
 * A TextWatcher passes the text to every registered listener whenever an edit leaves it four
 * characters long. setContent and clearContent go through the same EditText, so setting a
 * four-character code also fires the listeners.
 */
package com.ralvador.news.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout

/**
 * A box for a numeric code of a fixed length (4 digits): once all digits are in, the listeners get
 * the code.
 */
class VerifyEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** Told the whole code once its last digit is typed. */
    interface InputCompleteListener {
        fun complete(content: String?)
    }

    private val length = 4
    private val listeners = ArrayList<InputCompleteListener>()
    private val input = EditText(context)

    init {
        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        // The length filter applies to typing, pasting and setText alike, so the text never grows
        // past four characters.
        input.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Fires on every change that leaves four characters, so deleting and retyping the
                // last digit fires the listeners again.
                if (s != null && s.length == length) {
                    val code = s.toString()
                    // Iterates over a copy, so a listener that adds another listener while being
                    // called does not break the loop.
                    ArrayList(listeners).forEach { it.complete(code) }
                }
            }
        })
    }

    fun addInputCompleteListener(listener: InputCompleteListener) {
        listeners.add(listener)
    }

    /** The digits typed so far. */
    fun getContent(): String = input.text.toString()

    fun setContent(content: String) {
        input.setText(content)
    }

    fun clearContent() {
        input.setText("")
    }

    fun hideSoftKeyBoard() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(windowToken, 0)
    }
}
