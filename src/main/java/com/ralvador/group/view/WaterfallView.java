/*
 * Fills a horizontal row with one image view per attachment, at most three, rebuilding the row
 * from scratch on each setData call. Equal weights split the width between the pictures, and each
 * picture's aspect ratio then sets its height.
 */
package com.ralvador.group.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.util.AppUtils;

import java.util.List;

/**
 * The pictures of a thread in the waterfall (picture) list: up to three thumbnails side by side,
 * each keeping its picture's aspect ratio. A thread without pictures hides the view.
 */
public class WaterfallView extends LinearLayout {

    private static final int MAX_PICTURES = 3;

    public WaterfallView(Context context) {
        this(context, null);
    }

    public WaterfallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(ThreadEntity data) {
        // Clearing first keeps a reused view from piling the previous thread's pictures onto the
        // new ones.
        removeAllViews();
        List<AttachmentEntity> attachments = data == null ? null : data.getAttachments();
        if (attachments == null || attachments.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int count = Math.min(MAX_PICTURES, attachments.size());
        for (int i = 0; i < count; i++) {
            AttachmentEntity attachment = attachments.get(i);
            SimpleDraweeView picture = new SimpleDraweeView(getContext());
            // Zero width with weight 1 shares the row equally, so two pictures each get half of
            // it.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            picture.setLayoutParams(params);
            // A missing or zero size would divide by zero, so such pictures fall back to square; a
            // 1200×800 picture gives ratio 1.5, a height of two thirds of its width.
            if (attachment.width > 0 && attachment.height > 0) {
                picture.setAspectRatio(attachment.width / (float) attachment.height);
            } else {
                picture.setAspectRatio(1f);
            }
            // The thumbnail is preferred, and the full picture's url is used only when no
            // thumbnail is given.
            String url = attachment.thumb != null ? attachment.thumb : attachment.url;
            picture.setImageURI(AppUtils.parseUri(url));
            addView(picture);
        }
    }
}
