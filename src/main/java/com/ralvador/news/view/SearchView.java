/*
 * A search bar that reports taps on its search area to an OnClickSearchListener and shows a hint
 * text. It can also slide itself and a content view together to show or hide the bar.
 * showSearchBar and cancelAnim share the two animator fields, and a new slide cancels a running
 * one before starting from the views' current offsets.
 */
package com.ralvador.news.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.module.news.R;
import com.ralvador.news.util.DensityUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SearchView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private LinearLayout mSearchLayout;
    private LinearLayout mSearchLayoutGravity;
    private ObjectAnimator mAnimatorTitle;
    private ObjectAnimator mAnimatorContent;
    private TextView mSearchHintTv;

    public SearchView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * Each constructor sets mContext and inflates the layout. The methods below rely on the
     * views it finds.
     */
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflates into this view, so the lookups below find children of the inflated layout.
        View.inflate(mContext, R.layout.subscription_item_search, this);
        mSearchLayout = (LinearLayout) findViewById(R.id.layout_search);
        mSearchLayoutGravity = (LinearLayout) findViewById(R.id.search_gravity);
        mSearchLayout.setOnClickListener(this);
        mSearchHintTv = (TextView) findViewById(R.id.tv_search_hint);
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v,this);
        // Taps are ignored when no listener is set.
        if (v.getId() == R.id.layout_search && mOnClickSearchListener != null) {
            mOnClickSearchListener.onClickSearchListener();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 搜索栏默认提示
     */
    public void setSearchHint(String searchHint) {
        // Empty or null hints keep the current text; otherwise the hint is placed into the common
        // search-hint string resource.
        if (!TextUtils.isEmpty(searchHint)) {
            mSearchHintTv.setText(String.format(mContext.getResources().getString(R.string.search_hint_common), searchHint));
        }
    }

    /**
     * 搜索栏默认提示
     */
    public void setSearchFeedHint(String searchHint) {
        // Unlike setSearchHint, shows the text as given, without the string resource.
        if (!TextUtils.isEmpty(searchHint)) {
            mSearchHintTv.setText(searchHint);
        }
    }

    /**
     * Sets the gravity of the inner layout rather than of this LinearLayout.
     */
    @Override
    public void setGravity(int gravity) {
        mSearchLayoutGravity.setGravity(gravity);
    }

    /**
     * 控制搜索框和content的平移，显示或隐藏搜索框
     *
     * @param isShow      搜索显示隐藏标记
     * @param contentView 内容view
     */
    public void showSearchBar(boolean isShow, View contentView) {
        // A null content view leaves everything as it is.
        if (contentView != null) {
            // Canceling leaves the views where they are, so the new animators below start from the
            // current offset instead of competing with the old ones.
            if (mAnimatorTitle != null && mAnimatorTitle.isRunning()) {
                mAnimatorTitle.cancel();
            }
            if (mAnimatorContent != null && mAnimatorContent.isRunning()) {
                mAnimatorContent.cancel();
            }
            if (isShow) {
                // Showing brings the bar back to 0 and pushes the content down 44 dp; hiding lifts
                // the bar by its own height and returns the content to 0. Before layout the height
                // is 0, so hiding would not move the bar.
                mAnimatorTitle = ObjectAnimator.ofFloat(mSearchLayout, "translationY", mSearchLayout.getTranslationY(), 0);
                mAnimatorContent = ObjectAnimator.ofFloat(contentView, "translationY", contentView.getTranslationY(),
                        DensityUtil.dip2px(mContext, 44));
            } else {
                mAnimatorTitle = ObjectAnimator.ofFloat(mSearchLayout, "translationY", mSearchLayout.getTranslationY(),
                        -mSearchLayout.getHeight());
                mAnimatorContent = ObjectAnimator.ofFloat(contentView, "translationY", contentView.getTranslationY(), 0);
            }

            mAnimatorTitle.setDuration(100);
            mAnimatorTitle.start();

            mAnimatorContent.setDuration(100);
            mAnimatorContent.start();
        }
    }

    private OnClickSearchListener mOnClickSearchListener;

    public void setOnClickSearchListener(OnClickSearchListener listener) {
        this.mOnClickSearchListener = listener;
    }

    public interface OnClickSearchListener {
        void onClickSearchListener();
    }

    /**
     * Stops both slides, leaving the views at whatever offset they had reached.
     */
    public void cancelAnim() {
        if (mAnimatorTitle != null && mAnimatorTitle.isRunning()) {
            mAnimatorTitle.cancel();
        }
        if (mAnimatorContent != null && mAnimatorContent.isRunning()) {
            mAnimatorContent.cancel();
        }
    }
}
