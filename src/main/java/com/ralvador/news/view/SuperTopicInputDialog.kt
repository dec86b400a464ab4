/*
 * A bottom-anchored dialog that collects short text and passes it to the caller's sendCallBack.
 * Text reaches the callback by three routes: the keyboard's send action, the send button, or a tap
 * on one of the suggested tips in the horizontal list. The expression panel is attached to the
 * same EditText after onCreate and is hidden on touch and on dismiss. Tips passed to updateData
 * are stored so the adapter built in onCreate starts with them.
 */
package com.ralvador.news.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvador.core.prompt.BaseDialog
import com.ralvador.module.news.R
import com.ralvador.news.emoji.EmojiManager
import com.ralvador.news.util.AdsTimeUtil
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.NetworkUtils
import com.ralvador.news.util.ToastUtils
import com.ralvador.news.view.draggridview.BaseQuickAdapter
import com.ralvador.news.view.draggridview.BaseViewHolder

public class SuperTopicInputDialog(context: Context, private val sendCallBack: (tips:String) -> Unit) : BaseDialog(context) {
    /**
     * Bound to the constructing thread's Looper; the !! throws there if that thread has none.
     */
    private val mHandler: Handler = Handler(Looper.myLooper()!!)
    /**
     * Last non-empty tip list, read when onCreate builds the adapter, so tips given before the
     * first show still appear.
     */
    private var data: List<String>? = null
    private var llInput: ConstraintLayout? = null

    val editText: EditText?
        get() = et

    private var et: EditText? = null
    private var mAdapter : TipsAdapter? = null
    private var mRecyclerView: RecyclerView? = null
    private var mEnterToolsView: EnterControlView? = null
    private var mSendBtn : TextView? = null

    /**
     * Gives the expression panel the dialog's EditText; et!! relies on onCreate having set et
     * before the posted setup runs.
     */
    private val enterToolsViewListener = object : EnterControlView.EnterToolsViewListener {
        override fun onSlide(isOut: Boolean) {
        }

        override fun getEnterEditTextView(): EditText {
            return et!!
        }

        override fun getExpressiongTotal(): Boolean {
            return true
        }
    }

    private fun initExpressionView() {
        // Posted, so the panel is wired after onCreate has finished finding every view.
        mHandler.post {
            mEnterToolsView?.setEnterToolsViewListener(enterToolsViewListener)
            mEnterToolsView?.initExpression()
        }
    }

    override fun dismiss() {
        // Keyboard and panel are hidden before super.dismiss so neither stays on screen after the
        // window goes.
        AppUtils.hideSoftInput(context, llInput)
        mEnterToolsView?.hideExpressionSelect()
        super.dismiss()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_super_topic_input)
        llInput = findViewById(R.id.ll_input)
        mRecyclerView = findViewById(R.id.recyclerView)
        mEnterToolsView = findViewById(R.id.tools)
        et = findViewById(R.id.et)
        mSendBtn = findViewById(R.id.send)
        mRecyclerView?.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        mAdapter = TipsAdapter(data, sendCallBack)
        mRecyclerView?.adapter = mAdapter
        initExpressionView()
        // Sends only for IME_ACTION_SEND with text that is non-blank after trimming, but passes
        // the untrimmed text, e.g. " hi " goes out as " hi ". Returning true consumes every editor
        // action, even when nothing is sent.
        et?.setOnEditorActionListener{ v, actionId, event ->
            val longString: String? = v.text?.toString()

            if (!TextUtils.isEmpty(AdsTimeUtil.trimmed(longString))) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendCallBack.invoke(longString!!)
                    et?.setText("")
                }
            }
            true
        }

        // Returns false so the EditText still handles the touch (cursor, keyboard); the panel
        // closes on finger up.
        et?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                mEnterToolsView?.hideExpressionSelect()
            }
            false
        }

        // Unlike the editor action, this path checks connectivity first and shows a toast when
        // offline or when the text is blank.
        mSendBtn?.setOnClickListener {
            if (NetworkUtils.isConnected(context)) {
                val longString: String? = et?.text?.toString()
                val trimContent = AdsTimeUtil.trimmed(longString)
                if (TextUtils.isEmpty(trimContent)) {
                    ToastUtils.showToast(context, context.getString(R.string.chat_send_message_empty))
                } else if (!TextUtils.isEmpty(longString)) {
                    sendCallBack.invoke(longString!!)
                    et?.setText("")
                }
            } else {
                ToastUtils.showToast(context, context.getString(R.string.communicating_failed))
            }
        }
        resetWidth()
    }

    override fun onStart() {
        super.onStart()
        val window = window
        // Asks for the keyboard when the window starts, with focus on the EditText.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        et?.requestFocus()
    }

    override fun resetWidth() {
        // Full screen width at the bottom edge; does nothing if the dialog has no window.
        val window = window ?: return
        val layoutParams = window.attributes
        layoutParams.width = context.resources.displayMetrics.widthPixels
        layoutParams.gravity = Gravity.BOTTOM
        window.attributes = layoutParams
    }

    override fun show() {
        super.show()
    }

    public fun updateData(list : List<String>?) {
        // Null or empty lists are ignored, so the shown tips stay as they were.
        if (null == list || list.isEmpty()) {
            return
        }
        data = list
        mAdapter?.setNewData(list)
    }

    public class TipsAdapter(data: List<String>?, private val sendCallBack: (tips:String) -> Unit) : BaseQuickAdapter<String>(R.layout.item_super_topic_tips, data) {
        /**
         * A tapped tip is sent as is, with no connectivity check and without touching the
         * EditText; blank items show nothing and ignore taps.
         */
        override fun convert(helper: BaseViewHolder?, item: String?) {
            if (!TextUtils.isEmpty(item) && helper != null) {
                val view = helper.getView<TextView>(R.id.tv_value)
                EmojiManager.instance.setEmojiText(view, item!!)
            }
            helper?.itemView?.setOnClickListener {
                if (TextUtils.isEmpty(item)) {
                    return@setOnClickListener
                }
                sendCallBack.invoke(item!!)
            }
        }
    }
}
