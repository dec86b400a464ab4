/*
 * A player view that adds a title, a close control and a continue-play tip to the shared standard
 * base. setData binds an entity, an Activity and an optional listener, then fills the thumbnail
 * and info texts. After registerReceiver, connectivity broadcasts can show the tip and pause
 * playback until continue_play is tapped. That tap stamps the static
 * ApiConfig.lastContinuePlayTime, which showWifiDialog, onConfigurationChanged and the receiver
 * read to decide whether the tip appears again. Orientation changes set mIsShowTitle, which gates
 * every title visibility change made in setAllControlsVisiblity and dissmissControlView.
 */
package com.ralvador.core.player.custom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.core.player.entity.VideoInfoEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.ChatUserNameBinder;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ToastUtil;
import com.renrebex.video.CurrentPlayerHolder;
import com.renrebex.video.JZVideoPlayer;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.LinkedHashMap;

@NBSInstrumented
public class JZVideoPlayerStandardView3 extends JZViewPlayerStandardBase {
    /**
     * Non-null only between registerReceiver and unregisterReceiver; unregisterReceiver nulls it,
     * so a second unregister call does nothing.
     */
    private ConnectionChangeReceiver myReceiver;
    /**
     * The Activity passed to setData; the receiver ignores broadcasts while it is null, finishing
     * or destroyed.
     */
    private Activity mContext;
    /**
     * 普通模式
     */
    public static final int TYPE_NORMAL = 0;
    private TextView mTitle; // 视频标题
    private LinearLayout mClose;
    /**
     * When null, continue_play resumes playback here; otherwise change() decides what happens.
     */
    private PlayUiChangeListener mOnPlayUIChangeListener;
    /**
     * Cleared in landscape and set in portrait; while false, the title is never made visible.
     */
    private boolean mIsShowTitle = true;
    /**
     * Set by setFullScremListener and read on each setAllControlsVisiblity call to show or hide
     * the fullscreen button.
     */
    private boolean isShowFullScreen;
    /**
     * Kept so startWindowFullscreen can give the fullscreen player's close control the same
     * handler.
     */
    private View.OnClickListener mBackOnClickListener;

    public JZVideoPlayerStandardView3(Context context) {
        super(context);
    }

    public JZVideoPlayerStandardView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLayoutId() {
        return R.layout.jz_layout_standard_group_view;
    }

    public void init(Context context) {
        // super.init must run first so the base fields, mBackView included, are bound before this
        // line uses them.
        super.init(context);
        mBackView.setVisibility(VISIBLE);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mClose = (LinearLayout) findViewById(R.id.close);
    }

    /**
     * Call after init and before playback; data must be non-null. The tip starts hidden and is
     * tagged with the entity id.
     */
    public void setData(Activity context, VideoInfoEntity data, PlayUiChangeListener listener) {
        mEntity = data;
        mContext = context;
        mOnPlayUIChangeListener = listener;
        mTipLayout.setVisibility(View.GONE);
        mTipLayout.setTag(data.getId());
        setBackGroundView(data);
        setVideoInfoView(data);
    }

    public void setVideoTitle(String title) {
        ChatUserNameBinder.bind(getContext(), mTitle, title);
    }

