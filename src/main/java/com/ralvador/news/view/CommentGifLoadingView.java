/*
 * Overlay on a comment image that switches between a text label and a spinning loading icon.
 * showLoading hides the label and starts the rotation, posted to the icon's message queue. showTag
 * stops the rotation and shows the label again; its two-argument form also picks the long-image or
 * image text. canClick reports whether the label is showing for an image not marked long.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvato.core.R;

public class CommentGifLoadingView extends RelativeLayout {

    private TextView mTvGif;
    private ImageView mIvLoading;
    /**
     * Set by showTag; the no-argument showTag clears it without changing the label text.
     */
    private boolean isLongGraph;

    private Animation mAnimation;

    public CommentGifLoadingView(Context context) {
        super(context);
        init();
    }

    public CommentGifLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentGifLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_comment_gif_loading_view, this);
        mTvGif=(TextView)findViewById(R.id.tv_tip);
        mIvLoading=(ImageView)findViewById(R.id.iv_comment_loading_gif_view_loading);
        mAnimation=AnimationUtils.loadAnimation(getContext(), R.anim.rotate_infinite);

    }

    public void showLoading(){
        mTvGif.setVisibility(View.GONE);
        mIvLoading.setVisibility(View.VISIBLE);
        mIvLoading.post(new Runnable() {
            @Override
            public void run() {
                mIvLoading.startAnimation(mAnimation);
            }
        });

    }

    public void showTag(){
        mTvGif.setVisibility(View.VISIBLE);
        mIvLoading.clearAnimation();
        mIvLoading.setVisibility(View.GONE);
        isLongGraph=false;

    }


    /**
     * Unlike the no-argument overload, this also replaces the label text.
     */
    public void showTag(Context context,boolean isLongGraph){
        this.isLongGraph=isLongGraph;
        mTvGif.setVisibility(View.VISIBLE);
        mIvLoading.clearAnimation();
        mIvLoading.setVisibility(View.GONE);
        if(isLongGraph){
            mTvGif.setText(context.getResources().getString(R.string.long_image_label));
        }else {
            mTvGif.setText(context.getResources().getString(R.string.image_tip));
        }
    }

    /**
     * Returns false while loading or when the image is marked long.
     */
    public boolean canClick(){
        return mTvGif.getVisibility()==View.VISIBLE&&!isLongGraph;
    }


}
