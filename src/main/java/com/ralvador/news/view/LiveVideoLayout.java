/*
 * Hosts a live-match video player together with its overlay controls: play/pause, full-screen
 * toggle, landscape lock, danmaku checkbox, loading panel and watermark. startPlay(model, msg)
 * inflates a player view from one of two stubs on first use, starts playback and arms a 30-second
 * timeout. The player's callback then drives the state: info codes hide the loading panel, resume
 * or pause playback, and cancel the timeout, while error codes show a toast and are forwarded. A
 * single Handler schedules the auto-hide of the controls and the timeout toast. The host activity
 * receives play, pause, error, orientation and visibility events through LiveVideoViewListener.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.service.AppService;
import com.ralvador.news.model.MatchLiveModel;
import com.ralvador.news.util.ToastUtil;
import com.alvoro.core.Logger;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 视频控件
 */
@NBSInstrumented
public class LiveVideoLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Milliseconds the controls stay visible before mUpdateRunnable hides them.
     */
    private static final int UI_SHOW_DELAY = 5000;
    private static final String tag = "LiveVideoLayout";
    private TextView urlTextView;
    /**
     * Stays null until the first startPlay(model, msg) inflates a stub, so the public methods
     * guard against null before using it.
     */
    private LiveVideoView mVideoView;
    private View controlLayout;
    private ViewStub nativeVideoViewStub;
    private ViewStub exoVideoViewStub;
    private View progressLayout;
    private TextView tvProgressMsg;
    private ImageButton videoPlayBtn;
    private ImageButton mFullIconView;
    private LiveVideoViewListener listener;
    /**
     * True after the user paused through the play button; it stops info code 17 from restarting
     * playback on its own.
     */
    private boolean pausedByUser = false;
    private boolean videoLocked = false;
    private ImageView lockImageView;
    private Handler mHandler = new Handler();
    /**
     * Reset on each startPlay(model, msg) so that listener.onStart fires once per source, on the
     * first info code 17.
     */
    private boolean isFirst = true;
    private UnifyImageView mWaterMark;
    private CheckBox mCbDanmaku;
    private boolean mFromAnchor;
    private MatchLiveModel model;

    /**
     * Resolved while the field initializer runs, so audio focus requests work as soon as the view
     * exists.
     */
    private AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

    /**
     * Callbacks to the hosting screen; each is optional, because the layout checks for a null
     * listener before every call.
     */
    public interface LiveVideoViewListener {
        void onStart();

        void onError(int errorCode);

        void onPause(boolean pause);

        void onUserStop(boolean stop);

        void onRequestedOrientation(int requestedOrientation);

        void onShow(boolean show);

        void onCompletion();
    }

    public LiveVideoLayout(Context context) {
        super(context);
    }

    public LiveVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveVideoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Selects which error text onError code 2 shows: the anchor message when true, the generic one
     * when false.
     */
    public void fromAnchor(boolean b) {
        mFromAnchor = b;
    }

    public void hideController() {
        controlLayout.setVisibility(GONE);
        lockImageView.setVisibility(GONE);
        videoPlayBtn.setVisibility(GONE);
    }

    private void hideProgressLayout() {
        progressLayout.setVisibility(GONE);
        tvProgressMsg.setVisibility(GONE);
    }

    /**
     * Play button: toggles between a user pause and a resume, based on whether the player is
     * playing right now. Full-screen button: requests the orientation opposite to the current one
     * and leaves the actual rotation to the listener. The click-tracking enter and exit calls are
     * paired on every return path.
     */
    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.video_play_btn) {
            if (mVideoView == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (mVideoView.isPlaying()) {
                pausedByUser = true;
                stopPlay(true);
                setPlayButton(true);
                if (listener != null) {
                    listener.onUserStop(true);
                }
            } else {
                pausedByUser = false;
                startPlay();
                setPlayButton(false);
                if (listener != null) {
                    listener.onUserStop(false);
                }
            }
        } else if (id == R.id.video_full_btn) {
            int orientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            setFullIcon(orientation);
            if (listener != null) {
                listener.onRequestedOrientation(orientation);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Shows the danmaku checkbox only outside portrait. SCREEN_ORIENTATION_LANDSCAPE is 0, so
     * landscape gets the video_full icon and any other value gets the expand icon.
     */
    public void setFullIcon(int orientation) {
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {  // 竖屏无弹幕
            mCbDanmaku.setVisibility(GONE);
        } else {
            mCbDanmaku.setVisibility(VISIBLE);
        }
        mFullIconView.setImageResource(orientation == 0 ? R.drawable.video_full : R.drawable.icon_video_full_expand);
    }

    /**
     * Besides swapping the icon, isPause true also runs onPause(), which pauses a video that is
     * still playing and gives up audio focus.
     */
    public void setPlayButton(boolean isPause) {
        if (listener != null) {
            listener.onPause(isPause);
        }
        videoPlayBtn.setImageResource(isPause ? R.drawable.video_play : R.drawable.video_stop);
        if (isPause) {
            onPause();
        }
    }

    public boolean isScreenLocked() {
        return videoLocked;
    }

    /**
     * Calls showControl so the lock icon or the controls reflect the new state straight away.
     */
    public void setScreenLocked(boolean isScreenLocked) {
        videoLocked = isScreenLocked;
        showControl();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCbDanmaku = findViewById(R.id.danmaku_cb);
        nativeVideoViewStub = findViewById(R.id.video_native_view);
        exoVideoViewStub = findViewById(R.id.video_exo_view);
        videoPlayBtn = findViewById(R.id.video_play_btn);
        urlTextView = findViewById(R.id.url);
        controlLayout = findViewById(R.id.control_layout);
        progressLayout = findViewById(R.id.process_layout);
        tvProgressMsg = findViewById(R.id.process_tv);
        lockImageView = findViewById(R.id.video_full_lock);
        // A tap anywhere on the layout goes to showControl, which toggles the overlay.
        setOnClickListener(onClickListener);
        videoPlayBtn.setOnClickListener(this);
        mFullIconView = findViewById(R.id.video_full_btn);
        // The full-screen button is hidden on API 26 only.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            mFullIconView.setVisibility(View.GONE);
        }
        mFullIconView.setOnClickListener(this);
        mWaterMark = findViewById(R.id.iv_water_mark);
        // When the system bars become visible again, the code acts as if the layout had been
        // tapped, so the controls toggle together with the bars.
        setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    onClickListener.onClick(LiveVideoLayout.this);
                }
            }
        });
        lockImageView.setOnClickListener(mLockOnClickListener);
    }

    public void showUrl(String url) {
        urlTextView.setText(url);
    }

    /**
     * Cancels the pending auto-hide and hides the controls at once.
     */
    public void cancelRefreshUI() {
        mHandler.removeCallbacks(mUpdateRunnable);
        hideController();
    }

    /**
     * Uses the ExoVideoView stub on API 18 and above and the native stub below it. A ViewStub can
     * be inflated only once, which is why callers inflate only while mVideoView is null.
     */
    private void initVideoView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mVideoView = (LiveVideoView) exoVideoViewStub.inflate();
        } else {
            mVideoView = (LiveVideoView) nativeVideoViewStub.inflate();
        }
        mVideoView.setLiveVideoViewCallback(liveVideoViewCallback);
    }

    /**
     * Below API 18, an rtmp source is refused: code -1010 is reported only on API 17, and the
     * early return also skips arming the timeout. On the other paths, the timeout is armed even
     * when an exception was caught and only printed.
     */
    public void startPlay(MatchLiveModel model, String msg) {
        this.model = model;
        if (mVideoView == null) {
            initVideoView();
        }
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && model.getResource().contains("rtmp")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && listener != null) {
                    listener.onError(-1010);
                }
                return;
            }
            isFirst = true;
            mVideoView.play(model.getResource());
            startPlay();

            if (!TextUtils.isEmpty(msg)) {
                tvProgressMsg.setVisibility(View.VISIBLE);
                tvProgressMsg.setText(msg);
            } else {
                tvProgressMsg.setVisibility(View.GONE);
            }
            // The loading panel stays up until onPrepared or info code 17 or 19 hides it.
            progressLayout.setVisibility(View.VISIBLE);
            // The watermark is shown only for live type "leisu" when it has a non-empty URL.
            if ("leisu".equals(model.getLive_type()) && !TextUtils.isEmpty(model.getWatermark_url())) {
                mWaterMark.setImageURI(model.getWatermark_url());
                mWaterMark.setVisibility(View.VISIBLE);
            } else {
                mWaterMark.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Re-arming replaces any older timeout, so only the latest source can trigger the 30 s
        // "media end" toast.
        mHandler.removeCallbacks(mTimeoutRunnable);
        mHandler.postDelayed(mTimeoutRunnable, 30000);
    }

    /**
     * Leaves mVideoView inflated so that the next startPlay reuses it. It resets the pause and
     * lock flags and puts the loading panel back for the next source.
     */
    public void release() {
        if (mVideoView != null) {
            mVideoView.suspend();
        }
        pausedByUser = false;
        videoLocked = false;
        mHandler.removeCallbacks(mTimeoutRunnable);
        lockImageView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    public void start() {
        pausedByUser = false;
        startPlay();
    }

    /**
     * Pauses only a player that is actually playing, but gives up audio focus whenever a player
     * exists.
     */
    public void onPause() {
        if (mVideoView != null) {
            if (mVideoView.isPlaying()) {
                stopPlay();
                setPlayButton(true);
            }
            abandonAudioFocus();
        }
    }

    public void startPlay() {
        if (mVideoView != null) {
            startPlay(false);
        }
    }

    /**
     * Requests transient audio focus before starting. It keeps the screen on and re-arms the 5 s
     * auto-hide of the controls.
     */
    private void startPlay(boolean pausedByUser) {
        requestAudioFocus();
        mVideoView.start(pausedByUser);
        mVideoView.setKeepScreenOn(true);
        mHandler.removeCallbacks(mUpdateRunnable);
        mHandler.postDelayed(mUpdateRunnable, UI_SHOW_DELAY);
    }

    /**
     * Forwards to the player view, so it needs mVideoView to be inflated already.
     */
    @Override
    public void setKeepScreenOn(boolean screenOn) {
        mVideoView.setKeepScreenOn(screenOn);
    }

    private void stopPlay() {
        stopPlay(false);
    }

    /**
     * Cancels the pending auto-hide so the controls stay visible while playback is paused.
     */
    private void stopPlay(boolean pausedByUser) {
        mVideoView.pause(pausedByUser);
        mVideoView.setKeepScreenOn(false);
        mHandler.removeCallbacks(mUpdateRunnable);
    }

    private void stopPlayWithNoBuffer() {
        stopPlay();
    }

    private Runnable mUpdateRunnable = new Runnable() {
        public void run() {
            if (mHandler != null) {
                hideController();
                if (listener != null) {
                    listener.onShow(false);
                }
            }
        }
    };

    /**
     * Fires 30 s after startPlay(model, msg) if nothing cancelled it, and shows the toast only
     * when the video is not playing.
     */
    private Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (mVideoView == null || !mVideoView.isPlaying()) {
                ToastUtil.showToast(getContext(), getContext().getString(R.string.media_end));
            }
        }
    };

    /**
     * A three-way toggle. If the controls are visible, it hides them. In landscape while locked,
     * it flips only the lock icon and toasts when it appears. Otherwise it shows the controls,
     * plus the unlock icon in landscape only, and arms the 5 s auto-hide.
     */
    public void showControl() {
        if (controlLayout.getVisibility() != View.GONE) {
            mHandler.removeCallbacks(mUpdateRunnable);
            mHandler.postDelayed(mUpdateRunnable, UI_SHOW_DELAY);
            hideController();
            if (listener != null) {
                listener.onShow(false);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && videoLocked) {
            lockImageView.setImageResource(R.drawable.video_locked);
            if (lockImageView.getVisibility() != View.VISIBLE) {
                lockImageView.setVisibility(VISIBLE);
                mHandler.removeCallbacks(mUpdateRunnable);
                mHandler.postDelayed(mUpdateRunnable, UI_SHOW_DELAY);
                ToastUtil.showToast(getContext(), getContext().getString(R.string.video_screen_locked));
            } else {
                lockImageView.setVisibility(View.GONE);
            }
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                lockImageView.setImageResource(R.drawable.video_unlock);
                lockImageView.setVisibility(VISIBLE);
            } else {
                lockImageView.setVisibility(View.GONE);
            }
            controlLayout.setVisibility(View.VISIBLE);
            videoPlayBtn.setVisibility(VISIBLE);
            if (listener != null) {
                listener.onShow(true);
            }
            mHandler.removeCallbacks(mUpdateRunnable);
            mHandler.postDelayed(mUpdateRunnable, UI_SHOW_DELAY);
        }
    }

    /**
     * Locking hides the controls at once, shows the locked icon and hides that icon after 2 s.
     * Unlocking relies on showControl, which finds the controls gone and the flag cleared, so it
     * shows them again.
     */
    private View.OnClickListener mLockOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            videoLocked = !videoLocked;
            if (videoLocked) {
                controlLayout.setVisibility(GONE);
                videoPlayBtn.setVisibility(GONE);
                if (listener != null) {
                    listener.onShow(false);
                }
                lockImageView.setImageResource(R.drawable.video_locked);
                ToastUtil.showToast(getContext(), getContext().getString(R.string.video_lock_success));
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lockImageView.setVisibility(GONE);
                    }
                }, 2000);
            } else {
                showControl();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private LiveVideoView.LiveVideoViewCallback liveVideoViewCallback = new LiveVideoView.LiveVideoViewCallback() {
        @Override
        public void onPrepared() {
            Logger.log(tag, "mOnPreparedListener");
            mHandler.post(mUpdateRunnable);
            hideProgressLayout();
        }

        @Override
        public void onInfo(int what) {
            Logger.log(tag, "MediaPlayer.OnInfoListener:" + what);
            // Code 18 pauses playback; on a restarted ExoVideoView it first brings back the
            // loading panel. Code 17 resumes playback unless the user paused, hides the loading
            // panel and cancels the timeout. Code 19 marks playback as started and reports the
            // source through AppService when the model did not come from the server.
            switch (what) {
                case 18:
                    if (mVideoView instanceof ExoVideoView && mVideoView.isRestart()) {
                        progressLayout.setVisibility(VISIBLE);//添加缓冲loading
                        mVideoView.setIsRestart(false);
                    }
                    setPlayButton(false);
                    stopPlayWithNoBuffer();
                    break;
                case 17:
                    if (!pausedByUser && !mVideoView.isPlaying()) {
                        startPlay();
                        if (isFirst && listener != null) {
                            isFirst = false;
                            listener.onStart();
                        }
                    }
                    hideProgressLayout();
                    mHandler.removeCallbacks(mTimeoutRunnable);
                    break;
                case 16:
                    ToastUtil.showToast(getContext(), getContext().getString(R.string.unsupport_drag));
                    break;
                case 19:
                    hideProgressLayout();
                    setPlayButton(false);
                    Logger.log(tag, model + "        " + model.fromServer);
                    mHandler.removeCallbacks(mTimeoutRunnable);
                    if (model != null && !model.fromServer) {
                        AppService.sendLiveCallback(getContext(), model.url, model.getResource());
                    }
                default:
                    break;
            }
        }

        @Override
        public void onError(int what) {
            Logger.log(tag, "MediaPlayer.OnErrorListener:" + what);
            // Codes 1, 2 and 3 each show their own toast, cancel the timeout and forward the code.
            // Other codes are only logged.
            switch (what) {
                case 2:
                    ToastUtil.showToast(getContext(), mFromAnchor ? getContext().getString(R.string.anchor_err) : getContext().getString(R.string.unkow_err));
                    mHandler.removeCallbacks(mTimeoutRunnable);
                    if (listener != null) {
                        listener.onError(what);
                    }
                    break;
                case 3:
                    ToastUtil.showToast(getContext(), getContext().getString(R.string.errmix));
                    mHandler.removeCallbacks(mTimeoutRunnable);
                    if (listener != null) {
                        listener.onError(what);
                    }
                    break;
                case 1:
                    ToastUtil.showToast(getContext(), getContext().getString(R.string.media_end));
                    mHandler.removeCallbacks(mTimeoutRunnable);
                    if (listener != null) {
                        listener.onError(what);
                    }
                    break;
            }
        }

        @Override
        public void onCompletion() {
            Logger.log(tag, "onCompletion");
            hideProgressLayout();
            mHandler.removeCallbacks(mTimeoutRunnable);
            if (listener != null) {
                listener.onCompletion();
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            showControl();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * True only for an rtmp source that is playing or buffering. It needs the player to be
     * inflated once a model is set.
     */
    public boolean checkoutPlayState() {
        return model != null && model.getResource().contains("rtmp") && (mVideoView.isPlaying() || mVideoView.isBuffering());
    }

    public void setLiveVideoViewListener(LiveVideoViewListener liveVideoViewListener) {
        listener = liveVideoViewListener;
    }

    public void setOnDanmakuCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        mCbDanmaku.setOnCheckedChangeListener(listener);
    }

    public boolean getDanmakuChecked() {
        return mCbDanmaku.isChecked();
    }

    /**
     * Only logs focus changes; playback does not react to gaining or losing focus.
     */
    public AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Logger.log("Test", "AudioFocus: code:" + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    Logger.log(tag, "AudioFocus: received AUDIOFOCUS_GAIN");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    Logger.log(tag, "AudioFocus: received AUDIOFOCUS_LOSS");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Logger.log(tag, "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Logger.log(tag, "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;
                default:
                    Logger.log(tag, "AudioFocus: Unknown audio focus change code");
            }
        }
    };

    private void abandonAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
        }
    }

    private void requestAudioFocus() {
        if (mAudioManager != null) {
            // Requests transient focus on the music stream, and it does so on every start.
            mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

}
