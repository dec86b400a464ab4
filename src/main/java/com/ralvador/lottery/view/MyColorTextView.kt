/*
 * Colors every occurrence of up to three substrings in one shared color and sets the result as the
 * view's text. The private helper finds the match positions, then adds a color span over each one
 * to the builder it is given. Each search runs over the original string, so the spans stack on one
 * builder. The search is case-sensitive.
 */
package com.ralvador.lottery.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ralvador.ext.substringFrom

class MyColorTextView(context: Context, attrs: AttributeSet?): AppCompatTextView(context, attrs) {

    private fun setTextColorCommonCode(
            text: String?,
            specifiedTexts: String?,
            color: Int,
            styledText: SpannableStringBuilder?
    ): SpannableStringBuilder {
        // Match positions are gathered first and spans are added afterward.
        val indexList = ArrayList<Int>()
        var lastIndex = 0
        val specifiedTextLength = specifiedTexts?.length ?: 0
        var curString = text
        do {
            // An empty search string would be found at offset 0 on every pass, so
            // setSpecifiedTextsColors calls this only with non-empty ones.
            val start = curString?.indexOf(specifiedTexts ?: "", 0, false) ?: -1
            if (start != -1) {
                // start is relative to curString, the remainder after lastIndex. For example, "ab"
                // in "abab" gives start 0 and then 0 again in "ab", which becomes the absolute
                // positions 0 and 2.
                val index = lastIndex + start
                indexList.add(index)
                lastIndex += start + specifiedTextLength
                // The next search begins after the whole match, so matches never overlap: "aa" in
                // "aaa" is found only at 0.
                curString = text?.substringFrom(lastIndex)

            }
        } while (start != -1)

        for (index in indexList) {
            // EXCLUSIVE_EXCLUSIVE keeps the color from spreading onto text inserted at either edge
            // of a match.
            styledText?.setSpan(ForegroundColorSpan(color), index, index + specifiedTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // If no builder was passed in, an empty one is returned with no spans.
        return styledText ?: SpannableStringBuilder()
    }

    fun setSpecifiedTextsColors(
            text: String?,
            specifiedTexts1: String?,
            specifiedTexts2: String?,
            specifiedTexts3: String?,
            color: Int
    ) {

        // Null or empty search strings are skipped, so with all three empty the plain text is
        // shown uncolored.
        var sb = SpannableStringBuilder(text)
        if (!specifiedTexts1.isNullOrEmpty()) sb = setTextColorCommonCode(
                text = text,
                specifiedTexts = specifiedTexts1,
                color = color,
                styledText = sb
        )
        if (!specifiedTexts2.isNullOrEmpty()) sb = setTextColorCommonCode(
                text = text,
                specifiedTexts = specifiedTexts2,
                color = color,
                styledText = sb
        )
        if (!specifiedTexts3.isNullOrEmpty()) sb = setTextColorCommonCode(
                text = text,
                specifiedTexts = specifiedTexts3,
                color = color,
                styledText = sb
        )
        this.text = sb
    }
}
