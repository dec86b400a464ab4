/*
 * Right-hand image bubble for our own messages. It gives the base image bubble the self-side
 * background, white text and the view ids it binds to, and adds a failed-send mark. After the base
 * class's initView, the mark is looked up once. Each setupView then shows or hides it from the
 * model's sendStatus.
 */
package com.ralvador.news.view.chat

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.ralvador.news.model.MessageModel
import com.renvato.core.R

/**
 * 右边的聊天图片(我们自己)
 */
class SenderChatGraphicView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbsChatGraphicView(context, attrs, defStyleAttr) {
    /**
     * Stays 0 until initLimitWidth reads a positive measured width. Only this class can set it.
     */
    override var imageLimitWidth: Int = 0
        private set
    private var mFailedImageView: ImageView? = null
    /**
     * 更新图片的限制宽度
     */
    fun initLimitWidth(callback: Runnable) {
        if (imageLimitWidth <= 0) {
            // Posting the read makes it happen after layout, when measuredWidth is known. The
            // inner check skips the work if an earlier post already set the width.
            this.post {
                if (imageLimitWidth <= 0) {
                    imageLimitWidth = mGifSimpleDraweeLayout?.measuredWidth ?: 0
                    // If the layout still measures 0, the callback is not run and a later call
                    // posts again.
                    if (imageLimitWidth > 0) {
                        callback.run()
                    }
                }
            }
        }
    }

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

    override fun getUnifyImageViewResId(): Int {
        return R.id.simple_gif_layout
    }

    override fun getContentLayoutResId(): Int {
        return R.id.content_layout
    }

    override fun initView() {
        super.initView()
        mFailedImageView = findViewById<View>(R.id.failed_mark) as ImageView
    }
 // 获取消息内容字体颜色
    override fun getContentTextViewColor(model: MessageModel): Int {
        return Color.WHITE
    }
    // 发送失败失败图标点击事件
    fun setFailedImageViewCLickListener(onClickListener: OnClickListener?) {
        if (mFailedImageView == null) return
        mFailedImageView!!.setOnClickListener(onClickListener)
    }

    // 显示or隐藏消息发送失败标志
    fun setSendFailed(failed: Boolean) {
        if (mFailedImageView != null) {
            mFailedImageView!!.visibility = if (failed) View.VISIBLE else View.GONE
        }
    }

    override fun setupView(model: MessageModel?) {
        super.setupView(model)
        // Only sendStatus 2 shows the mark. A null model or any other status hides it.
        setSendFailed(model != null && model.sendStatus == 2)
    }
}
