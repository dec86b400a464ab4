/*
 * Search bar built from inflated child views: onFinishInflate finds the edit field, clear button,
 * search button and icon by id, pads the top by the status bar height, wires clicks and a text
 * watcher, and asks for the soft keyboard. Each text change toggles the clear button and reports
 * to the SearchEditListener, either the new text or onSearchEmpty. The search button hides the
 * keyboard and calls finishSelf. Public setters dereference the children with !!, so they require
 * inflation to have finished.
 */
package com.ralvador.search

import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.annotation.DrawableRes

import com.ralvador.news.util.AppUtils
import com.alvoro.core.StringUtils
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 *
 * desc: 搜索输入框
 *
 */
@NBSInstrumented
class SearchFieldView : RelativeLayout, View.OnClickListener {

    private var mSearchView: EditText? = null
    private var mClearLayout: RelativeLayout? = null
    private var mSearchIcon: ImageView? = null
    /**
     * Optional; every callback is skipped while it is null.
     */
    private var mOnEditChangeListener: SearchEditListener? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // The instrumentation enter and exit calls bracket the dispatch, and the analytics call
        // runs after it for every click.
        NBSActionInstrumentation.onClickEventEnter(v)
        when (v.id) {
            R.id.search_btn -> {
                AppUtils.hideSoftInput(context, mSearchView)
                mOnEditChangeListener?.finishSelf()
            }
            R.id.clear -> {
                // Clearing the text fires the watcher's empty branch, which notifies the listener
                // with onSearchEmpty.
                mSearchView!!.setText("")
            }
            R.id.search_edit -> {
                mOnEditChangeListener?.onSearchEditClick()
            }
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        context.apply {
            // Top padding equal to the status bar height keeps the content below the status bar.
            this@SearchFieldView.setPadding(0, AppUtils.getStatusBarHeight(context), 0, 0)
        }

        mClearLayout = findViewById(R.id.clear)
        mSearchIcon = findViewById(R.id.search_icon)
        mClearLayout?.setOnClickListener(this)
        findViewById<View>(R.id.search_btn).setOnClickListener(this)
        mSearchView = findViewById(R.id.search_edit)
        mSearchView?.addTextChangedListener(SearchTextWatcher())
        showSoftInput()
        mSearchView?.setOnClickListener(this)
    }

    /**
     * Focusability is applied to the edit field, not the layout; mSearchView is assigned in
     * onFinishInflate, so a call before that throws NullPointerException.
     */
    override fun setFocusable(focusable: Boolean) {
        mSearchView!!.isFocusable = focusable
    }

    fun setOnEditChangeListener(l: SearchEditListener?) {
        mOnEditChangeListener = l
    }

    fun setSearchEditText(text: String?) {
        // Sets the hint, not the text, after formatting through StringUtils.formatText.
        mSearchView!!.hint = StringUtils.formatText(text)
    }

    fun setSearchIcon(@DrawableRes res: Int) {
        mSearchIcon!!.setImageResource(res)
    }

    fun showSoftInput() {
        // The keyboard request is posted on the edit field with a 100 ms delay instead of running
        // immediately.
        mSearchView!!.postDelayed(Runnable { AppUtils.showSoftInput(context, mSearchView) }, 100)
    }

    private inner class SearchTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.isNotEmpty()) {
                // The clear button is shown while there is text and hidden when the text
                // becomes empty.
                mClearLayout!!.visibility = View.VISIBLE
                // A new Handler bound to the calling thread's looper is created on every non-empty
                // change, so each keystroke schedules another keyboard request 100 ms later.
                val handler = Handler()
                handler.postDelayed(Runnable { showKeyboard(this@SearchFieldView) }, 100)
                if (mOnEditChangeListener != null) {
                    mOnEditChangeListener!!.onTextChanged(s.toString())
                }
            } else {
                // Reached both when the clear button empties the field and when the last character
                // is deleted.
                mClearLayout!!.visibility = View.GONE
                if (mOnEditChangeListener != null) {
                    mOnEditChangeListener!!.onSearchEmpty()
                }
            }
        }

        override fun afterTextChanged(s: Editable) {}
        private fun showKeyboard(view: SearchFieldView) {
            val context = view.context
            AppUtils.showSoftInput(context, mSearchView)
        }
    }

    /**
     * Callbacks from this view: onTextChanged with each non-empty text, onSearchEmpty when the
     * text becomes empty, onSearchEditClick on taps in the field, and finishSelf from the search
     * button.
     */
    interface SearchEditListener {
        fun onSearchEmpty()
        fun onSearchEditClick()
        fun onTextChanged(keyWord: String?)
        fun finishSelf()
    }
}
