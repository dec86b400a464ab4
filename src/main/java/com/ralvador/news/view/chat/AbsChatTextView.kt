/*
 * Base class for chat message rows. After XML inflation it binds the avatar, user name and text
 * views by ids the subclass supplies. setupView fills them from a MessageModel, and clicks go to
 * an IChatViewListener. Each setup step stores the last applied value in the view's tag and skips
 * the work when the value has not changed. Text color and background come from abstract per-model
 * getters unless fixed values were set first.
 */
package com.ralvador.news.view.chat

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralvador.news.model.MessageModel
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.TextLinkHelper
import com.ralvador.news.view.MarkTextView
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
abstract class AbsChatTextView : RelativeLayout, IChatView, View.OnClickListener {
    /**
     * May be null; every callback checks it first, so without a listener a click only runs the
     * tracking calls.
     */
    protected var mIChatViewListener: IChatViewListener? = null
    /**
     * The last model given to setupView; it is passed to every listener callback.
     */
    protected var mMessageModel: MessageModel? = null
    protected var mHeadImageView: ImageView? = null
    protected var mUserNameTextView: MarkTextView? = null
    var mContentTextView: TextView? = null
    /**
     * 0 means unset, and setupView then asks getContentTextViewColor; the same rule applies to
     * mContentViewBackground.
     */
    private var mContentTextViewColor = 0
    private var mContentViewBackground = 0

    abstract val headImageViewResId: Int
    abstract val userNameTextViewResId: Int
    abstract val contentTextViewResId: Int

    /**
     * Subclasses may return another container; backgrounds and some click routing follow whatever
     * this returns.
     */
    open fun getContentLayout(): View? = mContentTextView

    override fun setChatViewListener(listener: IChatViewListener?) {
        mIChatViewListener = listener
    }

    constructor(context: Context?) : super(context)
    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // initView looks up child views, so it can only run once inflation has created them.
        initView()
    }

    protected open fun initView() {
        // A missing id leaves its field null, and the matching setup method then returns early.
        mUserNameTextView = findViewById<View>(userNameTextViewResId) as MarkTextView?
        mHeadImageView = findViewById<View>(headImageViewResId) as ImageView?
        mContentTextView = findViewById<View>(contentTextViewResId) as TextView?
    }

    abstract fun getContentViewBackground(model: MessageModel): Int
    abstract fun getContentTextViewColor(model: MessageModel): Int
    fun getReceiverContentViewBackground(medal: Int): Int {
        // Medals 2 to 5 each get their own bubble; any other value, including 0 or 1, gets the
        // default one.
        when (medal) {
            2 -> return R.drawable.chat_v2_other_btn
            3 -> return R.drawable.chat_v3_other_btn
            4 -> return R.drawable.chat_v4_other_btn
            5 -> return R.drawable.chat_v5_other_btn
        }
        return R.drawable.chat_other_btn
    }

    fun getReceiverContentTextViewColor(medal: Int): Int {
        // Uses the same 2..5 range as the background mapping above.
        return if (medal in 2..5) 0xff333333.toInt() else 0xff555555.toInt()
    }

    fun setReceiverContentTextViewColor(medal: Int) {
        getContentLayout()?.setBackgroundResource(getReceiverContentViewBackground(medal))
    }

    /**
     * A nonzero value overrides getContentViewBackground, but only for setupView calls made after
     * it is set.
     */
    fun setContentViewBackground(background: Int) {
        mContentViewBackground = background
    }

    fun setContentTextViewColor(color: Int) {
        mContentTextViewColor = color
    }

    open fun setupContent(content: String?) {
        if (mContentTextView == null) {
            return
        }
        var content: String? = content
        if (content == null) {
            content = ""
        }
        var textViewContent: String? = null
        // The tag holds the last content applied here; the cast assumes nothing else stores a
        // non-String tag on this view.
        if (mContentTextView!!.tag != null) {
            textViewContent = mContentTextView!!.tag as String
        }
        // Skips when the content is the same non-empty string or both are empty; on a fresh view
        // with empty content it returns before hiding the view or attaching the listener.
        if (!TextUtils.isEmpty(textViewContent) && textViewContent == content
                || TextUtils.isEmpty(textViewContent) && TextUtils.isEmpty(content)) {
            return
        }
        if (TextUtils.isEmpty(content)) {
            mContentTextView!!.text = ""
            mContentTextView!!.visibility = View.GONE
        } else {
            // Non-empty text is set through TextLinkHelper.setLinkText rather than assigned
            // directly.
            TextLinkHelper.setLinkText(context, mContentTextView!!, content)
            mContentTextView!!.visibility = View.VISIBLE
        }
        // Stores the applied string so that the next identical call is skipped.
        mContentTextView!!.tag = content
        mContentTextView!!.setOnClickListener(this)
    }

    fun setHeadImageViewClickListener(onClickListener: OnClickListener?) {
        if (mHeadImageView != null) {
            mHeadImageView!!.setOnClickListener(onClickListener)
        }
    }

    fun setupHead(url: String?) {
        if (mHeadImageView == null) {
            return
        }
        var headUrl: String? = null
        if (mHeadImageView!!.tag != null) {
            headUrl = mHeadImageView!!.tag as String
        }
        // Only a non-empty cached url can skip the work; a null or empty url is applied again on
        // every call.
        if (!TextUtils.isEmpty(headUrl) && headUrl == url) {
            return
        }
        mHeadImageView!!.setImageURI(AppUtils.toUri(url))
        mHeadImageView!!.tag = url
        mHeadImageView!!.setOnClickListener(this)
    }

    fun setupUserName(model: MessageModel) {
        if (mUserNameTextView == null) {
            return
        }
        var userNameTag: String? = null
        if (mUserNameTextView!!.tag != null) {
            userNameTag = mUserNameTextView!!.tag as String
        }
        // Uses the same tag cache rule as the head, keyed on userName.
        if (!TextUtils.isEmpty(userNameTag) && userNameTag == model.userName) {
            return
        }
        mUserNameTextView!!.setUsername(model.userName, null)
        mUserNameTextView!!.tag = model.userName
        mUserNameTextView!!.setOnClickListener(this)
    }

    override fun setupView(model: MessageModel?) {
        // A null model leaves the views and mMessageModel unchanged.
        if (model == null) {
            return
        }
        mMessageModel = model
        setupUserName(model)
        setupHead(model.avatar)
        setupContent(model.message)
        if (mContentTextViewColor == 0) {
            mContentTextView?.setTextColor(getContentTextViewColor(model))
        } else {
            mContentTextView?.setTextColor(mContentTextViewColor)
        }
        // The background step runs only when a content layout exists; a fixed background wins over
        // the per-model one.
        if (getContentLayout() != null) {
            if (mContentViewBackground == 0) {
                getContentLayout()?.setBackgroundResource(getContentViewBackground(model))
            } else {
                getContentLayout()?.setBackgroundResource(mContentViewBackground)
            }
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        val id = v.id
        // Ids are compared with the subclass's ids; the avatar and the user name both report
        // onHeadClicked.
        if (id == headImageViewResId) {
            if (mIChatViewListener != null) {
                mIChatViewListener!!.onHeadClicked(v, mMessageModel)
            }
        } else if (id == userNameTextViewResId) {
            if (mIChatViewListener != null) {
                mIChatViewListener!!.onHeadClicked(v, mMessageModel)
            }
        } else if (id == contentTextViewResId) {
            if (mIChatViewListener != null) {
                mIChatViewListener!!.onContentClicked(v, mMessageModel)
            }
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
