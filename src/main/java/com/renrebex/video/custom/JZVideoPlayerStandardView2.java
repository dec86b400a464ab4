/*
 * Extends the standard player into a single-video view with a back button. setData binds the
 * entity, the hosting Activity and an optional OnPlayUIChangeListener. startPlay sets the source
 * and plays inline, opens the URL externally or does nothing, depending on the newsVideo type. The
 * static PlayStateHolder.lastPlayTime is shared with other players: while it is 0, network-type-1
 * events from ConnectionChangeReceiver pause playback and show the continue tip, as do
 * showWifiDialog requests and rotation back to portrait. Pressing continue stamps the time and
 * ends this gating. registerReceiver and unregisterReceiver must be paired by the host to start
 * and stop that monitoring.
 */
package com.renrebex.video.custom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrebex.video.CurrentPlayerHolder;
import com.renrebex.video.JZVideoPlayer;
import com.renrebex.video.JZVideoPlayerStandard;
import com.renrebex.video.R;
import com.renrebex.video.util.PlayStateHolder;
import com.renrebex.video.util.VideoUtils;
import com.renrebex.video.entity.NewsVideoEntity;
import com.renrebex.video.entity.VideoInfoEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class JZVideoPlayerStandardView2 extends JZVideoPlayerStandard {

    public static final int TYPE_NORMAL = 0;

    public LinearLayout mTimeLayout;
    private TextView mTimeView;
    private SimpleDraweeView mThumb2View;
    private TextView mContinueBtn;
    public RelativeLayout mTipLayout;
    private TextView mVideoSize;
    private VideoInfoEntity mEntity;
    private OnPlayUIChangeListener mOnPlayUIChangeListener;
    /**
     * Used only by ConnectionChangeReceiver to ignore broadcasts once this Activity is finishing
     * or destroyed.
     */
    private Activity mContext;

    public ImageView mBackView;
    private ConnectionChangeReceiver myReceiver;

    public JZVideoPlayerStandardView2(Context context) {
        super(context);
    }

    public JZVideoPlayerStandardView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_standard_view;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mTimeLayout = (LinearLayout) findViewById(R.id.ll_bottom_right);
        mTimeView = (TextView) findViewById(R.id.tv_bottom_right);
        mThumb2View = (SimpleDraweeView) findViewById(R.id.thumb2);
        mContinueBtn = (TextView) findViewById(R.id.continue_play);
        mVideoSize = (TextView) findViewById(R.id.video_size);
        mTipLayout = (RelativeLayout) findViewById(R.id.tip_layout);
        // The back button starts visible here and is then toggled by orientation in
        // onConfigurationChanged.
        mBackView = (ImageView) findViewById(R.id.back_detail_view);
        mBackView.setVisibility(VISIBLE);
        mContinueBtn.setOnClickListener(this);
        mThumb2View.setOnClickListener(this);
    }

    /**
     * Hides any leftover tip and fills the thumbnail, falling back from thumbUrl to coverUrl to
     * toUri(null). Each empty duration or size is shown as the not_available_tip text.
     */
    public void setData(Activity context, VideoInfoEntity entity, OnPlayUIChangeListener listener) {
        mEntity = entity;
        mContext = context;
        mOnPlayUIChangeListener = listener;
        mTipLayout.setVisibility(View.GONE);
        mTipLayout.setTag(entity.getId());
        if (!TextUtils.isEmpty(entity.getThumbUrl())) {
            mThumb2View.setImageURI(VideoUtils.toUri(entity.getThumbUrl()));
        } else if (!TextUtils.isEmpty(entity.getCoverUrl())) {
            mThumb2View.setImageURI(VideoUtils.toUri(entity.getCoverUrl()));
        } else {
            mThumb2View.setImageURI(VideoUtils.toUri(null));
        }
        NewsVideoEntity newsVideoEntity = entity.getNewsVideo();
        if (newsVideoEntity != null) {
            String durationShow = getContext().getString(R.string.video_size_new,
                    TextUtils.isEmpty(newsVideoEntity.getDuration()) ?
                            getContext().getString(R.string.not_available_tip) :
                            newsVideoEntity.getDuration(),
                    TextUtils.isEmpty(newsVideoEntity.getSize()) ?
                            getContext().getString(R.string.not_available_tip) :
                            newsVideoEntity.getSize());
            mVideoSize.setText(durationShow);
            // The duration badge appears only when a duration is present; a missing newsVideo also
            // hides it.
            if (!TextUtils.isEmpty(newsVideoEntity.getDuration())) {
                mTimeLayout.setVisibility(VISIBLE);
                mTimeView.setText(VideoUtils.formatDuration(newsVideoEntity.getDuration()));
            } else {
                mTimeLayout.setVisibility(GONE);
            }
        } else {
            mTimeLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        try {
            // IllegalStateException from the base click handling is dropped, so the continue
            // handling still runs.
            super.onClick(v);
        } catch (java.lang.IllegalStateException e) {
        }
        if (v.getId() == R.id.continue_play) {
            // With no listener the view resumes playback itself. With a listener, hiding the tip
            // and resuming are left to onContinue.
            if (mOnPlayUIChangeListener == null) {
                mTipLayout.setVisibility(View.GONE);
                JZVideoPlayer.goOnPlayOnResume();
            } else {
                mOnPlayUIChangeListener.onContinue();
            }
            // Set on either branch. Once non-zero, showWifiDialog(int) calls startVideo directly,
            // and the receiver and rotation stop showing the tip.
            PlayStateHolder.lastPlayTime = System.currentTimeMillis();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void startPlay(String dataSource) {
        if (mEntity != null) {
            // setUp runs whenever an entity is bound, even when it has no newsVideo and the method
            // returns right after.
            setUp(dataSource, 1, mEntity.getTitle());
            NewsVideoEntity newsVideoEntity = mEntity.getNewsVideo();
            if (newsVideoEntity == null) {
                return;
            }
            // "player" plays inline and hides the duration badge. "h5" stops after setUp. Any
            // other type with a non-empty URL is opened through an ACTION_VIEW intent.
            if ("player".equals(newsVideoEntity.getType())) {
                super.startVideo();
                mTimeLayout.setVisibility(GONE);
            } else if (!"h5".equals(newsVideoEntity.getType())
                    && !TextUtils.isEmpty(newsVideoEntity.getUrl())) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = VideoUtils.toUri(newsVideoEntity.getUrl());
                intent.setData(content_url);
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Pauses the current playback and reveals the tip so the user must press continue.
     */
    private void showWifiDialog() {
        onEvent(101);
        JZVideoPlayer.goOnPlayOnPause();
        mTipLayout.setVisibility(VISIBLE);
    }

    @Override
    public void showWifiDialog(int state) {
        // Network type 2 only produces a toast. Otherwise, the tip is shown while lastPlayTime is
        // 0, and after that startVideo runs.
        if (VideoUtils.getNetworkType(getContext()) == 2) {
            VideoUtils.showToast(getContext(), getContext().getString(R.string.not_network));
        } else if (PlayStateHolder.lastPlayTime == 0) {
            showWifiDialog();
        } else {
            startVideo();
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int
            loadingPro, int thumbImg, int bottomPro) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro);
        // Keeps the second thumbnail in step with the base thumbnail visibility.
        mThumb2View.setVisibility(thumbImg);
    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        //注册广播接收者
        myReceiver = new ConnectionChangeReceiver();
        // Registers on the view's context for connectivity broadcasts and must be matched by
        // unregisterReceiver.
        getContext().registerReceiver(myReceiver, intentFilter);
    }

    public void unregisterReceiver() {
        // Clearing the field makes a repeated call a no-op instead of unregistering the same
        // receiver twice.
        if (myReceiver != null) {
            getContext().unregisterReceiver(myReceiver);
            myReceiver = null;
        }
    }

    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Activity.isDestroyed exists only from JELLY_BEAN_MR1, so on older releases only
            // isFinishing is checked.
            if (context != null && mContext != null && !mContext.isFinishing()
                    && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ||
                    !mContext.isDestroyed())) {
                int networkType = VideoUtils.getNetworkType(getContext());
                switch (networkType) {
                    case 1:
                        // Gated only until continue has been pressed. The tip is skipped while the
                        // current player's currentScreen is 2, but the pause still happens, and an
                        // IllegalStateException from it is logged rather than thrown.
                        if (PlayStateHolder.lastPlayTime == 0) {
                            if (CurrentPlayerHolder.getCurrentPlayer() == null ||
                                    CurrentPlayerHolder.getCurrentPlayer().currentScreen != 2) {
                                mTipLayout.setVisibility(VISIBLE);
                            }
                            try {
                                JZVideoPlayer.goOnPlayOnPause();
                            } catch (java.lang.IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 2:
                        VideoUtils.showToast(getContext(), getContext().getString(R.string.not_network));
                        break;
                    default:
                        break;
                }
            }

        }
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mBackView.setVisibility(VISIBLE);
            // In portrait, the tip is hidden once continue was pressed; otherwise, it is shown
            // again on network type 1. Landscape only hides the back button.
            if (PlayStateHolder.lastPlayTime > 0) {
                mTipLayout.setVisibility(View.GONE);
            } else if (VideoUtils.getNetworkType(getContext()) == 1) {
                // 非wifi
                mTipLayout.setVisibility(View.VISIBLE);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mBackView.setVisibility(GONE);
        }
    }

    /**
     * Lets the host take over the continue action; see onClick for what happens when it is absent.
     */
    public interface OnPlayUIChangeListener {
        void onContinue();
    }
}
