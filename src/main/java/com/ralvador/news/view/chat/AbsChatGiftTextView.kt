/*
 * Base RelativeLayout for a chat row with an avatar image and a combined name-and-message text,
 * whose view ids each subclass supplies. After inflation, onFinishInflate calls initView, which
 * finds both views and makes the text clickable. setupView has to come after that, because until
 * then the views are null and the avatar step returns early. setupView keeps the model, shows the
 * avatar and passes the name and message text to ChatUserNameBinder with the context stored at
 * construction.
 */
package com.ralvador.news.view.chat

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralvador.news.model.MessageModel
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ChatUserNameBinder
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
abstract class AbsChatGiftTextView : RelativeLayout, IChatView, View.OnClickListener {
    protected var mIChatViewListener: IChatViewListener? = null
    protected var mNameMsgView: TextView? = null

    protected var mHeadImageView: ImageView? = null
    protected var mMessageModel: MessageModel? = null

    abstract val headImageViewResId: Int

    abstract val nameMsgTextViewResId: Int

    /**
     * Kept so setupView can pass it to ChatUserNameBinder.
     */
    private val mContext: Context

    /**
     * Each constructor only stores the context, and view lookup waits for onFinishInflate.
     */
    constructor(context: Context) : super(context) {
        mContext = context
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
    }

    protected open fun initView() {
        mHeadImageView = findViewById<ImageView>(headImageViewResId)
        mNameMsgView = findViewById<TextView>(nameMsgTextViewResId)
        if (mNameMsgView != null) {
            mNameMsgView!!.setOnClickListener(this)
        }
    }

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view)
        // Only clicks on the name-and-message text are reported. They carry the model last passed
        // to setupView, which is null before the first bind.
        if (view.id == nameMsgTextViewResId) {
            if (mIChatViewListener != null && mIChatViewListener != null) {
                mIChatViewListener?.onContentClicked(view, mMessageModel)
            }
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    override fun setChatViewListener(l: IChatViewListener?) {
        mIChatViewListener = l
    }

    private fun setupHead(url: String?) {
        if (mHeadImageView == null) {
            return
        }
        if (mHeadImageView != null) {
            mHeadImageView!!.setImageURI(AppUtils.parseUri(url))
        }
        if (mHeadImageView != null) {
            // The avatar url is also kept as the image view's tag.
            mHeadImageView!!.tag = url
        }
    }

    override fun setupView(model: MessageModel?) {
        if (model == null) {
            return
        }
        // The model is stored before binding so that a later click reports this message.
        mMessageModel = model
        setupHead(model.avatar)
        ChatUserNameBinder.setupNameMessage(mContext, mNameMsgView, model)
    }
}
