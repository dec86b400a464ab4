/*
 * Serves as the FrameLayout base for the title bars. It can add the status bar height to its top
 * padding and inflate a divider layout, and it reports clicks on the whole bar to a
 * TitleViewListener. Attributes come from XML in the constructors or from a style via
 * setAppearance, and both reach the same init(Context, TypedArray). The divider methods act only
 * when the inflated layout contains the divider id.
 */
package com.ralvador.library.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import androidx.annotation.DrawableRes;
import androidx.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.news.util.AppUtils;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class TitleView extends FrameLayout {

    /**
     * Cached status bar height shared by every instance. A value of 0 means it has not been
     * fetched yet.
     */
    private static int sStatusBarHeight;

    private View mDivider;
    /** The inflated divider layout, removed again when a later setAppearance adds another. */
    private View mDividerLayout;
    /** Whether the status bar height has been added to the top padding. */
    private boolean mNeedPadding;
    TitleViewListener mListener;

    /**
     * Without attributes there is no status bar padding, no divider and no bar click listener
     * until setAppearance.
     */
    public TitleView(Context context) {
        super(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.lib_TitleView, 0, 0);
        init(context, array);
    }

    private void init(final Context context, TypedArray array) {
        if (array == null) {
            return;
        }

        // Defaults to true when the attribute is absent, so a style that does not mention it still
        // pads the bar, at most once.
        boolean needPadding = array.getBoolean(R.styleable.lib_TitleView_lib_padding_status_bar, true);
        if (needPadding && !mNeedPadding && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Adds to the current top padding once per view, so a later setAppearance call with
            // the flag on does not push the content down by another status bar height.
            mNeedPadding = true;
            setPadding(getPaddingLeft(), getPaddingTop() + getStatusBarHeight(), getPaddingRight(), getPaddingBottom());
        }

        int resourceId = array.getResourceId(R.styleable.lib_TitleView_lib_title_divider, 0);
        if (resourceId != 0) {
            // Takes out the divider added by an earlier call. On the first call the field is still
            // null.
            removeView(mDividerLayout);
            mDividerLayout = LayoutInflater.from(context).inflate(resourceId, this, false);
            addView(mDividerLayout);
            // Searched across the whole subtree. If the divider layout lacks this id, mDivider
            // becomes null and the divider setters do nothing.
            mDivider = findViewById(R.id.divider_main_title);
        }
        // Each init replaces the listener with an equivalent one that reads mListener when
        // clicked, so a later setListener still takes effect.
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (null != mListener) {
                    mListener.onTitleClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        array.recycle();
    }

    public void setAppearance(Context context, @StyleRes int id) {
        TypedArray array = context.obtainStyledAttributes(id, R.styleable.lib_TitleView);
        init(context, array);
    }

    private int getStatusBarHeight() {
        // Fetched lazily on first use. If the lookup returns 0, it is retried on the next call.
        if (sStatusBarHeight == 0) {
            sStatusBarHeight = AppUtils.getStatusBarHeight(getContext());
        }
        return sStatusBarHeight;
    }

    public void setListener(TitleViewListener listener) {
        // Subclasses also keep their own narrower-typed copy of the same listener.
        this.mListener = listener;
    }

    public void showDivider(boolean visible) {
        if (mDivider != null) {
            mDivider.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setDividerColor(@DrawableRes int colorRes) {
        if (mDivider != null) {
            mDivider.setBackgroundResource(colorRes);
        }
    }

    public void setDividerAlpha(float alpha){
    	if (mDivider != null) {
    		mDivider.setAlpha(alpha);
    	}
    }
    public interface TitleViewListener
    {
        public void onTitleClick();
    }
}
