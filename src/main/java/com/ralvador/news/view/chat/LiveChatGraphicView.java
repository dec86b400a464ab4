/*
 * Image chat row for the live room. It maps the base graphic view onto the live layout ids,
 * colours it by medal like a received message, and stamps an HH:mm time. The image width limit is
 * not known until layout. initLimitWidth therefore measures the image container once from a posted
 * runnable and caches the result in mLimitWidth, which getImageLimitWidth reports to the base
 * class.
 */
package com.ralvador.news.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.TimeFormatUtil;
import com.renvato.core.R;

import java.text.ParseException;

/**
 * 直播使用的图片 View
 *
 */
public class LiveChatGraphicView extends AbsChatGraphicView {

    /**
     * Cached measured width of the image container; it stays 0 until a posted measurement in
     * initLimitWidth gives a positive width.
     */
    private int mLimitWidth;

    public LiveChatGraphicView(Context context) {
        super(context);
    }

    public LiveChatGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveChatGraphicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getUnifyImageViewResId() {
        return R.id.simple_gif_layout;
    }

    @Override
    public int getContentLayoutResId() {
        return R.id.live_content_layout;
    }

    @Override
    public int getImageLimitWidth() {
        // Returns 0 until initLimitWidth has managed to measure a positive width.
        return mLimitWidth;
    }

    @Override
    public int getContentTextViewColor(MessageModel messageModel) {
        return getReceiverContentTextViewColor(messageModel.medal);
    }

    @Override
    public int getContentViewBackground(MessageModel messageModel) {
        return getReceiverContentViewBackground(messageModel.medal);
    }

    @Override
    public int getContentTextViewResId() {
        return R.id.live_message_content;
    }

    @Override
    public int getUserNameTextViewResId() {
        return R.id.live_name;
    }

    @Override
    public int getHeadImageViewResId() {
        return R.id.live_head;
    }

    @Override
    public void setupView(MessageModel model) {
        super.setupView(model);
        if (model == null) {
            return;
        }
        TextView live_message_time = (TextView) findViewById(R.id.live_message_time);
        String format = null;
        try {
            // On a ParseException format stays null, and the label is set to no text.
            format = TimeFormatUtil.formatTime(model.getTimestamp(), "HH:mm");
        } catch (ParseException e) {
        }
        live_message_time.setText(format);
    }

    /**
     * Returns at once when a width is already cached; otherwise it defers the measurement with
     * post so that it runs after layout, when getMeasuredWidth can be nonzero.
     */
    public void initLimitWidth(final Runnable callback) {
        if (mLimitWidth > 0) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // Checked again because several calls before layout each post a runnable; only the
                // first one to see a positive width stores it and runs its callback, and the rest
                // return.
                if (mLimitWidth > 0) {
                    return;
                }
                mLimitWidth = mGifSimpleDraweeLayout.getMeasuredWidth();
                // If the container still measures 0, the callback is skipped and the field stays
                // 0, so a later call posts a fresh attempt.
                if (mLimitWidth > 0) {
                    callback.run();
                }
            }
        });
    }
}
