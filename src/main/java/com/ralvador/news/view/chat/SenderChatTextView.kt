/*
 * Right-hand text bubble for our own messages. It gives the base text bubble the self-side
 * background, white text and view ids, and adds a failed-send mark. initView looks the mark up
 * after the base class's own setup, and every setupView sets its visibility from the model.
 */
package com.ralvador.news.view.chat

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.ralvador.news.model.MessageModel
import com.renvato.core.R

class SenderChatTextView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbsChatTextView(context, attrs, defStyleAttr) {
    private var mFailedImageView: ImageView? = null
    override fun getContentViewBackground(model: MessageModel) : Int{
        return R.drawable.chat_self_btn
    }

    override fun getHeadImageViewResId(): Int {
        return R.id.head
    }

    override fun getUserNameTextViewResId(): Int {
        return R.id.name
    }

    override fun getContentTextViewResId(): Int {
        return R.id.message_content
    }

    override fun initView() {
        super.initView()
        // Throws if the layout has no failed_mark or it is not an ImageView.
        mFailedImageView = findViewById<View>(R.id.failed_mark) as ImageView
    }

    // 发送失败失败图标点击事件
    fun setFailedImageViewCLickListener(onClickListener: OnClickListener?) {
        // Before initView runs, the field is null and the listener is dropped.
        if (mFailedImageView == null) return
        mFailedImageView!!.setOnClickListener(onClickListener)
    }

    override fun getContentTextViewColor(model: MessageModel): Int {
        return Color.WHITE
    }

    // 显示or隐藏消息发送失败标志
    fun setSendFailed(failed: Boolean) {
        if (mFailedImageView != null) {
            mFailedImageView!!.visibility = if (failed) View.VISIBLE else View.GONE
        }
    }

    override fun setupView(model: MessageModel?) {
        super.setupView(model)
        // The mark is visible only when sendStatus is 2. A null model hides it.
        setSendFailed(model != null && model.sendStatus == 2)
    }
}
