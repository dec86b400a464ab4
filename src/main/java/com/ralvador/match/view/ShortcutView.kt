/*
 * Shows a list of shortcut names as tappable tags that wrap across lines, or an empty-state view
 * when there is nothing to show. setData clears and rebuilds the tags on every call. Each tag's
 * click forwards its name to the listener set through setOnExpressionClickListener. The listener
 * is read when a tag is tapped, not when the tags are built, so it may be set before or after
 * setData.
 */
package com.ralvador.match.view

import am.widget.wraplayout.WrapLayout
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ralvador.match.R
import com.ralvador.news.entity.ShortcutModel
import com.ralvador.news.view.EmptyView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class ShortcutView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null,) : FrameLayout(mContext, attrs) {

    private var mShortcutClickListener: ShortcutClickListener? = null // 点击事件回调接口

    private var wrapLayout: WrapLayout? = null //自动换行存放标签

    private var mEmptyView: EmptyView? = null

    init {
        init()
    }

    @SuppressLint("WrongViewCast")
    private fun init() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_shortcut, this, true)
        wrapLayout = findViewById<WrapLayout>(R.id.wrap_layout)
        mEmptyView = findViewById<EmptyView>(R.id.empty_layout)
    }

    /**
     * The context argument is used only to inflate the tag items; the view's own context inflates
     * the container layout.
     */
    fun setData(context: Context?, list: List<ShortcutModel?>?) {
        setVisibility(View.VISIBLE)
        //自动换行存放标签
        // Clears old tags before rebuilding, so repeated calls don't stack duplicates.
        wrapLayout?.removeAllViews()
        if (list != null && !list.isEmpty()) {
            mEmptyView?.visibility = View.GONE
            for (i in 0 until list.size) {
                val txt = list[i]
                // Null entries are skipped, so a list holding only nulls hides the empty view and
                // shows no tags.
                if (txt == null) continue
                val view = LayoutInflater.from(context).inflate(R.layout.item_shortcut, null)
                val textItem = view.findViewById<TextView>(R.id.text_item)
                textItem.text = txt.name
                wrapLayout?.addView(view)
                // The lambda captures this item's model, so each tag reports its own name, not the
                // last one in the loop.
                textItem.setOnClickListener {
                    mShortcutClickListener?.onShortcutClicked(txt.name)
                }
            }
        } else {
            mEmptyView?.visibility = View.VISIBLE
            // Shown for both a null list and an empty list; the two cases are not told apart.
            mEmptyView?.onEmpty("请求失败")
        }
    }

    fun setOnExpressionClickListener(listener: ShortcutClickListener?) {
        mShortcutClickListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true consumes every touch that reaches this view, so the touch is not passed
        // on to views behind it.
        return true
    }


    //点击事件回调接口
    interface ShortcutClickListener {
        fun onShortcutClicked(shortcut: String?)
    }
}
