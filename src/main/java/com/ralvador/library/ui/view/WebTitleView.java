/*
 * Builds the title bar for web pages from one fixed layout with back, break and share icons and a
 * big and a little title. Taps on the icons and on the little title go to a TitleClickListener.
 * Tapping the little title also switches it between end-ellipsis and marquee scrolling. The
 * listener is set through one of two setListener overloads, and the WebTitleListener one is first
 * adapted by WebTitleViewInterface.asBaseTitleListener.
 */
package com.ralvador.library.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class WebTitleView extends FrameLayout implements TitleBarActions, WebTitleViewInterface {
    ImageView mBackView;
    ImageView mBreakView;
    ImageView mShareView;
    TextView mTvBig;
    TextView mTvLittle;
    TitleClickListener mListener;
    /**
     * Tracks which ellipsize mode the little title has, so each tap can switch to the other one;
     * starts false.
     */
    private boolean mIsTitleMaquee = false;

    public WebTitleView(Context context) {
        super(context);
        init();
    }

    public WebTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflated without a parent, so the layout root's own layout params are dropped and
        // addView gives it FrameLayout's default params.
        addView(View.inflate(getContext(), R.layout.app_layout_web_title, null));
        // The child ids are only findable after the addView above.
        mBackView = (ImageView) findViewById(R.id.lib_title_web_back);
        mBreakView = (ImageView) findViewById(R.id.lib_title_web_break);
        mShareView = (ImageView) findViewById(R.id.iv_share);
        mTvBig = (TextView) findViewById(R.id.tv_title_big);
        mTvLittle = (TextView) findViewById(R.id.tv_title_little);
        initListener();
    }

    private void initListener() {
        mBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The listener is called without a null check here and in the other handlers, so
                // setListener must run before the user can tap.
                mListener.onBackClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mBreakView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mListener.onBreakClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mShareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mListener.onShareClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mTvLittle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The listener is notified before the ellipsize mode switches.
                mListener.onTitleClick();
                // toggle between ellipsized and scrolling title
                if (mIsTitleMaquee) {
                    mTvLittle.setEllipsize(TextUtils.TruncateAt.END);
                    mIsTitleMaquee = false;
                } else {
                    mTvLittle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    mIsTitleMaquee = true;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Like setLeftButton1 below, accepted for the interface but has no effect.
     */
    @Override
    public void setRightButton(int resId) {
    }

    @Override
    public void setLeftButton1(int resId) {
        // do nothing
    }

    @Override
    public void showBreakView(boolean visible) {
        // The visibility setters check for null; their target views come from the fixed layout
        // inflated in init.
        if (mBreakView != null)
            mBreakView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void showShareView(boolean visible) {
        if (mShareView != null) {
            mShareView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public void setText(String text) {
        // Both the big and the little title always show the same text.
        mTvBig.setText(text);
        mTvLittle.setText(text);
    }

    @Override
    public void setListener(BaseTitleListener listener) {
        // The listener must be a TitleClickListener; any other type fails this cast.
        mListener = (TitleClickListener) listener;
    }

    @Override
    public void setListener(WebTitleListener listener) {
        // Adapts the web listener to the base type, then stores it through the overload above, so
        // it must also end up a TitleClickListener.
        setListener(WebTitleViewInterface.asBaseTitleListener(listener));
    }

}
