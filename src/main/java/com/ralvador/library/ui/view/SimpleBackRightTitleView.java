package com.ralvador.library.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The back title bar with views on its right (a close button of a comment page): a tap on one of
 * them reaches the listener's onRightClicked.
 */
public class SimpleBackRightTitleView extends SimpleBackTitleView {

    private LinearLayout mRightLayout;
    private SimpleBackTitleListener mRightListener;

    public SimpleBackRightTitleView(Context context) {
        super(context);
    }

    public SimpleBackRightTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleBackRightTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setListener(SimpleBackTitleListener listener) {
        super.setListener(listener);
        mRightListener = listener;
    }

    /** Adds a view at the right end; its taps go to the listener's onRightClicked. */
    public void addRightView(View view) {
        if (mRightLayout == null) {
            mRightLayout = new LinearLayout(getContext());
            mRightLayout.setOrientation(LinearLayout.HORIZONTAL);
            addView(mRightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    Gravity.END | Gravity.CENTER_VERTICAL));
        }
        view.setOnClickListener(v -> {
            if (mRightListener instanceof RightClickListener) {
                ((RightClickListener) mRightListener).onRightClicked();
            }
        });
        mRightLayout.addView(view);
    }

    /** Adds a view in the middle of the bar (its layout params place it). */
    public void addCenterView(View view) {
        addView(view);
    }

    /** With false the bar does not reserve the status bar's height above its content. */
    public void setNeedPadding(boolean needPadding) {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        setPadding(getPaddingLeft(), needPadding ? statusBar : 0, getPaddingRight(), getPaddingBottom());
    }

    /** A listener that also hears the right views. */
    public interface RightClickListener extends SimpleBackTitleListener {
        void onRightClicked();
    }

    /** Back and right taps as onBackClicked and onRightClicked; title and text taps do nothing. */
    public abstract static class EmptyRightClickListener implements RightClickListener {

        public abstract void onBackClicked();

        @Override
        public void onBackClick() {
            onBackClicked();
        }

        @Override
        public void onRightClicked() {
        }

        @Override
        public void onTextClick() {
        }

        @Override
        public void onTitleClick() {
        }
    }
}