    @Override
    public void onClick(View v) {
        // An IllegalStateException from super.onClick is caught so that the continue_play branch
        // below still runs.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        try {
            super.onClick(v);
        } catch (IllegalStateException e) {
        }
        // Stamping lastContinuePlayTime makes it nonzero, which from then on suppresses the tip in
        // showWifiDialog, onConfigurationChanged and the receiver.
        if (v.getId() == R.id.continue_play) {
            if (mOnPlayUIChangeListener == null) {
                mTipLayout.setVisibility(GONE);
                JZVideoPlayer.goOnPlayOnResume();
            } else {
                mOnPlayUIChangeListener.change();
            }
            ApiConfig.lastContinuePlayTime = System.currentTimeMillis();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Fires event 101, pauses the current player and shows the tip; playback then waits for a
     * continue_play tap.
     */
    private void showWifiDialog() {
        onEvent(101);
        JZVideoPlayer.goOnPlayOnPause();
        mTipLayout.setVisibility(VISIBLE);
    }

    @Override
    public void showWifiDialog(int networkType) {
        // The network type is read fresh here: type 2 only shows the not_network toast; any other
        // type shows the tip while continue has never been tapped (time still 0), and otherwise
        // starts playback directly.
        switch (NetworkUtils.getNetworkType(getContext())) {
            case 2:
                ToastUtil.show(getContext().getString(R.string.not_network));
                break;
            default:
                if (ApiConfig.lastContinuePlayTime == 0) {
                    showWifiDialog();
                } else {
                    startVideo();
                }
                break;
        }
    }

    @Override
    public void startVideo() {
        super.startVideo();
        // mRePlay ends up false only when currentState is 6 after the base start;
        // needShowBannerAds refuses banners while mRePlay is true.
        mRePlay = currentState != 6;
    }

    /**
     * Registers on the view's context; pair it with unregisterReceiver.
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new ConnectionChangeReceiver();
        getContext().registerReceiver(myReceiver, filter);
    }

    public void unregisterReceiver() {
        if (myReceiver != null) {
            getContext().unregisterReceiver(myReceiver);
            myReceiver = null;
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // Runs after the base has set mHasPlayed, then fires event 2.
        onEvent(2);
    }

    @Override
    public void onWindowSystemUiVisibilityChanged(int visibility) {
        super.onWindowSystemUiVisibilityChanged(visibility);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In portrait, the tip is hidden once continue has been tapped; otherwise it is re-shown
        // only for network type 1 and left as it is for other types.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mBackView.setVisibility(VISIBLE);
            mIsShowTitle = true;
            if (ApiConfig.lastContinuePlayTime > 0) {
                mTipLayout.setVisibility(View.GONE);
            } else {
                if (NetworkUtils.getNetworkType(getContext()) == 1) {
                    mTipLayout.setVisibility(VISIBLE);
                }
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape, the back view and title are hidden, and mIsShowTitle stops later
            // control updates from showing the title again.
            mBackView.setVisibility(GONE);
            mIsShowTitle = false;
            mTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int startBtn, int bottomPro,
                                        int retryLayout, int loadingPro, int titleCon) {
        super.setAllControlsVisiblity(topCon, startBtn, bottomPro, retryLayout, loadingPro, titleCon);
        // The title follows titleCon only while allowed, and the fullscreen button ignores the
        // base's choice and follows isShowFullScreen.
        if (mIsShowTitle) {
            mTitle.setVisibility(titleCon);
        }
        if (isShowFullScreen) {
            fullscreenButton.setVisibility(View.VISIBLE);
        } else {
            fullscreenButton.setVisibility(GONE);
        }
    }

    @Override
    public void dissmissControlView() {
        super.dissmissControlView();
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mIsShowTitle) mTitle.setVisibility(View.VISIBLE);
                mClose.setVisibility(View.VISIBLE);
                if (mOnPlayUIChangeListener != null) {
                    mOnPlayUIChangeListener.changeComment(0);
                }
            }
        });
    }

    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
        // After the base switch, the player held by CurrentPlayerHolder is cast to this class and
        // its close control gets the stored back handler.
        JZVideoPlayerStandardView3 standardView = (JZVideoPlayerStandardView3) CurrentPlayerHolder.get();
        if (standardView != null) {
            standardView.mClose.setOnClickListener(mBackOnClickListener);
        }
    }

    @Override
    public void setUp(LinkedHashMap urls, int defaultUrlMapIndex, int screen, Object... objects) {
        super.setUp(urls, defaultUrlMapIndex, screen, objects);
        // Runs after super.setUp, so this icon is the one that remains after each setup.
        fullscreenButton.setImageResource(R.drawable.but_video_bottom_spin);
    }

    /**
     * Needs mClose, so call after init. The flag takes effect on the next setAllControlsVisiblity
     * call.
     */
    public void setFullScremListener(boolean isShowFullScreen, View.OnClickListener listener, View.OnClickListener back) {
        this.isShowFullScreen = isShowFullScreen;
        this.mBackOnClickListener = back;
        mClose.setOnClickListener(back);
    }

    /**
     * change() replaces the default resume when continue_play is tapped; changeComment receives a
     * visibility value.
     */
    public interface PlayUiChangeListener {

        void change();

        void changeComment(int visibility);
    }

    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Returns early so nothing touches views after the Activity is gone or before
                // setData has supplied it.
                if (context==null) return;
                if (mContext == null || mContext.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mContext.isDestroyed())) {
                    return;
                }
                switch (NetworkUtils.getNetworkType(getContext())) {
                    case 1:
                        if (0 == ApiConfig.lastContinuePlayTime) {
                            // For network type 1 with continue never tapped, the tip is shown
                            // unless the current player's currentScreen is 2, and playback is
                            // paused in either case.
                            if (CurrentPlayerHolder.get() == null || CurrentPlayerHolder.get().currentScreen != 2) {
                                mTipLayout.setVisibility(VISIBLE);
                            }
                            try {
                                JZVideoPlayer.goOnPlayOnPause();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 2:
                        ToastUtil.show(getContext().getString(R.string.not_network));
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
