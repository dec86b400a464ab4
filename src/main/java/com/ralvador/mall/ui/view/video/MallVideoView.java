/*
 * A product video player on top of JZVideoPlayerStandard whose overridden startVideo does not play
 * anything itself. Instead it reports a TYPE_REDIRECT click to an ItemClickListener with the
 * entity, position and current player state. Playback actually begins through startPlay(url),
 * which sets the source and calls the base startVideo. When the base class asks for a network
 * warning, the static ApiConfig.lastPlayTime decides the response. At 0 the player pauses and
 * shows a tip overlay whose continue button records a timestamp. Once that value is nonzero, later
 * starts skip the overlay. The changeUiTo overrides keep the close button visible only while
 * playback controls are shown.
 */
package com.ralvador.mall.ui.view.video;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.mall.R;
import com.ralvador.mall.model.ProductVideoModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.Logger;
import com.renrebex.video.JZVideoPlayer;
import com.renrebex.video.JZVideoPlayerStandard;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class MallVideoView extends JZVideoPlayerStandard {
    /**
     * These values are passed as the type argument of ItemClickListener.onClick, so the listener
     * can tell a start request from a network-warning pause.
     */
    public static final int TYPE_REDIRECT = 1;
    public static final int TYPE_NET_WORK_CHANGE_4G = 2;
    public RelativeLayout mTipLayout;
    View mBtnClose;
    private TextView mContinueBtn;
    private UnifyImageView mThumb2View;
    private TextView mVideoSize;
    private ProductVideoModel mEntity;
    public ItemClickListener mItemClickListener;
    private int mPosition;
    /**
     * Set by the continue button to suppress the network toast for exactly one startVideo call,
     * which then clears it.
     */
    private boolean isContinue;

    public MallVideoView(Context context) {
        super(context);
    }

    public MallVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_mall_video_view;
    }

    @Override
    public void init(Context context) {
        // The views are looked up after super.init, which inflates getLayoutId's layout.
        super.init(context);
        mThumb2View = (UnifyImageView) findViewById(R.id.thumb2);
        mContinueBtn = (TextView) findViewById(R.id.continue_play);
        mVideoSize = (TextView) findViewById(R.id.video_size);
        mTipLayout = (RelativeLayout) findViewById(R.id.tip_layout);
        mBtnClose = findViewById(R.id.back_tiny);
        mContinueBtn.setOnClickListener(this);
        mThumb2View.setOnClickListener(this);
        // The close button stops and releases every JZVideoPlayer, not only this one.
        mBtnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                JZVideoPlayer.releaseAllVideos();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Resets the tip overlay to hidden each time, so reusing the view does not carry over a shown
     * warning.
     */
    public void setData(ProductVideoModel entity, ItemClickListener itemClickListener, int position) {
        mEntity = entity;
        mItemClickListener = itemClickListener;
        mPosition = position;
        mTipLayout.setVisibility(GONE);
        mTipLayout.setTag("22");
        // A null entity or empty thumbnail still goes through AppUtils.getUri(null), replacing any
        // previous thumbnail.
        if (mEntity != null && !TextUtils.isEmpty(mEntity.video_thumb)) {
            mThumb2View.setImageURI(AppUtils.getUri(mEntity.video_thumb));
        } else {
            mThumb2View.setImageURI(AppUtils.getUri(null));
        }
        if (mEntity != null) {
            // A missing time or size is replaced by the not_available_tip string before both are
            // formatted into video_size_new.
            String videoTime = TextUtils.isEmpty(mEntity.video_time) ? getContext().getString(R.string.not_available_tip) : mEntity.video_time;
            String videoSize = entity.size == null || TextUtils.isEmpty(entity.size + "") ? getContext().getString(R.string.not_available_tip) : entity.size + "";
            mVideoSize.setText(getContext().getString(R.string.video_size_new, videoTime, videoSize));
        }

    }

    /**
     * An IllegalStateException from the base handler is caught so the continue_play branch still
     * runs.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        try {
            super.onClick(v);
        } catch (IllegalStateException ex) {
        }
        switch (v.getId()) {
            case R.id.continue_play:
                isContinue = true;
                mTipLayout.setVisibility(GONE);
                // A nonzero lastPlayTime makes later showWifiDialog(int) calls go straight to
                // startVideo instead of showing the overlay.
                ApiConfig.lastPlayTime = System.currentTimeMillis();
                startVideo();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * A toast appears unless this start came from the continue button or getNetworkType returns 0.
     * The isContinue flag is reset before the listener is notified.
     */
    @Override
    public void startVideo() {
        int typeNetworkType = NetworkUtils.getNetworkType(getContext());
        if (!isContinue && typeNetworkType != 0) {
            ToastUtil.show(getContext().getString(R.string.product_video_title_4g_notify));
        }
        isContinue = false;
        onEvent(101);
        if (mItemClickListener != null) {
            mItemClickListener.onClick(mEntity, TYPE_REDIRECT, mPosition, currentState);
        }
    }

    /**
     * With no entity bound, nothing is set up or played. Otherwise the URL is set with the entity
     * title and the base class starts playback directly, bypassing the override above.
     */
    public void startPlay(String url) {
        if (mEntity != null) {
            setUp(url, 0, mEntity.title);
            super.startVideo();
        }
    }

    /**
     * Notifies the listener with TYPE_NET_WORK_CHANGE_4G, pauses the playing video and reveals the
     * overlay with its continue button.
     */
    private void showWifiDialog() {
        onEvent(101);
        if (mItemClickListener != null) {
            mItemClickListener.onClick(mEntity, TYPE_NET_WORK_CHANGE_4G, mPosition, currentState);
        }
        JZVideoPlayer.goOnPlayOnPause();
        mTipLayout.setVisibility(VISIBLE);
    }

    /**
     * The screen argument is not used. If getNetworkType returns 2, the not_network toast is
     * shown. If lastPlayTime is 0, the player pauses behind the overlay. Otherwise startVideo
     * runs.
     */
    @Override
    public void showWifiDialog(int screen) {
        int typeNetworkType = NetworkUtils.getNetworkType(getContext());
        if (typeNetworkType == 2) {
            ToastUtil.show(getContext().getString(R.string.not_network));
        } else if (ApiConfig.lastPlayTime == 0) {
            showWifiDialog();
        } else {
            startVideo();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On returning to portrait, the overlay is hidden if the user has already confirmed
        // playback.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                if (ApiConfig.lastPlayTime > 0) {
                    mTipLayout.setVisibility(GONE);
                } else {
                    if (NetworkUtils.getNetworkType(getContext()) == 1) {
                    }
                }
                break;
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startCon, int loadingProgress, int thumCon, int bottomPro) {
        super.setAllControlsVisiblity(topCon, bottomCon, startCon, loadingProgress, thumCon, bottomPro);
        // The extra thumbnail follows the same visibility as the base thumbnail container, so both
        // appear and disappear together.
        mThumb2View.setVisibility(thumCon);
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        // The normal and playing-clear states hide the close button, and playing-show reveals it,
        // so it is reachable only while controls are on screen during playback.
        mBtnClose.setVisibility(GONE);
        Logger.debug("playerrrr", "changeUiToNormal");
    }

    @Override
    public void changeStartButtonSize(int size) {
        super.changeStartButtonSize(size);
        Logger.debug("playerrrr", "changeStartButtonSize");
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
        Logger.debug("playerrrr", "changeUiToPreparing");
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
        Logger.debug("playerrrr", "changeUiToComplete");
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
        Logger.debug("playerrrr", "changeUiToError");
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        Logger.debug("playerrrr", "changeUiToPauseClear");
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        Logger.debug("playerrrr", "changeUiToPauseShow");
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        mBtnClose.setVisibility(GONE);
        Logger.debug("playerrrr", "changeUiToPlayingClear");
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        mBtnClose.setVisibility(VISIBLE);
        Logger.debug("playerrrr", "changeUiToPlayingShow");
    }

    /**
     * Receives the entity and position given to setData, one of the TYPE_ constants, and the base
     * player's currentState at the time of the call.
     */
    public interface ItemClickListener {
        void onClick(ProductVideoModel entity, int type, int position, int currentState);
    }
}
