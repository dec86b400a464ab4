/*
 * A list-item video view that binds an entity, a position and an optional click listener, and
 * usually hands a start request to that listener instead of playing in place. startVideo sends
 * TYPE_REDIRECT to mItemClickListener unless there is no listener or currentState is 6; only then
 * does it play through the base class. showWifiDialog(int) uses the network type to choose between
 * a toast, the tip layout with a TYPE_NET_WORK_CHANGE_4G callback, or a direct start. Tapping
 * continue_play writes the shared static ApiConfig.lastContinuePlayTime, and every later check
 * reads it. Call setData before startVideo so that callbacks receive the right entity and
 * position.
 */
package com.ralvador.core.player.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import com.ralvador.core.player.entity.VideoInfoEntity;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.ApiConfig;
import com.renrebex.video.JZVideoPlayer;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@SuppressWarnings("ResultOfMethodCallIgnored")
@NBSInstrumented
public class JZVideoPlayerStandardView extends JZViewPlayerStandardBase {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_REDIRECT = 1;
    public static final int TYPE_NET_WORK_CHANGE_4G = 2;
    private int mPosition;
    public ItemClickListener mItemClickListener;
    private boolean isContinue;
    public StatePreparedListener mOnStateChangeListener;
    public StateAutoCompleteListener mStateAutoCompleteListener;


    public JZVideoPlayerStandardView(Context context) {
        super(context);
    }

    public JZVideoPlayerStandardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hides the tip layout on each bind and tags it with the entity id, so a reused view starts
     * without the tip.
     */
    public void setData(VideoInfoEntity entity, ItemClickListener listener, int position) {
        this.mEntity = entity;
        this.mItemClickListener = listener;
        this.mPosition = position;
        mTipLayout.setVisibility(View.GONE);
        mTipLayout.setTag(entity.getId());
        setBackGroundView(entity);
        setVideoInfoView(entity);

    }

    public void setOnStateAutoCompleteListener(StateAutoCompleteListener listener) {
        mStateAutoCompleteListener = listener;
    }

    public void setOnStateChangeListener(StatePreparedListener listener) {
        mOnStateChangeListener = listener;
    }

    public interface ItemClickListener {
        void onClick(VideoInfoEntity entity, int Type, int position, int state);
    }

    public interface StatePreparedListener {
        void onStatePrepared();
    }

    public interface StateAutoCompleteListener {
        void onComplete();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // An IllegalStateException from the base click handling is dropped, so the continue_play
        // check below still runs.
        try {
            super.onClick(v);
        } catch (IllegalStateException e) {

        }


        int i = v.getId();
        if (i == R.id.continue_play) {
            isContinue = true;
            mTipLayout.setVisibility(View.GONE);
            // A non-zero time here makes later showWifiDialog(int) calls start directly and hides
            // the tip on portrait changes, across all views that read ApiConfig.
            ApiConfig.lastContinuePlayTime = System.currentTimeMillis();
            startVideo();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void startVideo() {
        NetworkUtils.getNetworkType(getContext());
        isContinue = false;
        mRePlay = false;

        onEvent(101);
        // With a listener and a state other than 6, the click is redirected to the listener and
        // mRePlay stays false. Otherwise mRePlay becomes true and !getMute() is passed to the base
        // start.
        if (mItemClickListener != null && currentState != 6) {
            mItemClickListener.onClick(mEntity, TYPE_REDIRECT, mPosition, currentState);
        } else {
            mRePlay = true;
            super.startVideo(!getMute());
        }
    }

    /**
     * Pauses the shared player and shows the tip. It first reports TYPE_NET_WORK_CHANGE_4G to the
     * listener when one is set.
     */
    private void showWifiDialog() {
        onEvent(101);
        if (mItemClickListener != null) {
            mItemClickListener.onClick(mEntity, TYPE_NET_WORK_CHANGE_4G, mPosition, currentState);
        }
        JZVideoPlayer.goOnPlayOnPause();
        mTipLayout.setVisibility(View.VISIBLE);

    }

    //弹出流量提示dialog
    @Override
    public void showWifiDialog(int type) {
        // Type 2 only shows the not_network toast. Any other type shows the tip until
        // continue_play has been tapped once, and starts directly after that.
        int netWorkType = NetworkUtils.getNetworkType(getContext());
        if (netWorkType == 2) {
            ToastUtil.show(getContext().getString(R.string.not_network));
        } else if (ApiConfig.lastContinuePlayTime == 0) {
            showWifiDialog();
        } else {
            startVideo();
        }
    }

    @Override
    public void onStatePrepared() {
        super.onStatePrepared();
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onStatePrepared();
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
         super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            // The empty network-type branch means portrait changes in this view can hide the tip
            // but never show it.
            if (ApiConfig.lastContinuePlayTime > 0) {
                mTipLayout.setVisibility(GONE);
            } else if (NetworkUtils.getNetworkType(getContext()) == 1) {
            }
        }
    }

    public void setIsShowDanmaku(boolean isShow) {
        if (!isShow) {
            mDanmakuContainer.setVisibility(GONE);
            mCbDanmaku.setVisibility(GONE);
        } else {
            mDanmakuContainer.setVisibility(VISIBLE);
            mCbDanmaku.setVisibility(VISIBLE);
        }
    }


    @Override
    public void onStateAutoComplete() {
        // The base class handles completion first, then the optional listener is told.
        super.onStateAutoComplete();
        if (mStateAutoCompleteListener != null) {
            mStateAutoCompleteListener.onComplete();
        }
    }
}
