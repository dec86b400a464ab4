/*
 * A title bar built on LRTTitleView that finds a back image and a break image inside the inherited
 * mLeftView and forwards their taps to a TitleClickListener given through setListener. Visibility
 * changes to the break view, the inherited mRightView and the back/break pair are applied only
 * when the state really differs, and each change is followed by postRefresh. Taps before
 * setListener are still reported to Tracker but reach no listener.
 */
package com.ralvador.library.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.applog.tracker.Tracker;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class WebTitleView2 extends LRTTitleView implements TitleBarActions{

    /**
     * Set only by setListener and null until then, which is why both click handlers check it.
     */
    TitleClickListener mListener;

    ImageView mBackView;
    ImageView mBreakView;

    public WebTitleView2(Context context) {
        super(context);
        init();
    }

    public WebTitleView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebTitleView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WebTitleView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs after each super constructor. If mLeftView is null, or an id is missing or not an
     * ImageView, the matching field stays null and the show methods that need it do nothing.
     */
    private void init(){
        if (mLeftView != null) {
            View tmp = mLeftView.findViewById(R.id.lib_title_web_back);
            if (tmp instanceof ImageView) {
                mBackView = (ImageView) tmp;
                mBackView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Tracker.onClick(view);
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        if (mListener != null) {
                            mListener.onBackClick();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            // The break button is looked up and wired whether or not the back button was found.
            tmp = mLeftView.findViewById(R.id.lib_title_web_break);
            if(tmp instanceof ImageView){
                mBreakView = (ImageView) tmp;
                mBreakView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Tracker.onClick(view);
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        if (mListener != null) {
                            mListener.onBreakClick();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    @Override
    public void showBreakView(boolean isShow) {
        // Acts only on a change, so showBreakView(true) on an already VISIBLE view skips
        // postRefresh. Hiding uses GONE, and an INVISIBLE view counts as hidden in both branches.
        if(mBreakView != null){
            if(isShow && mBreakView.getVisibility() != View.VISIBLE){
                mBreakView.setVisibility(View.VISIBLE);
                postRefresh();
            }else if(!isShow && mBreakView.getVisibility() == View.VISIBLE){
                mBreakView.setVisibility(View.GONE);
                postRefresh();
            }
        }
    }

    @Override
    public void showShareView(boolean isShow) {
        if (mRightView != null) {
            if(isShow && mRightView.getVisibility() != View.VISIBLE){
                mRightView.setVisibility(View.VISIBLE);
                postRefresh();
            }else if(!isShow && mRightView.getVisibility() == View.VISIBLE){
                mRightView.setVisibility(View.GONE);
                postRefresh();
            }
        }
    }

    @Override
    public void setLeftButton1(int resid) {

    }

    @Override
    public void setRightButton(int resid) {

    }

    /**
     * Swaps the back and break buttons, keyed only on the break view's state. With break GONE and
     * isShow true, back becomes GONE and break VISIBLE, and a second call with true does nothing.
     * Both buttons must have been found in init.
     */
    public void showBack4Filter(boolean isShow) {
        if (mBreakView != null && mBackView != null) {
            if(isShow && mBreakView.getVisibility() != View.VISIBLE){
                mBackView.setVisibility(View.GONE);
                mBreakView.setVisibility(View.VISIBLE);
                postRefresh();
            } else if(!isShow && mBreakView.getVisibility() == View.VISIBLE){
                mBackView.setVisibility(View.VISIBLE);
                mBreakView.setVisibility(View.GONE);
                postRefresh();
            }
        }
    }

    @Override
    public void setListener(BaseTitleListener listener) {
        // The parent stores the listener first. The cast then requires a TitleClickListener, or a
        // ClassCastException is thrown after the parent already holds it.
        super.setListener(listener);
        this.mListener = (TitleClickListener) listener;
    }
}
