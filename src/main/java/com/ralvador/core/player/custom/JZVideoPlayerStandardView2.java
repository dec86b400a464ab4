/*
 * A detail-page video view that either takes over a player already running elsewhere or sets up
 * its own playback, and reacts to connectivity changes. autoPlay calls continuePlay when
 * CurrentPlayerHolder holds a matching player. continuePlay moves that player's texture view,
 * danmaku view, URLs and state into this view and registers this view as the current player.
 * Otherwise autoPlay binds the entity, calls setUp, and uses the network type and
 * ApiConfig.lastContinuePlayTime to decide between showing the tip layout and requesting a URL
 * check through AppService. The host calls onResume, onPause and onDestroy in turn to resume or
 * pause the shared player, register or unregister ConnectionChangeReceiver, and release the
 * danmaku view.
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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.core.player.entity.VideoInfoEntity;
import com.ralvador.core.service.AppService;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ShareHelper;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.view.danmaku.IDanmakuHelper;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.Logger;
import com.renrebex.video.JZMediaManager;
import com.renrebex.video.JZVideoPlayer;
import com.renrebex.video.CurrentPlayerHolder;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class JZVideoPlayerStandardView2 extends JZViewPlayerStandardBase {
    public static final int TYPE_NORMAL = 0;
    /**
     * Set only by autoPlay. While it is null, the back button does nothing and the receiver
     * ignores broadcasts.
     */
    private Activity mContext;
    private JZVideoPlayer mVideoPlayer;
    /**
     * True when autoPlay found a player to take over. onResume uses it once, and change() skips
     * the URL check while it is set.
     */
    private boolean mHasVideoPlayer;
    private boolean isAutoPlay = false;


    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }

    public JZVideoPlayerStandardView2(Context context) {
        super(context);
    }

    public JZVideoPlayerStandardView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);

        // The back view calls onBackPressed on the autoPlay Activity. continuePlay later replaces
        // this listener with the view's own onClick.
        mBackView.setVisibility(VISIBLE);
        mBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mContext != null) {
                    mContext.onBackPressed();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void setData(VideoInfoEntity entity) {
        this.mEntity = entity;
        mTipLayout.setVisibility(View.GONE);
        mTipLayout.setTag(entity.getId());
        setBackGroundView(entity);
        setVideoInfoView(entity);
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        try {
            super.onClick(v);
        } catch (IllegalStateException e) {

        }
        int i = v.getId();
        // change() sends the URL check before the time is recorded, and it does nothing when
        // playback was taken over.
        if (i == R.id.continue_play) {
            change();
            ApiConfig.lastContinuePlayTime = System.currentTimeMillis();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Unlike the list view, this pauses and shows the tip without any listener callback.
     */
    private void showWifiDialog() {
        onEvent(101);
        JZVideoPlayer.goOnPlayOnPause();
        mTipLayout.setVisibility(View.VISIBLE);
    }

    //弹出流量提示dialog
    @Override
    public void showWifiDialog(int type) {
        // Type 2 toasts, the first time shows the tip, and once continue_play has been used it
        // starts directly.
        int nettype = NetworkUtils.getNetworkType(getContext());
        if (nettype == 2) {
            ToastUtil.show(getContext().getString(R.string.not_network));
        } else if (ApiConfig.lastContinuePlayTime == 0) {
            showWifiDialog();
        } else {
            startVideo();
        }
    }

    @Override
    public void startVideo() {
        super.startVideo();
        // Computed after the base start, so it reflects the state that call leaves behind.
        mRePlay = currentState != 6;
    }

    private static final String TYPE_NEWS_VIDEO_DETAIL = "type_news_video_detail";
    private ConnectionChangeReceiver myReceiver;

    /**
     * Creates a new receiver on each call. onResume registers it and onPause unregisters it, so
     * the two stay paired.
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new ConnectionChangeReceiver();
        getContext().registerReceiver(myReceiver, filter);
    }

    /**
     * Clearing the field makes a repeated call a no-op.
     */
    public void unregisterReceiver() {
        if (myReceiver != null) {
            getContext().unregisterReceiver(myReceiver);
            myReceiver = null;
        }
    }

    /**
     * Only when enabled is false are the start and thumb clicks replaced. Those listeners then
     * pass false to play, which leads to enterH5. When enabled is true, the base handlers stay in
     * place.
     */
    public void handleH5(final boolean enabled) {
        if (!enabled) {
            findViewById(R.id.start).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    play(enabled);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            findViewById(R.id.thumb).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    play(enabled);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    private void play(boolean enabled) {
        if (enabled) {
            AppService.sendUrlInvalidCheck(getContext(), TYPE_NEWS_VIDEO_DETAIL, mEntity.getTitle(), mEntity.getVideo_info().getVideo_hash(), mEntity.getVideo_info().getVideo_src(), null, true);
        } else {
            enterH5();
        }
    }

    /**
     * "h5" mode opens the source through ShareHelper. Any other non-empty source is opened with an
     * ACTION_VIEW intent. A missing entity or missing video info does nothing.
     */
    private void enterH5() {
        if (null != mEntity && mEntity.getVideo_info() != null) {
            NewsVideoEntity entity = mEntity.getVideo_info();
            if ("h5".equals(entity.getVideo_mode())) {
                ShareHelper.openH5(getContext(), entity.getVideo_src(), entity.getVideo_src());
            } else if (!TextUtils.isEmpty(entity.getVideo_src())) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(AppUtils.parseUri(entity.getVideo_src()));
                getContext().startActivity(intent);
            }
        }
    }

    public void onResume() {
        try {
            if (mHasVideoPlayer) {
                // After a takeover, the resume is posted through the previous player's view to run
                // later, and the flag is cleared so later resumes call it directly.
                mVideoPlayer.post(new Runnable() {
                    @Override
                    public void run() {
                        JZVideoPlayer.goOnPlayOnResume();
                    }
                });
                mHasVideoPlayer = false;
            } else {
                JZVideoPlayer.goOnPlayOnResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registering here and unregistering in onPause means connectivity changes are handled
        // only while the host is resumed.
        registerReceiver();
        stopTimer();
    }

    public void onPause() {
        JZVideoPlayer.goOnPlayOnPause();
        unregisterReceiver();
    }

    public void onDestroy() {
        IDanmakuHelper danmaku = removeAndGetDanmakuView();
        if (danmaku != null) {
            danmaku.release();
        }
    }

    /**
     * Takeover needs all of these: a held player, a current URL on it that is null or equal to
     * entity.getCurrent_url(), and a type of 3 or 5. For example, type 3 with a matching URL calls
     * continuePlay, while type 1 always sets up fresh. A null entity, or missing video info on the
     * fresh path, returns before handleH5 runs.
     */
    public void autoPlay(Activity context, boolean needSendUrl, int type, String parentPosition, NewsGsonModel entity) {
        if (entity == null) {
            return;
        }
        mEntity = entity;
        this.mContext = context;
        mVideoPlayer = CurrentPlayerHolder.getPlayer();
        Logger.debug(TAG, "mVideoPlayer is " + mVideoPlayer);
        if (mVideoPlayer != null && (mVideoPlayer.getCurrentUrl() == null || mVideoPlayer.getCurrentUrl().equals(entity.getCurrent_url()))
                && (3 == type
                || 5 == type)
        ) {
            mHasVideoPlayer = true;
            continuePlay(parentPosition, entity);
        } else {
            JZVideoPlayer.setVideoImageDisplayType(TYPE_NORMAL);
            mHasVideoPlayer = false;
            NewsVideoEntity videoEntity = entity.getVideo_info();
            if (null == videoEntity) {
                return;
            }
            setData(entity);
            setUp(videoEntity.getVideo_src(), TYPE_NORMAL, entity.getTitle());
            titleTextView.setVisibility(GONE);
            mTimeLayout.setVisibility(View.GONE);
            //初始状态判断网络类型，4g时，弹框
            int netWorkType = NetworkUtils.getNetworkType(getContext());
            // Network type 1 with no continue time shows the tip. Type 0, or any recorded continue
            // time, sets isAutoPlay and requests the URL check only when needSendUrl is true. Type
            // 2 with no continue time does neither.
            if ((netWorkType == 1) && ApiConfig.lastContinuePlayTime == 0) {
                mTipLayout.setVisibility(VISIBLE);
            } else if (netWorkType == 0 || ApiConfig.lastContinuePlayTime > 0) {
                isAutoPlay = true;
                // 请求接口并获取视频链接的同时播放
                if (needSendUrl) {
                    AppService.sendUrlInvalidCheck(getContext(), TYPE_NEWS_VIDEO_DETAIL, entity.getTitle(), videoEntity.getVideo_hash(), videoEntity.getVideo_src(), null, true);
                }
            }
        }
        // needSendUrl also controls the H5 handling, so the click listeners are replaced only when
        // no URL check was requested.
        handleH5(needSendUrl); // H5视频处理
    }

    private void continuePlay(String parentPosition, NewsGsonModel entity) {
        // States 0, 7 and 6 leave the old player alone, even though autoPlay has already set
        // mHasVideoPlayer to true.
        if (mVideoPlayer.currentState == 0 || mVideoPlayer.currentState == 7 || mVideoPlayer.currentState == 6) {
            return;
        }

        // An Android View can have only one parent, so the shared texture view must leave the old
        // container before addTextureView attaches it here.
        mVideoPlayer.textureViewContainer.removeView(JZMediaManager.textureView);
        JZVideoPlayer.setVideoImageDisplayType(TYPE_NORMAL);
        Logger.debug("TAG", "=========&&&& =======" + ((JZViewPlayerStandardBase) mVideoPlayer).needShowBannerAds());
        try {
            // Unmutes both this view and the shared media player, so the taken-over playback is
            // audible.
            setMute(false);
            JZMediaManager.instance().mediaPlayer.setMute(false);
            setDanmakuView(((JZViewPlayerStandardBase) mVideoPlayer).removeAndGetDanmakuView());
            setData(entity);
            setUp(mVideoPlayer.urlMap, mVideoPlayer.currentUrlMapIndex, TYPE_NORMAL, mVideoPlayer.objects);
            setAdsBannerData(((JZViewPlayerStandardBase) mVideoPlayer).getAdsModel(), CoreUtils.getAdsId(parentPosition), 1);
            // The old state is copied before this view becomes current. Only then is the old
            // player reset with onStateNormal.
            setState(mVideoPlayer.currentState);

            addTextureView();
            CurrentPlayerHolder.setPlayer(this);
            mVideoPlayer.onStateNormal();
            // Copies the buffered progress so the bar does not drop back to zero after the
            // handoff.
            progressBar.setSecondaryProgress(mVideoPlayer.progressBar.getSecondaryProgress());
            titleTextView.setVisibility(GONE);
            mTimeLayout.setVisibility(View.GONE);
            mBackView.setOnClickListener(this);

            startProgressTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In portrait the back view returns. The tip is hidden once continue has been used, and is
        // shown on network type 1 otherwise.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mBackView.setVisibility(View.VISIBLE);
            if (ApiConfig.lastContinuePlayTime > 0) {
                mTipLayout.setVisibility(GONE);
            } else if (NetworkUtils.getNetworkType(getContext()) == 1) {
                mTipLayout.setVisibility(VISIBLE);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mBackView.setVisibility(View.GONE);
            // On API 28 and above with an Activity context, landscape lets the window extend into
            // short-edge display cutouts.
            if (Build.VERSION.SDK_INT >= 28) {
                if(getContext() instanceof  Activity){
                    WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    ((Activity) getContext()).getWindow().setAttributes(lp);
                }
            }
        }
    }

    public void change() {
        // Requests the URL check only for self-owned playback with video info, and clears
        // isAutoPlay first.
        if (!mHasVideoPlayer && null != mEntity && null != mEntity.getVideo_info()) {
            NewsVideoEntity videoEntity = mEntity.getVideo_info();
            isAutoPlay = false;
            AppService.sendUrlInvalidCheck(getContext(), TYPE_NEWS_VIDEO_DETAIL, mEntity.getTitle(), videoEntity.getVideo_hash(), videoEntity.getVideo_src(), null, true);
        }
    }

    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Broadcasts are ignored until autoPlay supplies an Activity, and after it is
                // finishing or destroyed; isDestroyed exists only from API 17.
                if (context == null || mContext == null || mContext.isFinishing()
                        || (Build.VERSION.SDK_INT >= 17 && mContext.isDestroyed())) {
                    return;
                }
                int nettype = NetworkUtils.getNetworkType(getContext());
                switch (nettype) {
                    case 0:
                        break;
                    case 1:
                        if (ApiConfig.lastContinuePlayTime == 0) {
                            // 当前没有全屏播放时才显示流量提示
                            if (CurrentPlayerHolder.getCurrentPlayer() == null || CurrentPlayerHolder.getCurrentPlayer().currentScreen != 2) {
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
                        // Type 2 only shows a toast and leaves playback running.
                        ToastUtil.show(getContext().getString(R.string.not_network));
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
