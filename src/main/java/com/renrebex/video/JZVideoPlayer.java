package com.renrebex.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * A video view of the JZ player: JZMediaManager plays for the view CurrentPlayerHolder names and
 * tells it how playback goes; the view keeps the playback state, its controls and the progress.
 * Subclasses give the layout, which holds the ids looked up in init.
 */
public abstract class JZVideoPlayer extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    public static final int SCREEN_WINDOW_NORMAL = 0;
    public static final int SCREEN_WINDOW_LIST = 1;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;
    public static final int SCREEN_WINDOW_TINY = 3;

    /** Where showWifiDialog was asked from. */
    public static final int ON_CLICK_START_ICON = 0;
    public static final int ON_CLICK_START_THUMB = 1;

    public static final String URL_KEY_DEFAULT = "URL_KEY_DEFAULT";
    /** A back press this soon after entering or leaving fullscreen is not taken. */
    public static final int FULL_SCREEN_NORMAL_DELAY = 300;
    private static final int PROGRESS_INTERVAL = 300;

    /** Orientation the activity takes in fullscreen, and when fullscreen ends. */
    public static int FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    public static int NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /** When true, a video stopped part way resumes from there the next time it plays. */
    public static boolean SAVE_PROGRESS = true;
    public static long CLICK_QUIT_FULLSCREEN_TIME = 0;
    /** True when goOnPlayOnPause paused the video, so goOnPlayOnResume plays it on. */
    private static boolean pausedOnActivityPause = false;

    public int currentState = CURRENT_STATE_NORMAL;
    public int currentScreen = -1;
    public LinkedHashMap urlMap;
    public int currentUrlMapIndex = 0;
    public Object[] objects;
    public int bufferProgress;
    public boolean isMute;
    private boolean isLooping;

    public ImageView startButton;
    public SeekBar progressBar;
    public ImageView fullscreenButton;
    public TextView currentTimeTextView, totalTimeTextView;
    public ViewGroup textureViewContainer;
    public ViewGroup topContainer, bottomContainer;

    private final Handler mProgressHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
                long position = getCurrentPositionWhenPlaying();
                long duration = getDuration();
                int progress = (int) (position * 100 / (duration == 0 ? 1 : duration));
                setProgressAndText(progress, bufferProgress, (int) position);
            }
            mProgressHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public JZVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    public void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        startButton = (ImageView) findViewById(R.id.start);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        progressBar = (SeekBar) findViewById(R.id.bottom_seek_progress);
        currentTimeTextView = (TextView) findViewById(R.id.current);
        totalTimeTextView = (TextView) findViewById(R.id.total);
        bottomContainer = (ViewGroup) findViewById(R.id.layout_bottom);
        textureViewContainer = (ViewGroup) findViewById(R.id.surface_container);
        topContainer = (ViewGroup) findViewById(R.id.layout_top);
        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        textureViewContainer.setOnClickListener(this);
    }

    public void setUp(String url, int screen, Object... objects) {
        LinkedHashMap map = new LinkedHashMap();
        map.put(URL_KEY_DEFAULT, url);
        setUp(map, 0, screen, objects);
    }

    public void setUp(LinkedHashMap urlMap, int defaultUrlMapIndex, int screen, Object... objects) {
        this.urlMap = urlMap;
        this.currentUrlMapIndex = defaultUrlMapIndex;
        this.currentScreen = screen;
        this.objects = objects;
        onStateNormal();
    }

    /** This view is the one the shared media player plays for. */
    public boolean isCurrentPlay() {
        return CurrentPlayerHolder.getCurrent() == this;
    }

    /** The url at currentUrlMapIndex; null before setUp. */
    public String getCurrentUrl() {
        if (urlMap == null || currentUrlMapIndex < 0 || currentUrlMapIndex >= urlMap.size()) {
            return null;
        }
        int i = 0;
        for (Object value : urlMap.values()) {
            if (i++ == currentUrlMapIndex) {
                return value == null ? null : value.toString();
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.start) {
            startClick();
        } else if (i == R.id.fullscreen) {
            if (currentState == CURRENT_STATE_AUTO_COMPLETE) return;
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                backPress();
            } else {
                startWindowFullscreen();
            }
        }
    }

    /**
     * The start button: starts (asking first when not on wifi), pauses, resumes or replays by
     * state.
     */
    public void startClick() {
        if (TextUtils.isEmpty(getCurrentUrl())) {
            return;
        }
        if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR) {
            if (!isWifiConnected(getContext())) {
                showWifiDialog(ON_CLICK_START_ICON);
                return;
            }
            startVideo();
        } else if (currentState == CURRENT_STATE_PLAYING) {
            JZMediaManager.instance().mediaPlayer.pause();
            onStatePause();
            pausedOnActivityPause = false;
        } else if (currentState == CURRENT_STATE_PAUSE) {
            JZMediaManager.instance().mediaPlayer.start();
            onStatePlaying();
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            startVideo();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /** Asks before playing on mobile data; the positive button starts the video. */
    public void showWifiDialog(int from) {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.jz_tips_not_wifi)
                .setPositiveButton(R.string.jz_tips_not_wifi_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startVideo();
                    }
                })
                .setNegativeButton(R.string.jz_tips_not_wifi_cancel, null)
                .show();
    }

    /** A user action on the player (101: the mobile data tip shown); nothing listens for it here. */
    public void onEvent(int type) {
    }

    public void startVideo() {
        startVideo(isLooping);
    }

    /** Whether startVideo() plays the url in a loop. */
    public void setLooping(boolean loop) {
        isLooping = loop;
    }

    /**
     * Makes this view the one the shared media player plays for: the others are stopped, a new
     * texture view goes into this view and the player prepares the url as soon as its surface is
     * there, looping when asked, muted when isMute is set.
     */
    public void startVideo(boolean loop) {
        CurrentPlayerHolder.completeAll();
        initTextureView();
        addTextureView();
        Activity activity = scanForActivity(getContext());
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        JZMediaManager.CURRENT_PLAYING_URL = getCurrentUrl();
        JZMediaManager.CURRENT_PLING_LOOP = loop;
        JZMediaManager.CURRENT_PLING_MUTE = isMute;
        onStatePreparing();
        CurrentPlayerHolder.setCurrent(this);
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public void initTextureView() {
        removeTextureView();
        JZMediaManager.textureView = new JZResizeTextureView(getContext());
        JZMediaManager.textureView.setSurfaceTextureListener(JZMediaManager.instance());
    }

    public void addTextureView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        textureViewContainer.addView(JZMediaManager.textureView, layoutParams);
    }

    public void removeTextureView() {
        JZMediaManager.savedSurfaceTexture = null;
        if (JZMediaManager.textureView != null && JZMediaManager.textureView.getParent() != null) {
            ((ViewGroup) JZMediaManager.textureView.getParent()).removeView(JZMediaManager.textureView);
        }
    }

    public void setState(int state) {
        switch (state) {
            case CURRENT_STATE_NORMAL:
                onStateNormal();
                break;
            case CURRENT_STATE_PREPARING:
                onStatePreparing();
                break;
            case CURRENT_STATE_PLAYING:
                onStatePlaying();
                break;
            case CURRENT_STATE_PAUSE:
                onStatePause();
                break;
            case CURRENT_STATE_ERROR:
                onStateError();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                onStateAutoComplete();
                break;
        }
    }

    public void onStateNormal() {
        currentState = CURRENT_STATE_NORMAL;
        cancelProgressTimer();
    }

    public void onStatePreparing() {
        currentState = CURRENT_STATE_PREPARING;
        bufferProgress = 0;
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        currentTimeTextView.setText(stringForTime(0));
        totalTimeTextView.setText(stringForTime(0));
    }

    /** Preparing again for another url of the url map (a change of definition). */
    public void onStatePreparingChangingUrl(int urlMapIndex, int seekToInAdvance) {
        onStatePreparing();
    }

    /** The media player is ready, just before it plays. */
    public void onStatePrepared() {
    }

    public void onStatePlaying() {
        currentState = CURRENT_STATE_PLAYING;
        startProgressTimer();
    }

    public void onStatePause() {
        currentState = CURRENT_STATE_PAUSE;
        startProgressTimer();
    }

    public void onStateError() {
        currentState = CURRENT_STATE_ERROR;
        cancelProgressTimer();
    }

    public void onStateAutoComplete() {
        currentState = CURRENT_STATE_AUTO_COMPLETE;
        cancelProgressTimer();
        progressBar.setProgress(100);
        currentTimeTextView.setText(totalTimeTextView.getText());
    }

    /** The media player is ready: it resumes where this url stopped before, when saved. */
    public void onPrepared() {
        long position = getSavedProgress(getContext(), getCurrentUrl());
        if (position != 0) {
            JZMediaManager.instance().mediaPlayer.seekTo(position);
        }
        onStatePrepared();
        onStatePlaying();
    }

    public void onAutoCompletion() {
        onStateAutoComplete();
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN || currentScreen == SCREEN_WINDOW_TINY) {
            backPress();
        }
        JZMediaManager.instance().releaseMediaPlayer();
        saveProgress(getContext(), getCurrentUrl(), 0);
    }

    /**
     * Playback left this view (another one started, or all were released): the point reached is
     * saved, the view goes back to normal and gives up the texture view.
     */
    public void onCompletion() {
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            saveProgress(getContext(), getCurrentUrl(), getCurrentPositionWhenPlaying());
        }
        onStateNormal();
        if (JZMediaManager.textureView != null) {
            textureViewContainer.removeView(JZMediaManager.textureView);
        }
        Activity activity = scanForActivity(getContext());
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void setBufferProgress(int percent) {
        bufferProgress = percent;
        if (percent != 0) {
            progressBar.setSecondaryProgress(percent);
        }
    }

    public void setProgressAndText(int progress, int secondaryProgress, int currentTime) {
        if (progress != 0) progressBar.setProgress(progress);
        if (secondaryProgress != 0) progressBar.setSecondaryProgress(secondaryProgress);
        currentTimeTextView.setText(stringForTime(currentTime));
        totalTimeTextView.setText(stringForTime(getDuration()));
    }

    public void onSeekComplete() {
    }

    public void onError(int what, int extra) {
        // -38 / 38 are reported for calls made in the wrong player state, not for a broken video.
        if (what != 38 && extra != -38 && what != -38 && extra != 38) {
            onStateError();
            if (CurrentPlayerHolder.getCurrent() == this) {
                JZMediaManager.instance().releaseMediaPlayer();
            }
        }
    }

    public void onInfo(int what, int extra) {
    }

    public void onVideoSizeChanged() {
        requestLayout();
    }

    public void startProgressTimer() {
        cancelProgressTimer();
        mProgressHandler.postDelayed(mProgressTask, PROGRESS_INTERVAL);
    }

    public void cancelProgressTimer() {
        mProgressHandler.removeCallbacks(mProgressTask);
    }

    public long getCurrentPositionWhenPlaying() {
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            return JZMediaManager.instance().mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        return JZMediaManager.instance().mediaPlayer.getDuration();
    }

    /**
     * Plays on in a copy of this view laid over the whole activity; the texture view moves there
     * and the activity turns to FULLSCREEN_ORIENTATION.
     */
    public void startWindowFullscreen() {
        Activity activity = scanForActivity(getContext());
        if (activity == null) return;
        ViewGroup vp = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        removeFullscreenView();
        textureViewContainer.removeView(JZMediaManager.textureView);
        try {
            Constructor<? extends JZVideoPlayer> constructor = getClass().getConstructor(Context.class);
            JZVideoPlayer player = constructor.newInstance(getContext());
            vp.addView(player, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            player.setUp(urlMap, currentUrlMapIndex, SCREEN_WINDOW_FULLSCREEN, objects);
            player.setState(currentState);
            player.addTextureView();
            CurrentPlayerHolder.setFullscreen(player);
            activity.setRequestedOrientation(FULLSCREEN_ORIENTATION);
            onStateNormal();
            player.progressBar.setSecondaryProgress(progressBar.getSecondaryProgress());
            player.startProgressTimer();
            CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The small floating window: this player draws none, so playback stays where it is. */
    public void startWindowTiny() {
    }

    /** Back from fullscreen: this page player takes the state and the texture view again. */
    public void playOnThisJzvd() {
        currentState = CurrentPlayerHolder.getCurrent().currentState;
        currentUrlMapIndex = CurrentPlayerHolder.getCurrent().currentUrlMapIndex;
        clearFloatScreen();
        setState(currentState);
        addTextureView();
    }

    /** Takes the fullscreen copy away and turns the activity back to NORMAL_ORIENTATION. */
    public void clearFloatScreen() {
        Activity activity = scanForActivity(getContext());
        if (activity != null) {
            activity.setRequestedOrientation(NORMAL_ORIENTATION);
        }
        JZVideoPlayer current = CurrentPlayerHolder.getCurrent();
        if (current != null && JZMediaManager.textureView != null) {
            current.textureViewContainer.removeView(JZMediaManager.textureView);
        }
        removeFullscreenView();
        CurrentPlayerHolder.setFullscreen(null);
    }

    private static void removeFullscreenView() {
        JZVideoPlayer fullscreen = CurrentPlayerHolder.getFullscreen();
        if (fullscreen != null && fullscreen.getParent() != null) {
            ((ViewGroup) fullscreen.getParent()).removeView(fullscreen);
        }
    }

    /**
     * Leaves fullscreen when it shows; true when the back press was taken that way, false when the
     * activity should handle it.
     */
    public static boolean backPress() {
        if (System.currentTimeMillis() - CLICK_QUIT_FULLSCREEN_TIME < FULL_SCREEN_NORMAL_DELAY) {
            return false;
        }
        JZVideoPlayer fullscreen = CurrentPlayerHolder.getFullscreen();
        JZVideoPlayer first = CurrentPlayerHolder.getPrevious();
        if (fullscreen != null) {
            CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
            if (first != null && TextUtils.equals(first.getCurrentUrl(), fullscreen.getCurrentUrl())) {
                first.playOnThisJzvd();
            } else {
                fullscreen.clearFloatScreen();
                JZMediaManager.instance().releaseMediaPlayer();
                CurrentPlayerHolder.completeAll();
            }
            return true;
        } else if (first != null && (first.currentScreen == SCREEN_WINDOW_FULLSCREEN
                || first.currentScreen == SCREEN_WINDOW_TINY)) {
            CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
            first.clearFloatScreen();
            JZMediaManager.instance().releaseMediaPlayer();
            CurrentPlayerHolder.completeAll();
            return true;
        }
        return false;
    }

    /** Pauses what plays (when the activity goes to the background). */
    public static void goOnPlayOnPause() {
        JZVideoPlayer current = CurrentPlayerHolder.getCurrent();
        if (current != null && current.currentState == CURRENT_STATE_PLAYING) {
            current.onStatePause();
            JZMediaManager.instance().mediaPlayer.pause();
            pausedOnActivityPause = true;
        }
    }

    /** How the texture view fits the video (0: fit, the only one this player draws). */
    public static int VIDEO_IMAGE_DISPLAY_TYPE = 0;

    public static void setVideoImageDisplayType(int type) {
        VIDEO_IMAGE_DISPLAY_TYPE = type;
    }

    public boolean getMute() {
        return isMute;
    }

    /** Plays on what was paused (when the activity comes back). */
    public static void goOnPlayOnResume() {
        JZVideoPlayer current = CurrentPlayerHolder.getCurrent();
        if (current != null && current.currentState == CURRENT_STATE_PAUSE && pausedOnActivityPause) {
            current.onStatePlaying();
            JZMediaManager.instance().mediaPlayer.start();
        }
        pausedOnActivityPause = false;
    }

    /** Stops whatever plays: the owning views go back to normal and the media player is freed. */
    /** Stops this view's video: when it is the one playing, the player is released. */
    public void release() {
        if (CurrentPlayerHolder.getCurrent() == this) {
            releaseAllVideos();
        }
    }

    public static void releaseAllVideos() {
        CurrentPlayerHolder.completeAll();
        JZMediaManager.CURRENT_PLAYING_URL = null;
        JZMediaManager.instance().positionInList = -1;
        JZMediaManager.instance().releaseMediaPlayer();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static Activity scanForActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static String stringForTime(long timeMs) {
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private static SharedPreferences progressPrefs(Context context) {
        return context.getSharedPreferences("JZVD_PROGRESS", Context.MODE_PRIVATE);
    }

    public static void saveProgress(Context context, String url, long progress) {
        if (!SAVE_PROGRESS || TextUtils.isEmpty(url)) return;
        progressPrefs(context).edit().putLong("newVersion:" + url, progress).apply();
    }

    public static long getSavedProgress(Context context, String url) {
        if (!SAVE_PROGRESS || TextUtils.isEmpty(url)) return 0;
        return progressPrefs(context).getLong("newVersion:" + url, 0);
    }
}
