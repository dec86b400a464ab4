/*
 * Supplies the child views a WordView asks for while laying out a post: a plain TextView for each
 * text run, and a picture view for an attachment. An attachment is matched either by a placeholder
 * equal to its file name or by its index. Each picture takes its attachment's aspect ratio when
 * both sizes are known, and loads the thumbnail when there is one and the full URL otherwise. A
 * tap on a picture opens the picture viewer on every attachment, starting at its own index. Video
 * requests get no view.
 */
package com.ralvador.group.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.WordView;

import java.util.List;

/**
 * Builds the text and picture children of a WordView from a post's attachments; a picture opens
 * the picture viewer on all attachments at its own index.
 */
public class AttachmentClickCallback implements WordView.WordViewCallBack {
    private final Context mContext;
    private final List<AttachmentEntity> mAttachments;
    private final String mContent;
    private final WordView mWordView;
    private final int mType;

    public AttachmentClickCallback(Context context, List<AttachmentEntity> attachments, String content, WordView wordView, int type) {
        mContext = context;
        mAttachments = attachments;
        mContent = content;
        mWordView = wordView;
        mType = type;
    }

    @Override
    public View addImageView(String placeholder) {
        // Returns null when there are no attachments or no placeholder; the first attachment whose
        // file name equals the placeholder wins, so duplicate names always resolve to the earliest
        // one.
        if (mAttachments == null || TextUtils.isEmpty(placeholder)) {
            return null;
        }
        for (int i = 0; i < mAttachments.size(); i++) {
            if (placeholder.equals(mAttachments.get(i).getFile_name())) {
                return imageView(i);
            }
        }
        return null;
    }

    @Override
    public View addTextView(String content) {
        TextView textView = new TextView(mContext);
        textView.setText(content);
        return textView;
    }

    @Override
    public View addImageViewInEnd(int position, int index) {
        // Only position selects the attachment; a position outside 0..size-1 yields null rather
        // than an exception.
        if (mAttachments == null || position < 0 || position >= mAttachments.size()) {
            return null;
        }
        return imageView(position);
    }

    @Override
    public View addVideoView(String content) {
        return null;
    }

    @Override
    public View addVideoViewInEnd(int position) {
        return null;
    }

    private View imageView(final int position) {
        AttachmentEntity item = mAttachments.get(position);
        SimpleDraweeView imageView = new SimpleDraweeView(mContext);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The ratio is set only when both sizes are positive, which also keeps the division away
        // from zero; for example, 800x600 gives 1.33.
        if (item.width > 0 && item.height > 0) {
            imageView.setAspectRatio((float) item.width / item.height);
        }
        imageView.setImageURI(AppUtils.toImageUri(TextUtils.isEmpty(item.getThumb()) ? item.getUrl() : item.getThumb()));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL array is built at tap time from the whole list, preferring each
                // attachment's large version. The viewer therefore gets every picture, not only
                // the tapped one, and opens at this one's index.
                String[] urls = new String[mAttachments.size()];
                for (int i = 0; i < urls.length; i++) {
                    AttachmentEntity entity = mAttachments.get(i);
                    urls[i] = TextUtils.isEmpty(entity.getLarge()) ? entity.getUrl() : entity.getLarge();
                }
                ShowPicActivity.showPictures(mContext, urls, position);
            }
        });
        return imageView;
    }
}
