/*
 * Shows one of two panels inside one vertical container: an empty/loading panel and an error panel
 * with an optional image, message and refresh button. init inflates the layout and caches the
 * child views; each lookup may be null, so each later access is guarded. show, onEmpty and
 * showLoading bring back the empty panel, and showNothingData switches to the error panel.
 */
package com.ralvador.news.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvato.core.R

class VideoEmptyView : LinearLayout {

    private var mTextView: TextView? = null
    private var mProgressBar: ImageView? = null
    private var mIconImage: ImageView? = null
    private var empty_layout: LinearLayout? = null

    private var mErrorLayout: LinearLayout? = null
    private var mErrorImage: ImageView? = null
    private var mErrorTextView: TextView? = null
    private var mRefresh: TextView? = null
    private var mOnRefresh: OnClickListener? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    /**
     * 获取视频空布局
     */
    private fun init() {

        // Inflating with this as the root attaches the layout's children to this view, so the
        // findViewById calls below can find them; it must run first.
        View.inflate(context, R.layout.video_empty, this)
        mTextView = findViewById(R.id.view_list_empty_text)
        mProgressBar = findViewById(R.id.view_list_empty_progress)
        mIconImage= findViewById(R.id.icon)
        empty_layout = findViewById(R.id.empty_layout)

        mErrorLayout= findViewById(R.id.error_layout)
        mErrorImage=findViewById(R.id.error_image)

        mErrorTextView=findViewById(R.id.error_message)
        mRefresh=findViewById(R.id.refresh)

    }

    fun isShowing():Boolean{
        return visibility==VISIBLE
    }


    /**
     * 出错的图标
     */
    private fun showErrorLayout() {
        empty_layout?.visibility = GONE
        mErrorLayout?.visibility = VISIBLE
        mErrorTextView?.visibility = VISIBLE
        mErrorImage?.visibility = VISIBLE
        mRefresh?.visibility =VISIBLE

    }

    /**
     * show(true) runs first, so the error panel is hidden and the empty panel is visible before
     * the icon and progress are hidden and the text shows the no_data string.
     */
    fun onEmpty() {
        show(true)
        if (mIconImage == null || mIconImage!!.visibility != View.GONE) {
            if (mIconImage != null) {
                mIconImage!!.visibility = View.GONE
            }
        }
        if (null!= mProgressBar && mProgressBar != null) {
            mProgressBar!!.visibility = View.GONE
        }
        if (mTextView != null) {
            if (mTextView != null) {
                mTextView!!.visibility = View.VISIBLE
            }
            if (mTextView != null) {
                mTextView!!.text = context.getString(R.string.no_data)
            }
        }
    }

    /**
     * Runs the default empty state, then replaces the no_data text with content.
     */
    fun onEmpty(content: String?) {
        onEmpty()
        if (null != mTextView && mTextView != null) {
            mTextView!!.text = content
        }
    }


    fun setOnRefresh(refresh:OnClickListener?) {
        this.mOnRefresh=refresh
        mRefresh?.setOnClickListener(this.mOnRefresh)

    }


    /**
     * Always resets to the empty panel, even when show is false and the whole view is hidden.
     */
    fun show(show: Boolean) {
        mErrorLayout?.visibility = GONE
        empty_layout?.visibility = VISIBLE
        visibility = if (show) VISIBLE else GONE
    }


    /**
     * Hiding does not reset the children; it only hides the view and sets the background color.
     */
    fun showLoading(show: Boolean) {
        visibility = if (show) VISIBLE else GONE
        if (show) {
            mErrorLayout?.visibility = GONE
            if (null != empty_layout) {
                empty_layout!!.visibility = View.VISIBLE
            }
            if (null != mProgressBar) {
                mProgressBar!!.visibility = View.VISIBLE
            }
            if (null != mTextView) {
                mTextView!!.visibility = View.GONE
            }
            if (null != mIconImage) {
                mIconImage!!.visibility = View.VISIBLE
            }
        } else {
            setBackgroundColor(resources.getColor(R.color.lib_color_bg2))
        }
    }



    /**
     * A zero resDrawable hides the image, and a null or empty message or btnText hides that view.
     * For example, (0, "x", null) leaves only the message showing.
     */
    fun showNothingData(
        resDrawable: Int,
        message: String?,
        btnText: String?
    ) {
        visibility = VISIBLE
        showErrorLayout()
        if (resDrawable == 0) {
            mErrorImage?.visibility = GONE
        } else {
            mErrorImage?.setImageResource(resDrawable)
        }
        if (TextUtils.isEmpty(message)) {
            mErrorTextView?.visibility = GONE
        } else {
            mErrorTextView?.text = message
        }
        if (TextUtils.isEmpty(btnText)) {
            mRefresh?.visibility=GONE
        } else {
            mRefresh?.text= btnText
        }
    }

}
