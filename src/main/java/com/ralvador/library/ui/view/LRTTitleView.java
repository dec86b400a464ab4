/*
 * Adds optional left and right layouts, named by XML attributes, to the title view it extends, and
 * keeps the title text centered between them. Taps on either side run two tracking hooks and then
 * call whatever listener is held at that moment, so a listener may be set after inflation. refresh
 * reads each side's current width and visibility, so it is posted once inflation finishes and must
 * run again after either changes. The color setters touch a side only when its root is a TextView.
 */
package com.ralvador.library.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 *
 * header页中LRT风格布局：
 *              以SimpleTitleView为基础，并可添加Left/Right按钮
 */

public class LRTTitleView extends SimpleTitleView {

    /**
     * Null when the matching attribute is absent or zero; refresh and the color setters then skip
     * that side.
     */
    View mLeftView, mRightView;
    /**
     * Kept alongside the copy passed to the parent so that side clicks can reach onLeftClick and
     * onRightClick.
     */
    LRTTitleListener mListener;

    public LRTTitleView(Context context) {
        super(context);
        init(context, null);
    }

    public LRTTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LRTTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public LRTTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        TypedArray ta = null;

        if (attrs != null) {
            ta = context.obtainStyledAttributes(attrs, R.styleable.lib_TitleView_LRT, 0, 0);
        }

        if (ta != null) {

            if (ta.hasValue(R.styleable.lib_TitleView_LRT_lib_title_lrt_left)) {
                int res = ta.getResourceId(R.styleable.lib_TitleView_LRT_lib_title_lrt_left, 0);
                if (res != 0) {
                    mLeftView = LayoutInflater.from(context).inflate(res, this, false);
                    mLeftView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tracker.onClick(v);
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (mListener != null) {
                                mListener.onLeftClick();
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    addView(mLeftView);
                }
            }

            if (ta.hasValue(R.styleable.lib_TitleView_LRT_lib_title_lrt_right)) {
                int res = ta.getResourceId(R.styleable.lib_TitleView_LRT_lib_title_lrt_right, 0);
                if (res != 0) {
                    mRightView = LayoutInflater.from(context).inflate(res, this, false);
                    mRightView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tracker.onClick(v);
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (mListener != null) {
                                mListener.onRightClick();
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    addView(mRightView);
                }
            }
            ta.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Posted because widths are still 0 at this point; running refresh now would give the
        // title no margins.
        postRefresh();
    }

    public void postRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    public void refresh() {
        if (mTextView != null) {
            // Both margins take the larger side's footprint, so the text stays centered even when
            // only one side is shown.
            int total = 0;
            if (mLeftView != null && mLeftView.getVisibility() == VISIBLE) {
                // A side's footprint is its measured width plus its horizontal margins; the
                // margins count only when its params are FrameLayout params.
                total = mLeftView.getWidth();
                if (mLeftView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLeftView.getLayoutParams();
                    total += params.rightMargin + params.leftMargin;
                }
            }
            if (mRightView != null && mRightView.getVisibility() == VISIBLE) {
                int temp = mRightView.getWidth();
                if (mRightView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRightView.getLayoutParams();
                    temp += params.rightMargin + params.leftMargin;
                }
                // Example: a 40px left side with 8px margins gives 56, and a 30px right side with
                // no margins gives 30, so both title margins become 56.
                if (temp > total) {
                    total = temp;
                }
            }
            // The title's params must be FrameLayout params, or this cast throws.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTextView.getLayoutParams();
            params.leftMargin = total;
            params.rightMargin = total;
            mTextView.setLayoutParams(params);
        }
    }

    @Override
    public void setText(final String str) {
        if (mTextView != null) {
            mTextView.setText(str);
        }
    }

    public void setLeftTextViewColor(@ColorInt int color) {
        if(mLeftView instanceof TextView){
            ((TextView)mLeftView).setTextColor(color);
        }
    }

    public void setRightTextViewColor(@ColorInt int color) {
        if(mRightView instanceof TextView){
            ((TextView)mRightView).setTextColor(color);
        }
    }

    public void setCenterTextViewColor(@ColorInt int color) {
        mTextView.setTextColor(color);
    }

    /**
     * Sets the same color on the center title and on each side that is a TextView.
     */
    public void setTextViewColor(@ColorInt int color) {
        setLeftTextViewColor(color);
        setRightTextViewColor(color);
        setCenterTextViewColor(color);
    }

    public interface LRTTitleListener extends SimpleTitleListener {
        void onLeftClick();
        void onRightClick();
    }

    /**
     * Gives every callback an empty body, so a caller overrides only the ones it needs.
     */
    public static class LRTTitleListenerAdapter implements LRTTitleListener {

        @Override
        public void onLeftClick() {

        }

        @Override
        public void onRightClick() {

        }

        @Override
        public void onTextClick() {

        }

        @Override
        public void onTitleClick() {

        }
    }

    /**
     * Stored in both places; the parent's copy serves the callbacks that the parent declares.
     */
    public void setListener(LRTTitleListener listener) {
        super.setListener(listener);
        mListener = listener;
    }
}
