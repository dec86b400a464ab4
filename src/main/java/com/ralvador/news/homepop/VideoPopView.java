package com.ralvador.news.homepop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvador.ads.sdk.model.AdsModel;

/**
 * The full-screen moving pop of a video ad over a page: hidden until showPop, closed by a tap,
 * which hides it and tells the listener given with the ad.
 */
public class VideoPopView extends FrameLayout {

    /** Told when the pop has closed. */
    public interface OnPopCloseListener {
        void onClose();
    }

    private AdsModel mModel;
    private OnPopCloseListener mListener;

    public VideoPopView(Context context) {
        this(context, null);
    }

    public VideoPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closePop();
            }
        });
    }

    public void setData(AdsModel model, OnPopCloseListener listener) {
        mModel = model;
        mListener = listener;
    }

    /** Shows the pop of the ad last given; without one nothing shows. */
    public void showPop() {
        if (mModel != null) {
            setVisibility(VISIBLE);
        }
    }

    private void closePop() {
        setVisibility(GONE);
        if (mListener != null) {
            mListener.onClose();
        }
    }

    /** Drops the ad and its listener; the pop stays hidden. */
    public void release() {
        setVisibility(GONE);
        mModel = null;
        mListener = null;
    }
}
