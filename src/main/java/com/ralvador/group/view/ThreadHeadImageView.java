/*
 * Loads one attachment into a Fresco drawee with animation autoplay turned off, and routes taps
 * through a listener. A tap on a GIF whose animation has loaded but is not running starts it and
 * reports onGifPlaying. Every other tap, including one on a playing GIF, reports onViewClicked
 * with the item and position given to setupView. stopGifPlay lets the host halt a running
 * animation.
 */
package com.ralvador.group.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.util.AppUtils;

/**
 * One picture of a post. A GIF shows still and plays on the first tap (the listener hears
 * onGifPlaying, so other GIFs can stop); any other tap opens the picture (onViewClicked).
 */
public class ThreadHeadImageView extends SimpleDraweeView {

    public interface OnImageActionListener {
        void onViewClicked(AttachmentEntity item, int position);

        void onGifPlaying(AttachmentEntity item, int index);
    }

    private AttachmentEntity mItem;
    private int mPosition;
    private OnImageActionListener mListener;

    public ThreadHeadImageView(Context context) {
        super(context);
    }

    public ThreadHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreadHeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(OnImageActionListener listener) {
        mListener = listener;
    }

    public void setupView(AttachmentEntity item, int position) {
        mItem = item;
        mPosition = position;
        if (item == null) {
            return;
        }
        if (item.width > 0 && item.height > 0) {
            setAspectRatio((float) item.width / item.height);
        }
        // A GIF always loads its full URL; any other picture loads its thumbnail when there is
        // one.
        String url = isGif() ? item.getUrl() : (TextUtils.isEmpty(item.getThumb()) ? item.getUrl() : item.getThumb());
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(AppUtils.toImageUri(url))
                .setAutoPlayAnimations(false)
                .setOldController(getController())
                .build();
        setController(controller);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animatable is null until an animated image has loaded, so a tap on a GIF
                // before then falls through to onViewClicked.
                Animatable animatable = getController() == null ? null : getController().getAnimatable();
                if (isGif() && animatable != null && !animatable.isRunning()) {
                    animatable.start();
                    if (mListener != null) {
                        mListener.onGifPlaying(mItem, mPosition);
                    }
                } else if (mListener != null) {
                    mListener.onViewClicked(mItem, mPosition);
                }
            }
        });
    }

    private boolean isGif() {
        // A picture counts as a GIF by its MIME type, or else by what AppUtils.isGifImage says of
        // its URL.
        return mItem != null && ("image/gif".equals(mItem.getMime()) || AppUtils.isGifImage(mItem.getUrl()));
    }

    public void stopGifPlay() {
        Animatable animatable = getController() == null ? null : getController().getAnimatable();
        if (animatable != null && animatable.isRunning()) {
            animatable.stop();
        }
    }
}
