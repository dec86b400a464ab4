/*
 * A chat message row built on AbsChatTextView that can also show an emoji image. setupView stores
 * the model, fills in the name and avatar, and then shows the message either as a local emoji
 * image or as plain text, never both. initView finds the image through the subclass's
 * emojiViewResId and sends its clicks to onClick. onClick runs the base click handling first and
 * then reports a content click to the listener.
 */
package com.ralvador.news.view.chat

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import com.ralvador.news.emoji.EmojiManager
import com.ralvador.news.model.MessageModel
import com.ralvador.news.util.AppUtils
import com.ralvador.news.view.UnifyImageView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
abstract class AbsChatEmojiView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbsChatTextView(context, attrs, defStyleAttr) {
    protected var mEmojiView: UnifyImageView? = null

    abstract val emojiViewResId: Int

    override fun initView() {
        super.initView()
        mEmojiView = findViewById<UnifyImageView>(emojiViewResId)
        if (mEmojiView != null) {
            mEmojiView!!.setOnClickListener(this)
        }
    }

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view)
        super.onClick(view)
        if (view.id == emojiViewResId && mIChatViewListener != null) {
            mIChatViewListener?.onContentClicked(view, mMessageModel)
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    override fun setupContent(content: String?) {
        if (mContentTextView == null) {
            return
        }
        mContentTextView?.text = content
    }

    fun setupEmojiView(content: String?): Boolean {
        // EmojiManager maps the message text to a file path, and an empty result means the text is
        // not an emoji, so the row falls back to text. Content must not be null, because the !!
        // throws.
        val path = EmojiManager.instance.getEmojiPath(content!!)

        return if (!TextUtils.isEmpty(path)) {
            if (mEmojiView != null) {
                mEmojiView!!.setImageURI(AppUtils.parseUri("file://" + path))
            }
            if (mEmojiView != null) {
                mEmojiView!!.visibility = View.VISIBLE
            }
            true
        } else {
            if (mEmojiView != null) {
                mEmojiView!!.visibility = View.GONE
            }
            false
        }
    }

    override fun setupView(model: MessageModel?) {
        if (model == null) {
            return
        }
        mMessageModel = model
        setupUserName(model)
        setupHead(model.avatar)
        // A true result means the image is visible, so the text view is hidden. Otherwise the text
        // is written and shown.
        if (setupEmojiView(model.message)) {
            mContentTextView?.visibility = View.GONE
        } else {
            setupContent(model.message)
            mContentTextView?.visibility = View.VISIBLE
        }
    }
}
