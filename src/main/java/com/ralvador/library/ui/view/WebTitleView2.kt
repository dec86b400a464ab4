/*
 * Adds web-page back and break buttons to an LRTTitleView. init finds both buttons inside the
 * inherited left view and sends their clicks to mOnWebTitleListener, which either setListener
 * overload fills. The show methods change a view's visibility only when it differs from the
 * requested state, and call postRefresh only in that case. The share button is the inherited right
 * view, and its clicks arrive through the superclass listener rather than this class's field.
 */
package com.ralvador.library.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.ralvador.news.web.model.ConfigMenuNavModel
import com.renvato.core.R

class WebTitleView2 : LRTTitleView, TitleBarContract, WebTitleViewInterface {
    /**
     * Read at click time, so a listener set after construction still gets back and break clicks;
     * while null, those clicks are dropped.
     */
    var mOnWebTitleListener: BaseTitleListener? = null

    constructor(context: Context?) : super(context!!) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context!!, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    override fun setTitleAction(item: List<ConfigMenuNavModel>?) {

    }

    override fun setLeftButton1(res: Int) {
    }

    override fun setListener(listener: BaseTitleListener?) {
        mOnWebTitleListener = listener
    }

    override fun setListener(listener: WebTitleListener) {
        setListener(WebTitleViewInterface.asBaseTitleListener(listener))
        // The right (share) view is LRTTitleView's: its clicks reach the listener through the LRT listener.
        super.setListener(object : LRTTitleListenerAdapter() {
            override fun onRightClick() {
                listener.onRightClicked()
            }
        })
    }

    override fun setRightButton(res: Int) {
    }

    override fun setText(title: String?, subTitle: String?) {
        super.setText(title)
    }

    var mBackView: ImageView? = null
    var mBreakView: ImageView? = null

    /**
     * Returns early when init found no break view. Example: show=true while the view is already
     * VISIBLE matches neither branch, so postRefresh is not called.
     */
    override fun showBreakView(show: Boolean) {
        if (mBreakView == null) {
            return
        }
        if (show && mBreakView?.visibility != View.VISIBLE) {
            mBreakView?.visibility = View.VISIBLE
            postRefresh()
        } else if (!show && mBreakView?.visibility == View.VISIBLE) {
            mBreakView?.visibility = View.GONE
            postRefresh()
        }

    }

    override fun showShareView(show: Boolean) {
        if (mRightView == null) {
            return
        }
        if (show && mRightView?.visibility != View.VISIBLE) {
            mRightView?.visibility = View.VISIBLE
            postRefresh()
        } else if (!show && mRightView?.visibility == View.VISIBLE) {
            mRightView?.visibility = View.GONE
            postRefresh()
        }
    }

    /**
     * Runs from every constructor after the superclass constructor. If mLeftView is null or lacks
     * an id, the matching field stays null and the show methods that need it return early.
     */
    private fun init() {
        val leftView = mLeftView?.findViewById<View>(R.id.lib_title_web_back)
        if (leftView is ImageView) {
            mBackView = leftView as ImageView
            mBackView?.setOnClickListener {
                mOnWebTitleListener?.onBackClick()
            }
        }

        val breakView = mLeftView?.findViewById<View>(R.id.lib_title_web_break)
        if (breakView is ImageView) {
            mBreakView = breakView
            mBreakView?.setOnClickListener {
                mOnWebTitleListener?.onBreakClick()
            }
        }
    }

    /**
     * Swaps the back and break buttons, decided only by the break view's current visibility. It
     * needs both views and does nothing otherwise.
     */
    fun showBack4Filter(show: Boolean) {
        if (mBreakView == null || mBackView == null) {
            return
        }
        if (show && mBreakView?.visibility != View.VISIBLE) {
            mBackView?.visibility = View.GONE
            mBreakView?.visibility = View.VISIBLE
            postRefresh()
        } else if (!show && !(mBreakView?.visibility != View.VISIBLE)) {
            mBackView?.visibility = View.VISIBLE
            mBreakView?.visibility = View.GONE
            postRefresh()
        }
    }

}
