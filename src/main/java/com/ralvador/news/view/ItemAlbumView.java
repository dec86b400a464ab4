package com.ralvador.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;

import java.util.List;

/**
 * A row of up to three square thumbnails of a list item's pictures (an answer's pictures in the
 * ask pages); hidden when the item has none.
 */
public class ItemAlbumView extends LinearLayout {
    private static final int MAX_COUNT = 3;

    public ItemAlbumView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ItemAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Shows the pictures' thumbnails (or their addresses when a picture has no thumbnail). */
    public void addNormalAttachments(List<AttachmentEntity> attachments) {
        removeAllViews();
        if (attachments == null || attachments.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int gap = DensityUtil.dip2px(getContext(), 4);
        for (int i = 0; i < attachments.size() && i < MAX_COUNT; i++) {
            AttachmentEntity attachment = attachments.get(i);
            if (attachment == null) {
                continue;
            }
            SimpleDraweeView image = new SimpleDraweeView(getContext());
            image.setAspectRatio(1f);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            params.rightMargin = i < MAX_COUNT - 1 ? gap : 0;
            String url = TextUtils.isEmpty(attachment.getThumb()) ? attachment.getUrl() : attachment.getThumb();
            image.setImageURI(AppUtils.parseUri(url));
            addView(image, params);
        }
    }
}
