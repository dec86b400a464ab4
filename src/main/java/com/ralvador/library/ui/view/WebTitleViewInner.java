/*
 * A self-contained title bar that inflates its own layout, wires the back, break, share and
 * small-title taps to a TitleClickListener, and lets callers set the title text, colours, icons
 * and background. The right side shows one of three widgets: the share icon, a follow count or a
 * game-center label. showShareView, showFollowCount and showGameCenter each hide the other two.
 * Tapping the small title also toggles its ellipsize mode between END and MARQUEE.
 */
package com.ralvador.library.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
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

public class WebTitleViewInner extends FrameLayout implements TitleBarActions{

    /**
     * The handlers call this without a null check, so setListener must run before the user can tap
     * any wired view.
     */
    TitleClickListener mListener;

    ImageView mBackView;
    ImageView mBreakView;
    ImageView mShareView;
    TextView mTvBig;
    TextView mTvLittle;
    private TextView mFollowCount;
    /**
     * Root of the inflated layout and the target of both setBackgroundColor2 overloads.
     */
    private View mView;
    private TextView mGameCenter;

    /**
     * Tracks the ellipsize mode this class last set on mTvLittle. It starts false, so the first
     * title tap switches to MARQUEE.
     */
    private boolean mIsTitleMaquee = false;

    public WebTitleViewInner(Context context) {
        super(context);
        init();
    }

    public WebTitleViewInner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebTitleViewInner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebTitleViewInner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        mView = View.inflate(getContext(), R.layout.app_layout_web_title_innner, null);
        // Attaching the inflated tree first lets the findViewById calls below search it.
        addView(mView);
        // The layout must contain each id with the cast type. A missing id leaves the field null,
        // and the setOnClickListener calls below then throw.
        mBackView = (ImageView) findViewById(R.id.lib_title_web_back);
        mBreakView = (ImageView) findViewById(R.id.lib_title_web_break);
        mShareView = (ImageView) findViewById(R.id.iv_share);
        mTvBig = (TextView) findViewById(R.id.tv_title_big);
        mTvLittle = (TextView) findViewById(R.id.tv_title_little);
        mFollowCount = (TextView) findViewById(R.id.tv_follow_count);
        mGameCenter = (TextView) findViewById(R.id.game_center);

        mBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                NBSActionInstrumentation.onClickEventEnter(view, this);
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
                // The listener is notified before the mode flips: END to MARQUEE on odd taps, and
                // back to END on even ones.
                mListener.onTitleClick();
                if(mIsTitleMaquee){
                    mTvLittle.setEllipsize(TextUtils.TruncateAt.END);
                    mIsTitleMaquee = false;
                }else{
                    mTvLittle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    mIsTitleMaquee = true;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void showBreakView(boolean isShow) {
        if(mBreakView != null){
            // Unlike showShareView, this leaves the other right-side widgets untouched.
            mBreakView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showShareView(boolean isShow) {
        if (mShareView != null) {
            mShareView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        // Runs whatever isShow is, so showShareView(false) leaves all three right-side widgets
        // hidden.
        mFollowCount.setVisibility(View.GONE);
        mGameCenter.setVisibility(View.GONE);
    }

    public void showFollowCount(String count, final OnClickListener click) {
        // A null or empty count returns early and leaves the current widget showing. Otherwise
        // share and game center are hidden and the count takes their place.
        if (TextUtils.isEmpty(count)) {
            return;
        }
        mShareView.setVisibility(View.GONE);
        mGameCenter.setVisibility(View.GONE);

        mFollowCount.setText(count);
        mFollowCount.setVisibility(View.VISIBLE);
        mFollowCount.setOnClickListener(click);
    }

    public void showGameCenter(String content, final OnClickListener click) {
        // Same pattern as showFollowCount: empty content changes nothing, and non-empty content
        // replaces the share icon and follow count.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        mShareView.setVisibility(View.GONE);
        mFollowCount.setVisibility(View.GONE);

        mGameCenter.setText(content);
        mGameCenter.setVisibility(View.VISIBLE);
        mGameCenter.setOnClickListener(click);
    }

    @Override
    public void setText(String text){
        // Both title views get the same text, and this class never chooses which one is visible.
        mTvBig.setText(text);
        mTvLittle.setText(text);
    }

    public void setTitle(String title, int color){
        mTvBig.setText(title);
        mTvLittle.setText(title);
        mTvBig.setTextColor(color);
        mTvLittle.setTextColor(color);
    }

    public void setTitleColor(int color){
        mTvBig.setTextColor(color);
        mTvLittle.setTextColor(color);
        // Unlike setTitle, this also recolours the game-center label.
        mGameCenter.setTextColor(color);
    }

    public void setLeftButton(int resid) {
        // setLeftButton changes the back icon, and setLeftButton1 changes the break icon.
        mBackView.setImageResource(resid);
    }

    @Override
    public void setLeftButton1(int resid){
        mBreakView.setImageResource(resid);
    }

    @Override
    public void setRightButton(int resid) {
        mShareView.setImageResource(resid);
    }

    public void setBackgroundColor2(String color) {
        try {
            // Color.parseColor throws IllegalArgumentException for an unrecognised string such as
            // "red2". The exception is caught and printed, and the background stays unchanged.
            mView.setBackgroundColor(Color.parseColor(color));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void setBackgroundColor2(int color) {
        try {
            mView.setBackgroundColor(color);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setListener(BaseTitleListener listener) {
        // FrameLayout has no listener of its own, so the listener is only cast and stored. A
        // listener that is not a TitleClickListener throws ClassCastException here.
        this.mListener = (TitleClickListener) listener;
    }
}
