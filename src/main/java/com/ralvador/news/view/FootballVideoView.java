/*
 * Renders a video list item that starts as a thumbnail with a play button and swaps in an inline
 * player when asked. A tap or playWithCheck first checks the network type and may ask for
 * confirmation. Then play() inflates the player layout, takes a LiveVideoView from one of two
 * stubs by API level and starts streaming mUrl. Player callbacks, the MediaController listener and
 * the connection receiver all lead into startPlay and stopPlay, which keep the video view,
 * controller state and the 50 ms progress loop in step. A one-second watchdog posts a close event
 * if nothing is playing after fifteen ticks, and the host's calls to onPause, onResume and
 * onDestroy save the position and release the player.
 */
package com.ralvador.news.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.ImageLoader;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.event.PlayStartEvent;
import com.ralvador.event.ThreadVideoClickEvent;
import com.ralvador.event.VideoCloseEvent;
import com.ralvador.news.flowpacket.FlowPacketManager;
import com.ralvador.news.model.ThreadVideoModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.TimeFormatUtil;
import com.ralvador.news.util.ToastUtil;
import com.alvoro.core.Logger;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.HashMap;

/**
 * 视频类
 */

@SuppressWarnings("unused")
@NBSInstrumented
public class FootballVideoView extends FrameLayout implements
        View.OnClickListener {

    private final String tag = "FootballVideoView";

    private UnifyImageView mVideoThumb;//封面
    private ImageView mPlayImg;//播放按钮
    private LinearLayout mPlayingLayout;
    private TextView mPlayTime;
    /**
     * View found by id parent; onFinishInflate casts it to this class, so the layout must give
     * that id to a FootballVideoView, and taps on it toggle the controller.
     */
    private FootballVideoView mParent;

    /**
     * Scale for drag seeking: init sets it to heightPixels and onConfigurationChanged resets it by
     * orientation; onScroll divides it by 50 to get the offset per pixel of horizontal drag.
     */
    private float width;

    private ConnectionChangeReceiver myReceiver;
    public String mType;
    /**
     * Set when the user pauses through the controller and cleared when they resume; onInfo code 17
     * resumes on its own only while this is false.
     */
    private boolean pausedByUser = false;
    private LiveVideoView mVideoView;
    private ImageView mPlayIcon;
    /**
     * Set from the player in onPrepareToPlay and used as the upper clamp in updateProgress; while
     * it is 0, every position clamps to 0.
     */
    private long mTotalDuration;
    private String mUrl;
    /**
     * Turned on in onPrepared; until then ConnectionChangeReceiver ignores every connectivity
     * change.
     */
    private boolean enableShowDailog; // 是否开启 联网弹框功能
    private MediaController mMediaController;
    /**
     * Set by onCompletion so that the next startPlay rewinds to 0 before starting, and cleared
     * there.
     */
    private boolean isComplete;
    /**
     * 放在 mediacontroller 顶层的 界面
     */
    private View mVideoCenterPage;

    /**
     * Last position pushed to the controller, -1 before any update; onPause saves it per URL, and
     * startPlay seeks to it on devices below API 18.
     */
    private int mCurrentPosition = -1;
    private NewConfirmDialog mDialog;

    /**
     * Saved positions keyed by URL, written by onPause and read by onResume; init clears it, so
     * each play() starts with an empty map.
     */
    private HashMap<String, Integer> mCurrentHashMap = new HashMap<>();

    private GestureDetector mGestureDetector;

    /**
     * Last buffering percent sent to the controller; it starts at 100, and the buffering listener
     * forwards a value only when it differs.
     */
    private int mBufferProgress = 100;

    /**
     * When this equals thread, taps hand off through a ThreadVideoClickEvent carrying mModel and
     * mPosition instead of playing inline, and initShowView shows the duration and playing badge.
     */
    private String mSource;

    private ThreadVideoModel mModel;

    private int mPosition;

    /**
     * Created in init, so it exists only after play(); onDestroy sets it back to null, which
     * mUpdateRunnable and onProgress check before using it.
     */
    private Handler mHandler;

    /**
     * Number of watchdog ticks of DELAY ms each; with 15 and 1000, the close event fires on the
     * run about 15 s after init.
     */
    private static final int COUNT = 15;

    private static final int DELAY = 1000;

    /**
     * Watchdog tick counter, reset to 0 in init and raised on each run that finds nothing playing.
     */
    private int mCurrent;

    /**
     * Index kept for the host through getPosition and setPosition; it is separate from mPosition,
     * which goes into ThreadVideoClickEvent.
     */
    private int position;

    /**
     * Player events from the LiveVideoView, attached in init, turned into controller state and
     * calls to the play and pause helpers below.
     */
    private LiveVideoView.LiveVideoViewCallback liveVideoViewCallback = new LiveVideoView.LiveVideoViewCallback() {
        @Override
        public void onError(int what) {
            Logger.d(tag, "OnErrorListener  " + what);
            // Stopping the watchdog here means a failed start does not also post a VideoCloseEvent
            // later.
            mHandler.removeCallbacks(mTimeRunnable);
            // A network type other than 2 goes to error() and returns; only type 2 shows the
            // generic_error toast.
            if (NetworkUtils.getNetworkType(getContext()) != 2) {
                error();
                return;
            }
            ToastUtil.show(getContext(), getContext().getResources().getString(R.string.generic_error));
        }

        @Override
        public void onInfo(int what) {
            Logger.d(tag, "MediaPlayer.OnInfoListener:" + what);
            // Any info code hides the replay icon that onCompletion showed.
            mPlayIcon.setVisibility(GONE);
            switch (what) {
                case 16:
                    ToastUtil.show(AppContextHolder.getContext(), getContext().getString(R.string.unsupport_drag));
                    break;
                case 17:
                    // Code 17 resumes only when the user did not pause and nothing is playing, so
                    // a manual pause survives it.
                    if (!pausedByUser && !mVideoView.isPlaying()) {
                        startPlay();
                    }
                    break;
                case 18:
                    // Code 18 pauses and shows mVideoCenterPage; updateProgress hides the page
                    // again once the position reaches 100.
                    stopPlayWithNoBuffer();
                    break;
            }
        }

        @Override
        public void onCompletion() {
            // Stops progress polling and leaves the controller showing state 2 with the replay
            // icon; isComplete makes the next startPlay rewind to 0.
            mHandler.removeCallbacks(mUpdateRunnable);
            mMediaController.show();
            mMediaController.showTitleLayout(false);
            mMediaController.setPlayState(2);
            mMediaController.setSwitchBg(true);
            mVideoView.setKeepScreenOn(true);
            isComplete = true;
            mPlayIcon.setVisibility(VISIBLE);
        }

        @Override
        public void onPrepared() {
            Logger.d(tag, "mOnPreparedListener");
            // Preparation goes on only when the network type is not 2; it also arms the connection
            // receiver through enableShowDailog.
            if (NetworkUtils.getNetworkType(AppContextHolder.getContext()) != 2) {
                enableShowDailog = true;
                mHandler.post(mUpdateRunnable);
                onPrepareToPlay();
            }
        }
    };

    public FootballVideoView(Context context) {
        super(context);
        initialization();
    }

    public FootballVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialization();
    }

    public FootballVideoView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialization();
    }

    /**
     * All three constructors call this; setup happens in onFinishInflate and, for the player, in
     * play().
     */
    private void initialization() {
    }

    @Override
    protected void onFinishInflate() {
        // Binds the thumbnail, play button, duration text and parent from the inflated layout, so
        // the layout must hold all these ids; the thumbnail gets 2 dp rounded corners, FIT_CENTER,
        // and the same empty picture for placeholder and failure.
        super.onFinishInflate();
        mVideoThumb = (UnifyImageView) findViewById(R.id.videoThumb);
        GenericDraweeHierarchy hierarchy = mVideoThumb.getHierarchy();
        hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(DensityUtil.dp2px(getContext(), 2.0F)));
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        hierarchy.setProgressBarImage(ImageLoader.getProgressDrawable(getContext().getApplicationContext()));
        hierarchy.setFailureImage(getResources().getDrawable(R.drawable.bg_threadinfo_head_view_empyt_pic));
        hierarchy.setPlaceholderImage(getResources().getDrawable(R.drawable.bg_threadinfo_head_view_empyt_pic));
        mVideoThumb.setHierarchy(hierarchy);
        mPlayImg = (ImageView) findViewById(R.id.playImg);
        mPlayingLayout = (LinearLayout) findViewById(R.id.playing_layout);
        mPlayTime = (TextView) findViewById(R.id.playTime);
        mParent = (FootballVideoView) findViewById(R.id.parent);
        // The thumbnail and play button both take the play path in onClick, while the parent
        // toggles the controller.
        mVideoThumb.setOnClickListener(this);
        mPlayImg.setOnClickListener(this);
        mParent.setOnClickListener(this);
    }

    /**
     * Two alternative player stubs inside fragment_video; init inflates exactly one of them.
     */
    private ViewStub nativeVideoViewStub;
    private ViewStub exoVideoViewStub;
    /**
     * Binds the views of the newly added player layout and then runs init; mPlayingLayout is
     * rebound here to the one inside the player layout, replacing the reference from
     * onFinishInflate.
     */
    private void initVideoView(View view) {
        nativeVideoViewStub = (ViewStub) view.findViewById(R.id.video_native_view);
        exoVideoViewStub = (ViewStub) view.findViewById(R.id.video_exo_view);
        mMediaController = (MediaController) view.findViewById(R.id.media_controller);
        mVideoCenterPage = view.findViewById(R.id.video_centre_page);
        mPlayIcon = (ImageView) view.findViewById(R.id.playIcon);
        mPlayingLayout = (LinearLayout) view.findViewById(R.id.playing_layout);
        mPlayIcon.setOnClickListener(this);
        init();
    }

    /**
     * Resets the per-play state, starts the watchdog, inflates the player and hooks up its
     * callbacks. ViewStub.inflate works once per stub, so play() must add a fresh fragment_video
     * each time instead of reusing stubs.
     */
    private void init() {
        mGestureDetector = new GestureDetector(getContext(), new MyGestureDetector());
        mCurrentHashMap.clear();
        mHandler = new Handler();
        mCurrent = 0;
        // The watchdog starts before the video view exists; its null check on mVideoView counts
        // that as not playing.
        mHandler.post(mTimeRunnable);
        // API 18 and above use the exo view stub, older versions the native one
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mVideoView = (LiveVideoView) exoVideoViewStub.inflate();
        }else {
            mVideoView = (LiveVideoView) nativeVideoViewStub.inflate();
        }
        mVideoView.setLiveVideoViewCallback(liveVideoViewCallback);
        mMediaController.setListener(mediaControllerListener);
        mMediaController.setSwitchBg(false);
        mMediaController.showTitleLayout(false);
        mMediaController.showFullLayout(false);
        // The drag scale is the screen height in pixels whatever the orientation, until
        // onConfigurationChanged updates it.
        width = getResources().getDisplayMetrics().heightPixels;
        registerReceiver();
    }

    /**
     * Uses a 26 dp margin and leaves mSource, mModel and mPosition as they were.
     */
    public void setData(String mUrl, String thumbUrl, int width, int height) {
        setData(mUrl, thumbUrl, width, height, 26);
    }

    /**
     * Stores the list metadata first, because initShowView reads mSource and mModel, then sizes
     * the view with a 26 dp margin.
     */
    public void setData(String mUrl, String thumbUrl, int videoWidth, int videoHeight, String source, int position, ThreadVideoModel model) {
        mSource = source;
        mPosition = position;
        mModel = model;
        initShowView();
        setData(mUrl, thumbUrl, videoWidth, videoHeight, 26);
    }

    /**
     * Only a thread source shows the duration: the model's length in seconds is multiplied by 1000
     * and formatted with the mm:ss pattern, so a length of 95 is passed as 95000. The test for "0"
     * or empty runs first, so parseLong never sees an empty string; those cases and a
     * ParseException show un_know.
     */
    private void initShowView() {
        if ("thread".equals(mSource)) {
            mPlayTime.setVisibility(VISIBLE);
            try {
                mPlayTime.setText("0".equals(mModel.getLength()) || TextUtils.isEmpty(mModel.getLength()) ? getContext().getString(R.string.un_know) : TimeFormatUtil.format(Long.parseLong(mModel.getLength()) * 1000L,"mm:ss"));
            } catch (ParseException e) {
                mPlayTime.setText(getContext().getString(R.string.un_know));
                e.printStackTrace();
            }
            // The model's playing flag chooses between the playing badge and the play button.
            if (mModel != null && mModel.isPlaying()) {
                mPlayingLayout.setVisibility(VISIBLE);
                mPlayImg.setVisibility(GONE);
            } else {
                mPlayImg.setVisibility(VISIBLE);
                mPlayingLayout.setVisibility(GONE);
            }
        }else {
            mPlayTime.setVisibility(GONE);
        }
    }

    /**
     * The height follows the video's aspect ratio across the screen width minus margin dp, with
     * 16:9 when the width is 0. For example, at 1080 px wide where 26 dp is 78 px, the width is
     * 1002; a 640x480 video gives 1002*480/640 = 751 px, and width 0 gives 1002*9/16 = 563 px.
     */
    public void setData(String mUrl, String thumbUrl, int videoWidth, int videoHeight, int margin) {
        this.mUrl = mUrl;
        mVideoThumb.setImageURI(AppUtils.toUri(thumbUrl));
        this.mVideoWidth = videoWidth;
        this.mVideoHeight = videoHeight;
        final int videoSquare = getResources().getDisplayMetrics().widthPixels
                - DensityUtil.dp2px(getContext(), margin);
        // Integer division truncates, so the 16:9 default loses any fraction of a pixel.
        int videoShowHeight = videoSquare * 9 / 16;
        if (mVideoWidth != 0) {
            videoShowHeight = videoSquare * this.mVideoHeight / mVideoWidth;
        }
        // The width is always MATCH_PARENT; the height is already an int when it reaches
        // Math.round.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, Math.round(videoShowHeight));
        // Replaces the view's own layout params with plain ones, so any margins set on it in XML
        // are dropped.
        this.setLayoutParams(params);
    }

    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    /**
     * Restores the saved position for the current URL if onPause stored one, and shows the
     * controller once a player has been bound.
     */
    public void onResume() {
        if (mCurrentHashMap.containsKey(mUrl)) {
            mCurrentPosition = (int) mCurrentHashMap.get(mUrl);
        }
        if (mMediaController != null) {
            mMediaController.show();
            mMediaController.showTitleLayout(false);
        }
    }

    /**
     * Pauses a live player, then stores mCurrentPosition under mUrl, which is -1 if no progress
     * update has run yet.
     */
    public void onPause() {
        if (mVideoView != null) {
            stopPlay();
        }
        mCurrentHashMap.put(mUrl, mCurrentPosition);
    }

    /**
     * Called only from onPrepared: pushes the duration to the controller, starts playback and
     * hides the center page; mTotalDuration is set here, after the progress loop is posted but
     * before it first runs.
     */
    private void onPrepareToPlay() {
        mVideoView.requestLayout();
        mMediaController.setDuration((int) mVideoView.getDuration());
        mMediaController.show();
        mMediaController.showTitleLayout(false);
        mHandler.post(mUpdateRunnable);
        mVideoView.start();
        mVideoView.setKeepScreenOn(true);
        mTotalDuration = mVideoView.getDuration();
        mVideoCenterPage.setVisibility(GONE);
        Logger.d(tag, "OnPreparedListener");
    }

    /**
     * Tears down in order: unregisters from EventBus, stops both runnables and drops the handler,
     * restores the thumbnail and play button, then suspends and removes the player, so a later tap
     * can run play() again.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacks(mUpdateRunnable);
            mHandler.removeCallbacks(mTimeRunnable);
            mHandler = null;
        }
        mPlayImg.setVisibility(VISIBLE);
        mVideoThumb.setVisibility(VISIBLE);
        if (mVideoView != null) {
            mVideoView.suspend();
            // Removes the last child, which is the fragment_video view that play() appended with
            // addView.
            removeViewAt(getChildCount() -1);
            mVideoView = null;
        }
        unregisterReceiver();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Picks the display dimension for the new orientation, so drag seeking stays scaled to the
        // screen as it now stands.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = getResources().getDisplayMetrics().heightPixels;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 首次播放/重新恢复播放时 专用
     */
    public void startPlay() {
        Logger.d(tag, "-==startPlay");
        if (isComplete) {
            mVideoView.seekTo(0L);
            isComplete = false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mVideoView.seekTo(mCurrentPosition);
        }
        mVideoView.start();
        mVideoView.setKeepScreenOn(true);
        mMediaController.setPlayState(1);
        mMediaController.setSwitchBg(false);
        mHandler.post(mUpdateRunnable);
        mVideoCenterPage.setVisibility(GONE);

        EventBus.getDefault().post(new PlayStartEvent());
    }

    /**
     * 暂停播放 专用
     */
    public void stopPlay() {
        Logger.d(tag, "-==stopPlay");
        mVideoView.pause();
        mMediaController.setPlayState(2);
        mMediaController.setSwitchBg(true);
        mVideoView.setKeepScreenOn(true);
        mHandler.removeCallbacks(mUpdateRunnable);
        mVideoView.pause();
    }

    /**
     * 暂停播放 专用
     */
    public void stop() {
        mVideoView.pause();
        mMediaController.setPlayState(2);
        mMediaController.setSwitchBg(true);
        mVideoView.setKeepScreenOn(true);
        mHandler.removeCallbacks(mUpdateRunnable);
        mVideoView.pause();
        if (mPlayImg != null) {
            mPlayImg.setVisibility(VISIBLE);
        }
        if (mVideoThumb != null) {
            mVideoThumb.setVisibility(VISIBLE);
        }
    }

    /**
     * 缓冲播放 专用
     */
    private void stopPlayWithNoBuffer() {
        Logger.d(tag, "-==stopPlayWithNoBuffer");
        mVideoView.pause();
        mMediaController.setPlayState(2);
        mVideoView.setKeepScreenOn(true);
        mHandler.removeCallbacks(mUpdateRunnable);
        mVideoCenterPage.setVisibility(VISIBLE);
        mMediaController.setSwitchBg(false);
    }

    /**
     * Running sum of horizontal drag offsets written by onScroll and added on every updateProgress
     * call.
     */
    private volatile int mSmoothTotleDistance;

    /**
     * The shown position is the player position plus the drag offset, clamped to 0 through
     * mTotalDuration. For example, 5000 with offset -7000 gives 0, and 58000 with offset 4000 and
     * duration 60000 gives 60000.
     */
    private void updateProgress() {
        mCurrentPosition = mVideoView.getCurrentPosition();
        mCurrentPosition += mSmoothTotleDistance;
        mCurrentPosition = (mCurrentPosition < 0 ? 0 : mCurrentPosition);
        mCurrentPosition = (mCurrentPosition > mTotalDuration ? (int) mTotalDuration : mCurrentPosition);
        mMediaController.setPosition(mCurrentPosition);
        // Reaching 100 counts as playback having moved, so a visible center page is hidden and the
        // controller shown.
        if (mCurrentPosition >= 100) {
            if (mVideoCenterPage != null && mVideoCenterPage.getVisibility() == VISIBLE) {
                mVideoCenterPage.setVisibility(GONE);
                mMediaController.show();
                mMediaController.showTitleLayout(false);
            }
        }
    }

    /**
     * Progress loop: while the handler exists it re-posts itself every 50 ms and then updates;
     * removeCallbacks in the pause paths stops it, and a null controller ends it on its own.
     */
    private Runnable mUpdateRunnable = new Runnable() {

        @Override
        public void run() {
            if (mHandler != null) {
                if (mMediaController == null) {
                    mHandler.removeCallbacks(mUpdateRunnable);
                } else {
                    mHandler.postDelayed(mUpdateRunnable, 50);
                    updateProgress();
                }
            }
        }
    };

    private void registerReceiver() {
    }

    private void unregisterReceiver() {
    }

    /**
     * Reacts only after enableShowDailog is set in onPrepared. Type 0 restarts after 500 ms if a
     * player exists; type 1 pauses and asks whether to continue, through FlowPacketManager when
     * enabled or a NewConfirmDialog otherwise; type 2 pauses with a toast.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (enableShowDailog) {
                switch (NetworkUtils.getNetworkType(getContext())) {
                    case 0:
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (mVideoView != null) {
                                    startPlay();
                                }
                            }
                        }, 500);
                        break;
                    case 1:
                        stopPlay();
                        if (FlowPacketManager.enabled) {
                            // getContext() must be an Activity here, or the cast throws
                            // ClassCastException.
                            FlowPacketManager.check((Activity) getContext(), new FlowPacketManager.FlowPacketCallback() {
                                public void onRedirect() {

                                }

                                @Override
                                public void onConfirm() {
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            startPlay();
                                        }
                                    }, 500);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            return;
                        }
                        // A dialog still showing is cancelled first, so only one prompt stays up.
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.cancel();
                        }
                        mDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(View v) {
                                mDialog.cancel();
                                // The restart runs 500 ms later on a new Handler, so onDestroy's
                                // removeCallbacks on mHandler does not cancel it.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        startPlay();
                                    }
                                }, 500);
                            }

                            @Override
                            public void onCancel(View v) {
                                mDialog.cancel();
                            }
                        });
                        mDialog.show();
                        mDialog.setConfirm(getContext().getString(R.string.live_video_continue));
                        mDialog.setCancel(getContext().getString(R.string.live_video_exit));
                        mDialog.setContent(getContext().getString(R.string.network_notify_live_video));
                        break;
                    case 2:
                        ToastUtil.show(getContext(), getContext().getString(R.string.network_disable_exit));
                        stopPlay();
                        break;
                }
            }
        }
    }

    /**
     * Tracker and NBS calls wrap the whole handler; each early return calls onClickEventExit first
     * so that enter and exit stay paired.
     */
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Thumbnail or play button: ignored once a player exists; a thread source hands off
        // through ThreadVideoClickEvent; otherwise type 2 shows a toast, type 1 asks in a dialog
        // whose confirm calls play(), and type 0 plays at once.
        if (v.getId() == R.id.videoThumb || v.getId() == R.id.playImg) {
            if (mVideoView != null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (!TextUtils.isEmpty(mSource) && "thread".equals(mSource)) {
                EventBus.getDefault().post(new ThreadVideoClickEvent(mModel, mPosition));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            switch (NetworkUtils.getNetworkType(getContext())) {
                case 2:
                    ToastUtil.show(getContext(), getContext().getString(R.string.network_disable_exit));
                    break;
                case 1:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.cancel();
                    }
                    mDialog = new NewConfirmDialog(getContext(), new NewConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm(View v) {
                            play();
                        }
                        @Override
                        public void onCancel(View v) {
                            mDialog.cancel();
                        }
                    });
                    mDialog.show();
                    mDialog.setConfirm(getContext().getString(R.string.live_video_continue));
                    mDialog.setCancel(getContext().getString(R.string.live_video_exit));
                    mDialog.setContent(getContext().getString(R.string.network_notify_live_video));
                    break;
                case 0:
                    play();
                    break;
            }
        } else if (v.getId() == R.id.parent) {
            // Taps on the parent toggle the controller, and nothing happens before play() has
            // bound it.
            if (mMediaController != null) {
                if (mMediaController.isShowing()) {
                    mMediaController.hideController();
                } else {
                    mMediaController.show();
                    mMediaController.showTitleLayout(false);
                }
            }
        } else if (v.getId() == R.id.playIcon) {
            // Replay after completion: plays mUrl again on the player that already exists.
            if (mVideoView != null) {
                mPlayIcon.setVisibility(GONE);
                mVideoView.play(mUrl);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 检查网络类型后播放
     */
    public void playWithCheck() {
        if (mVideoView != null) return;
        switch (NetworkUtils.getNetworkType(getContext())) {
            case 2:
                ToastUtil.show(getContext(), getContext().getString(R.string.network_disable_exit));
                break;
            case 0:
                if (!TextUtils.isEmpty(mSource) && "thread".equals(mSource)) {
                    EventBus.getDefault().post(new ThreadVideoClickEvent(mModel, mPosition));
                } else {
                    play();
                }
                break;
            case 1:
                if (FlowPacketManager.enabled) {
                    FlowPacketManager.check((Activity) getContext(), new FlowPacketManager.FlowPacketCallback() {
                        public void onRedirect() {

                        }

                        @Override
                        public void onConfirm() {
                            play();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    return;
                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.cancel();
                }
                mDialog = new NewConfirmDialog(getContext(), new NewConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(View v) {
                        mDialog.cancel();
                        play();
                    }
                    @Override
                    public void onCancel(View v) {
                        mDialog.cancel();
                    }
                });
                mDialog.show();
                mDialog.setConfirm(getContext().getString(R.string.live_video_continue));
                mDialog.setCancel(getContext().getString(R.string.live_video_exit));
                mDialog.setContent(getContext().getString(R.string.network_notify_live_video));
                break;
        }
    }


    /**
     * Order matters: initVideoView must run before mVideoView is used, because init creates it. An
     * empty mUrl shows video_url_error after the player layout has already been added and the
     * watchdog started.
     */
    private void play() {
        mPlayImg.setVisibility(GONE);
        mVideoThumb.setVisibility(GONE);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_video, null);
        addView(contentView);
        initVideoView(contentView);
        if (mVideoView != null) {
            if (TextUtils.isEmpty(mUrl)) {
                ToastUtil.show(getContext(), getContext().getString(R.string.video_url_error));
                return;
            }

            // The host listener hears about the click just before the URL goes to the player.
            if (videoClickListener != null) {
                videoClickListener.onVideoClick();
            }
            mVideoView.play(mUrl);
        }
    }

    /**
     * Only onScroll adds behavior; the other overrides defer to the base listener.
     */
    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            mMediaController.getSeekBarHeight();
            // A locked screen ignores drags entirely.
            if (!mMediaController.ismScreenLocked() ) {
                // A move counts as horizontal when its x distance is more than three times its y
                // distance. distanceX is the previous x minus the current x, so a drag to the
                // right gives a positive offset: width 1920 and distanceX -10 add 10*38.4 = 384.
                if (Math.abs(distanceX) / 3 > Math.abs(distanceY)) {//横向滑动
                    mMediaController.showProgressTextViews(true);
                    mMediaController.show();
                    mMediaController.showTitleLayout(false);
                    // seek offset produced by the horizontal drag
                    int totalDistance = (int) (-distanceX * (width / 50));
                    mSmoothTotleDistance += totalDistance;
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

    }

    private void error() {
    }

    /**
     * Forwards buffering percent to the controller's second progress, skipping repeats so an
     * unchanged value causes no redraw call.
     */
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (mBufferProgress != percent) {
                mBufferProgress = percent;
                mMediaController.setSecondProgress(mBufferProgress);
            }
        }
    };

    /**
     * Maps controller actions onto the play and pause helpers and the progress loop.
     */
    private MediaController.MediaControllerListener mediaControllerListener = new MediaController.MediaControllerListener() {

        @Override
        public void onStop() {
            // Marks the pause as the user's, so info code 17 will not resume behind their back.
            pausedByUser = true;
            stopPlay();
            Logger.d(tag, "onStop");
        }

        @Override
        public void onStart() {
            pausedByUser = false;
            startPlay();
            Logger.d(tag, "onStart");
        }

        @Override
        public void onScreenRequired(int state) {
        }

        // Restarts the progress loop and seeks to newPercent of the duration; for example, 25 with
        // a duration of 200000 seeks to 50000.
        @Override
        public void onProgress(int newPercent) {
            if (mHandler != null) {
                mHandler.post(mUpdateRunnable);
            }
            if (mVideoView != null) {
                mVideoView.seekTo(mVideoView.getDuration() * newPercent / 100L);
            }
        }

        @Override
        public void onExit() {
        }

        @Override
        public void onSeekBarProgressChanged(int progress) {
        }

        // Dragging the seek bar stops the progress loop until onProgress posts it again, so
        // updates do not fight the drag.
        @Override
        public void onStartTrackingTouch(Boolean touch) {
            mHandler.removeCallbacks(mUpdateRunnable);
        }

        // Posts the same VideoCloseEvent that the watchdog sends on timeout.
        @Override
        public void onClose() {
            EventBus.getDefault().post(new VideoCloseEvent());
        }

        @Override
        public void onTitleClick() {

        }
    };

    /**
     * Like the three setters below, this needs a bound mMediaController, which exists only after
     * play().
     */
    public void showTitle(boolean show) {//设置标题可以隐藏或显示
        mMediaController.showTitle(show);
    }

    public void showReturnButton(boolean show) {//设置标题中的返回箭头可以隐藏或显示，另：如果需要隐藏标题中的全部控件，请使用showTitle(false)
        mMediaController.showReturnButton(show);
    }

    public void setControllerTitlebarBackground(int drawableId) {//设置标题栏背景，可以是图片
        mMediaController.setTitleBarBackground(drawableId);
    }

    public void showBottomLine(boolean show) {//设置底部线条可以隐藏或显示
        mMediaController.showBottomLine(show);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Notified by play() right before the URL is handed to the player.
     */
    public interface OnVideoClickListener {
        void onVideoClick();
    }

    private OnVideoClickListener videoClickListener;

    public OnVideoClickListener getVideoClickListener() {
        return videoClickListener;
    }

    public void setVideoClickListener(OnVideoClickListener videoClickListener) {
        this.videoClickListener = videoClickListener;
    }

    /**
     * Watchdog: each run while nothing plays counts a tick and re-posts after DELAY. Starting from
     * 0 and posted at once by init, the sixteenth run, about 15 s later, sees the count at COUNT
     * and posts VideoCloseEvent. A run that finds playback under way removes the watchdog and does
     * not re-post it.
     */
    private Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCurrent >= COUNT && (mVideoView == null || !mVideoView.isPlaying())) {
                mHandler.removeCallbacks(mTimeRunnable);
                EventBus.getDefault().post(new VideoCloseEvent());
                error();
            }else {
                if (mVideoView != null && mVideoView.isPlaying()) {
                    mHandler.removeCallbacks(mTimeRunnable);
                } else {
                    mCurrent++;
                    mHandler.postDelayed(mTimeRunnable, DELAY);
                }
            }
        }
    };

}
