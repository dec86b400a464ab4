/*
 * Adds a back button to the title view it extends: an ImageView inflated from a layout named by an
 * XML attribute or a style. It keeps the title text centered by reserving the button's width on
 * both sides. Back taps go to whatever listener is held at tap time, and setBackView swaps in
 * another button layout. setAppearance first lets the parent apply the style, then reads the back
 * button attribute from the same style.
 */
package com.ralvador.library.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.applog.tracker.Tracker;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 *
 * header页中往返风格布局：
 *              往返板式。
 */

public class SimpleBackTitleView extends SimpleTitleView {

    ImageView mBackView;
    SimpleBackTitleListener mListener;

    public SimpleBackTitleView(Context context) {
        super(context);
    }

    public SimpleBackTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SimpleBackTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SimpleBackTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Both init paths end in the TypedArray overload, which reads the back layout and recycles
        // the array.
        init(context, context.obtainStyledAttributes(attrs, R.styleable.lib_TitleView_Simple_Back, 0, 0));
    }

    private void init(Context context, TypedArray ta) {
        if (ta != null) {
            if (ta.hasValue(R.styleable.lib_TitleView_Simple_Back_lib_simple_title_back)) {
                int res = ta.getResourceId(R.styleable.lib_TitleView_Simple_Back_lib_simple_title_back, 0);
                if (res != 0) {
                    // The layout's root must be an ImageView, or this cast throws.
                    mBackView = (ImageView) LayoutInflater.from(context).inflate(res, this, false);
                    mBackView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tracker.onClick(v);
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (mListener != null) {
                                mListener.onBackClick();
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    addView(mBackView);
                }
            }
            ta.recycle();
        }
    }

    /** Replaces the back view with the layout res (its root an ImageView); its taps go to onBackClick. */
    public void setBackView(int res) {
        if (mBackView != null) {
            // Removing the old button first keeps only one back button attached from this path.
            removeView(mBackView);
        }
        mBackView = (ImageView) LayoutInflater.from(getContext()).inflate(res, this, false);
        mBackView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onBackClick();
            }
        });
        addView(mBackView);
    }

    public ImageView getBackView() {
        return mBackView;
    }

    @Override
    public void setAppearance(Context context, @StyleRes int resid) {
        super.setAppearance(context, resid);
        init(context, context.obtainStyledAttributes(resid, R.styleable.lib_TitleView_Simple_Back));
    }

    /**
     * Stored here too, so back taps reach onBackClick.
     */
    public void setListener(SimpleBackTitleListener listener) {
        super.setListener(listener);
        this.mListener = listener;
    }

    /**
     * Posts refresh so that it runs after layout, when the button's width is known.
     */
    public void postRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    public void refresh() {
        if (mTextView != null && mBackView != null) {
            // Example: a 48px button with a 12px left margin reserves 60px on each side, so the
            // title stays centered.
            int total = mBackView.getWidth();
            if (mBackView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBackView.getLayoutParams();
                total += params.rightMargin + params.leftMargin;
            }
            // The title's params must be FrameLayout params for this cast to hold.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTextView.getLayoutParams();
            params.leftMargin = total;
            params.rightMargin = total;
            mTextView.setLayoutParams(params);
        }
    }

    public interface SimpleBackTitleListener extends SimpleTitleListener {

        void onBackClick();
    }

    /** A listener for the back button only: its click calls onBackClicked. */
    public interface OnBackClickListener extends SimpleBackTitleListener {

        /**
         * Once the defaults below fill in the rest, this is the only method left abstract, so a
         * lambda can serve as this listener.
         */
        void onBackClicked();

        @Override
        default void onBackClick() {
            onBackClicked();
        }

        @Override
        default void onTextClick() {
        }

        @Override
        default void onTitleClick() {
        }
    }

    /**
     * Empty bodies for each callback, so a subclass overrides only what it uses.
     */
    public static class SimpleBackTitleListenerAdapter implements SimpleBackTitleListener {

        @Override
        public void onTextClick() {

        }

        @Override
        public void onBackClick() {

        }

        @Override
        public void onTitleClick() {

        }
    }
}
