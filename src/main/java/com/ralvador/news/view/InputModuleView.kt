/*
 * Builds a chat input bar with a text field, send button, danmu toggle and an "up" button. Sends,
 * danmu changes and taps on the field go out through SuperMatchInputListener, and the up button
 * goes through the OnShrinkListener passed to setData. Send and field taps first check login and
 * open the login route when the user is signed out. The field stays unfocusable until it is tapped
 * while setEditEnable has allowed input, and only then is focus requested and the soft keyboard
 * shown. The danmu state and the hidden flag are read from AppSettings, and a toggle saves the new
 * danmu state back there.
 */
package com.ralvador.news.view

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.module.news.R
import com.ralvador.news.listener.OnShrinkListener
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.alvoro.core.Logger2
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class InputModuleView : RelativeLayout, View.OnClickListener {
    /**
     * Set only by setData when the module is not hidden.
     */
    private var shrinkListener: OnShrinkListener? = null
    private var mContext: Context? = null
    private var parentView: View? = null
    private var mEditText: EditText? = null
    private var mDanmu: ImageView? = null
    private var mSuperMatchInputListener: SuperMatchInputListener? = null
    /**
     * Changed only by setEditEnable; while false, tapping the field neither focuses it nor shows
     * the keyboard.
     */
    private var enableInput: Boolean = false
    private var super_match_up: ImageView? = null

    /**
     * This constructor inflates nothing, so the view fields stay null and the null-guarded methods
     * return early.
     */
    constructor(context: Context?) : super(context) {
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        // Inflating with this as root attaches the layout and returns this view, so parentView is
        // the view itself.
        parentView = View.inflate(context, R.layout.super_match_input_layout, this)
        initView(parentView)
    }


    interface SuperMatchInputListener {
        fun sendChatMessage(content: String?)
        fun openDanmu(isOpen: Boolean)
        fun onShow(itemView: View?, keyboardHeight: Int)
    }

    private fun initView(rootView: View?) {
        mEditText = findViewById(R.id.edittext)
        mDanmu = findViewById(R.id.danmu)
        super_match_up = rootView?.findViewById(R.id.super_match_up)
        super_match_up?.setOnClickListener {
            shrinkListener?.superMatchUp()
        }
        findViewById<View>(R.id.send).setOnClickListener(this)
        mDanmu?.setOnClickListener(this)
        mEditText?.setOnClickListener(this)
        mEditText?.setOnEditorActionListener(onEditorActionListener)

        // The icon starts from the saved setting, and focus is cleared so the keyboard stays
        // closed until the field is tapped.
        setDanmuStatus(AppSettings.isDanmuOpen())
        clearInputFocus()

    }

    private fun requestInputFocus() {
        mEditText?:return
        // Touch-mode focus must be turned back on, since clearInputFocus turned it off; otherwise
        // requestFocus does nothing in touch mode.
        mEditText?.isFocusableInTouchMode = true
        mEditText?.requestFocus()
        AppUtils.showSoftInput(context, mEditText)
    }

    private fun setDanmuStatus(b: Boolean) {
        if (b) {
            mDanmu?.setImageResource(R.drawable.danmu_open)
        } else {
            mDanmu?.setImageResource(R.drawable.danmu_close)
        }
    }

    fun clearInputFocus() {
        mEditText?:return
        mEditText?.clearFocus()
        // With touch focus off, a tap on the field reaches onClick instead of focusing it, so
        // login and enableInput are checked first.
        mEditText?.isFocusableInTouchMode = false
        AppUtils.hideSoftInput(context, mEditText)
    }

    fun getMDanmu(): ImageView? {
        return mDanmu
    }

    fun setMDanmu(mDanmu: ImageView?) {
        this.mDanmu = mDanmu
    }

    fun getMEditText(): EditText? {
        return mEditText
    }

    fun setMEditText(mEditText: EditText?) {
        this.mEditText = mEditText
    }

    fun getMSuperMatchInputListener(): SuperMatchInputListener? {
        return mSuperMatchInputListener
    }

    fun setMSuperMatchInputListener(mSuperMatchInputListener: SuperMatchInputListener?) {
        this.mSuperMatchInputListener = mSuperMatchInputListener
    }


    /**
     * 输入法发送键抬起时发送输入的内容
     */
    private val onEditorActionListener = object :TextView.OnEditorActionListener{
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // This sends once, on key up, and only when a key event is supplied. Unlike the send
            // button, empty text is still passed on.
            if (actionId == EditorInfo.IME_ACTION_SEND && event != null && event?.action == KeyEvent.ACTION_UP) {
                // The message stays empty when there is no edit text.
                var message = ""
                if ( mEditText != null && mEditText?.text != null){
                    message = mEditText?.text.toString()
                    mEditText?.setText("")
                }
                mSuperMatchInputListener?.sendChatMessage(message)
                return true
            }
            return false
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.send -> {
                if (!AppUtils.isLogin(context)) {
                    // Signed-out users are sent to the login route with jump_when_success false,
                    // and nothing is sent.
                    ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).withString("msg_refer", "").navigation()
                    return
                }
                if (mEditText == null) {
                    return
                }
                mEditText?.text?.let {_ ->
                    if (TextUtils.isEmpty(mEditText?.text.toString())){
                        return
                    }
                    mSuperMatchInputListener?.sendChatMessage(mEditText?.text.toString())
                    mEditText?.setText("")
                }

            }
            R.id.edittext ->{
                if (!AppUtils.isLogin(context)) {
                    ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).withString("msg_refer", "").navigation()
                    return
                }
                if (!enableInput){
                    return
                }
                // onShow is called with a keyboard height of 0 before focus is requested.
                mSuperMatchInputListener?.onShow(mEditText, 0)
                requestInputFocus()

            }
            R.id.danmu -> {
                // The new state comes from the saved setting, not the icon, and is saved before
                // the listener hears of it.
                var mIsOpen = !AppSettings.isDanmuOpen()
                setDanmuStatus(mIsOpen)
                // 保存弹幕开关值
                AppSettings.setDanmuOpen(mIsOpen)
                mSuperMatchInputListener?.openDanmu(mIsOpen)
            }
        }
    }

    fun getEditRect(): Rect {
        // A new Rect each call; it stays all zeros when parentView is null.
        var lastInsetRect = Rect()
        parentView?.getGlobalVisibleRect(lastInsetRect)
        return lastInsetRect
    }
    /**
     * 传入收起的监听
     */
    fun setData(onShrinkListener: OnShrinkListener?) {
        // When the module is hidden the listener is not stored, so any earlier shrinkListener is
        // kept.
        if (AppSettings.isInputModuleHidden()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            shrinkListener = onShrinkListener
        }
    }
    fun setEditEnable(message: String?, enable: Boolean){
        // Without an edit text this returns before enableInput changes.
        if (mEditText == null){
            return
        }
        enableInput = enable;
        // A null or empty message falls back to the default news hint.
        if (TextUtils.isEmpty( message) ){
            mEditText?.setHint(context.resources.getString(R.string.chat_edit_hint_news));
        } else{
            mEditText?.setHint(message);
        }

        Logger2.trace("input", "chatutil setEditEnable:$message enable:$enable");
    }

    /**
     * Sets the same field as setMSuperMatchInputListener.
     */
    fun setSuperMatchInputListener(superMatchInputListener: SuperMatchInputListener?) {
        this.mSuperMatchInputListener = superMatchInputListener

    }
}
