package com.ralvador.news.view.expression

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView
import android.widget.LinearLayout
import com.ralvador.news.model.EmojiModel
import com.ralvador.news.util.ExpressionParser

/**
 * The emoji panel under a chat input: a grid of the downloaded emoji with a delete key last; a tap
 * tells the listener which emoji (or the delete key) was chosen.
 */
class ExpressionSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnExpressionClickListener {
        fun OnExpressionClick(emoji: EmojiModel?)

        fun OnExpressionClickDelete()
    }

    private val grid = GridView(context)
    private val emojis = ArrayList<EmojiModel>()
    private var listener: OnExpressionClickListener? = null

    init {
        orientation = VERTICAL
        grid.numColumns = 7
        addView(grid, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        grid.setOnItemClickListener { _, _, position, _ ->
            val emoji = emojis.getOrNull(position) ?: return@setOnItemClickListener
            if (emoji.alias == DELETE_ALIAS) listener?.OnExpressionClickDelete() else listener?.OnExpressionClick(emoji)
        }
    }

    fun setOnExpressionClickListener(listener: OnExpressionClickListener?) {
        this.listener = listener
    }

    /** Fills the grid with the downloaded emoji, or the built-in set when none is downloaded (small ones when [small]); true when there are any. */
    fun initExpressionPackages(small: Boolean): Boolean {
        emojis.clear()
        ExpressionParser.loadChatEmojiList(context)?.forEach { category -> category.data?.let { emojis.addAll(it) } }
        val any = emojis.isNotEmpty()
        emojis.add(EmojiModel().apply { alias = DELETE_ALIAS })
        grid.adapter = ExpressionAdapter(context, 0, emojis, if (small) "small" else "big")
        return any
    }

    /** Opens the panel, then runs [shown] once it is laid out. */
    fun showExpression(shown: Runnable?) {
        visibility = VISIBLE
        if (shown != null) post(shown)
    }

    /** Closes the panel, then runs [hidden]. */
    fun hideExpression(hidden: Runnable?) {
        visibility = GONE
        if (hidden != null) post(hidden)
    }

    companion object {
        private const val DELETE_ALIAS = "icon_gv_delete"
    }
}
