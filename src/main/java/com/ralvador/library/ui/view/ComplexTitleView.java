/*
 * Builds a title bar whose content sits in one FrameLayout strip of fixed height. Center, left,
 * right and two extra layouts named by XML attributes are inflated into that strip and stacked
 * there. init runs from every constructor and creates the strip before reading attributes, so the
 * strip exists for later addCenterView and addRightView calls. Callers fill the right extra row
 * through addRightExtraView, and each added view is kept under an integer key so it can be shown
 * or hidden later.
 */
package com.ralvador.library.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralvador.core.AppContextHolder;
import com.ralvador.news.util.DensityUtil;
import com.renvato.core.R;

/**
 *
 * Title页中复杂标题布局：
 *              自由放入标题/左侧 按钮/右侧 按钮，并可添加两个按钮的悬浮 Layout；
 */

public class ComplexTitleView extends TitleView {

    /**
     * Each is set only when its matching attribute names a nonzero layout, so any may stay null;
     * addCenterView and addRightView also replace the center and right ones.
     */
    public View mCenterView, mLeftView, mRightView;
    public View mLeftViewExtra1;
    public LinearLayout mRightViewExtra1;

    /**
     * Height of the strip: 45dp turned into pixels once per instance, for example 90px on a 2.0
     * density screen.
     */
    private int mContentHeight = DensityUtil.dpToPx(AppContextHolder.getContext(), 45f);
    /**
     * Maps the caller's key to the view added into the right extra row; a key used twice points to
     * the later view.
     */
    private SparseArray<View> extraViews = new SparseArray<>();
    private View mDivider;
    private FrameLayout mMiddle;

    public ComplexTitleView(Context context) {
        super(context);
        init(context, null);
    }

    public ComplexTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ComplexTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ComplexTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The strip is added before any attribute is read, and each view added to it later draws
        // over the ones added before.
        FrameLayout middle = mMiddle = new FrameLayout(context);
        addView(middle, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mContentHeight));

        TypedArray ta = null;

        if (attrs != null) {
            ta = context.obtainStyledAttributes(attrs, R.styleable.lib_TitleView_Complex, 0, 0);
        }

        if (ta != null) {

            if (ta.hasValue(R.styleable.lib_TitleView_Complex_lib_title_complex_center)) {
                int res = ta.getResourceId(R.styleable.lib_TitleView_Complex_lib_title_complex_center, 0);
                if (res != 0) {
                    // Inflated with this view as parent only so the root's layout attributes
                    // become params; it is then attached to the strip instead.
                    mCenterView = LayoutInflater.from(context).inflate(res, this, false);
                    middle.addView(mCenterView);
                }
            }

            if (ta.hasValue(R.styleable.lib_TitleView_Complex_lib_title_complex_left)) {
                int res = ta.getResourceId(R.styleable.lib_TitleView_Complex_lib_title_complex_left, 0);
                if (res != 0) {
                    mLeftView = LayoutInflater.from(context).inflate(res, this, false);
                    middle.addView(mLeftView);
                }
            }

            if (ta.hasValue(R.styleable.lib_TitleView_Complex_lib_title_complex_left_extra1)) {
                int res = ta.getResourceId(R.styleable.lib_TitleView_Complex_lib_title_complex_left_extra1, 0);
                if (res != 0) {
                    mLeftViewExtra1 = LayoutInflater.from(context).inflate(res, this, false);
                    middle.addView(mLeftViewExtra1);
                    // The left extra view starts hidden; the other inflated views keep the
                    // visibility their layouts give them.
                    mLeftViewExtra1.setVisibility(GONE);
                }
            }

            if (ta.hasValue(R.styleable.lib_TitleView_Complex_lib_title_complex_right)) {
                int res = ta.getResourceId(R.styleable.lib_TitleView_Complex_lib_title_complex_right, 0);
                if (res != 0) {
                    mRightView = LayoutInflater.from(context).inflate(res, this, false);
                    middle.addView(mRightView);
                }
            }

            if (ta.hasValue(R.styleable.lib_TitleView_Complex_lib_title_complex_right_extra1)) {
                int res = ta.getResourceId(R.styleable.lib_TitleView_Complex_lib_title_complex_right_extra1, 0);
                if (res != 0) {
                    // The right extra layout's root must be a LinearLayout, or this cast throws.
                    mRightViewExtra1 = (LinearLayout) LayoutInflater.from(context).inflate(res, this, false);
                    middle.addView(mRightViewExtra1);
                }
            }
            ta.recycle();
        }
    }

    /**
     * Does nothing when no right extra layout was inflated; otherwise the view goes at the end of
     * the row and is recorded under pos.
     */
    public void addRightExtraView(int pos,View view) {
        if (mRightViewExtra1 != null) {
            mRightViewExtra1.addView(view);
            extraViews.put(pos, view);
        }
    }

    /**
     * Show and hide both ignore a key with no recorded view; GONE also removes the view's space
     * from the row.
     */
    public void hideRightExtraView(int pos) {
        if (mRightViewExtra1 != null && extraViews.get(pos) != null) {
            extraViews.get(pos).setVisibility(GONE);
        }
    }

    public void showRightExtraView(int pos) {
        if (mRightViewExtra1 != null && extraViews.get(pos) != null) {
            extraViews.get(pos).setVisibility(VISIBLE);
        }
    }

    /**
     * Example: a 90px strip with 24px top padding and no bottom padding gives 114px.
     */
    public int getTitleHeight() {
        return mContentHeight + getPaddingTop() + getPaddingBottom();
    }

    /**
     * Inflates the layout into the middle slot, over what is there, and gives its root back.
     */
    public View addCenterView(int layoutRes) {
        mCenterView = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        mMiddle.addView(mCenterView);
        return mCenterView;
    }

    /**
     * Inflates the layout into the right slot, over what is there, and gives its root back.
     */
    public View addRightView(int layoutRes) {
        mRightView = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        mMiddle.addView(mRightView);
        return mRightView;
    }

    /**
     * Fades the one-pixel line along the bottom of the title, made on the first call.
     */
    public void setDividerAlpha(float alpha) {
        if (mDivider == null) {
            mDivider = new View(getContext());
            mDivider.setBackgroundColor(0xffe5e5e5);
            // Added to this view rather than the strip, at the bottom edge, and after the strip,
            // so it draws above anything it overlaps.
            addView(mDivider, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1, android.view.Gravity.BOTTOM));
        }
        mDivider.setAlpha(alpha);
    }
}
