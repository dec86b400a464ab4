/*
 * Drives one shared media player for inline video. Callers fill the static URL, header, loop and
 * mute fields and a saved SurfaceTexture, then call prepare(), which queues a release message and
 * then a prepare message on a handler bound to the main looper. The prepare message discards the
 * old player, builds a new one with this object as every listener, sets its source, prepares it
 * asynchronously and attaches a Surface made from the saved texture. Player callbacks are
 * re-posted through mainThreadHandler and forwarded to the view returned by CurrentPlayerHolder,
 * if there is one. TextureView callbacks keep the first texture and hand it to later views.
 */
package com.renrebex.video;

import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.alvoro.core.Logger;

import java.util.Map;

/**
 * Implements the TextureView listener and every VideoMediaPlayer listener interface itself, so one
 * object both owns the player and receives all of its events.
 */
public class JZMediaManager implements TextureView.SurfaceTextureListener,
        VideoMediaPlayer.OnCompletionListener, VideoMediaPlayer.OnBufferingUpdateListener,
        VideoMediaPlayer.OnSeekCompleteListener, VideoMediaPlayer.OnErrorListener,
        VideoMediaPlayer.OnPreparedListener, VideoMediaPlayer.OnInfoListener,
        VideoMediaPlayer.OnVideoSizeChangedListener {

    public static final String TAG = "JiaoZiVideoPlayer";
    /**
     * Message codes for MediaHandler; the values only need to differ from each other.
     */
    public static final int HANDLER_PREPARE = 0;
    public static final int HANDLER_RELEASE = 2;
    /**
     * When true, most steps log a SHIPINCHUAN debug line with the hash code of the current player
     * view, or a note that there is none.
     */
    public static boolean IS_DEBUG = false;
    HandlerThread mMediaHandlerThread;
    /**
     * Static and so shared across instances: the first texture seen by onSurfaceTextureAvailable,
     * used as the render target by every later prepare and reattached to later texture views.
     */
    public static SurfaceTexture savedSurfaceTexture;
    /**
     * Surface wrapped around savedSurfaceTexture; on each prepare the old one is released and a
     * new one is created.
     */
    public static Surface surface;
    public static JZResizeTextureView textureView;
    /**
     * Request headers passed to setDataSource together with the URL; they are read only when a
     * prepare message runs.
     */
    public static Map<String, String> MAP_HEADER_DATA;
    /**
     * A null URL makes the prepare message stop right after releasing the player, so no new source
     * is opened.
     */
    public static String CURRENT_PLAYING_URL;
    public static boolean CURRENT_PLING_LOOP;
    public static boolean CURRENT_PLING_MUTE;
    /**
     * Starts as a player with no listeners set; the first prepare message replaces it with one
     * wired to this object, and onPrepared compares callback sources against this field.
     */
    public VideoMediaPlayer mediaPlayer = new DefaultMediaPlayer(ContextHolder.getContext());


    /**
     * Zero until onVideoSizeChanged reports a size, and reset to zero by every prepare message.
     */
    public int currentVideoWidth = 0;
    public int currentVideoHeight = 0;

    public int positionInList = -1;
    /**
     * Built on the main looper, so release and prepare requests run on the main thread in the
     * order they were sent.
     */
    MediaHandler mMediaHandler;
    private static JZMediaManager sInstance;
    private boolean isLooping = false;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, and
     * all player callbacks are re-posted through it.
     */
    Handler mainThreadHandler;

    public JZMediaManager() {
        mMediaHandler = new MediaHandler(Looper.getMainLooper());
        mainThreadHandler = new Handler();
    }

    /**
     * Lazily creates the instance on the first call and returns the same one afterwards; the
     * constructor is public, so other instances can exist but would share only the static fields.
     */
    public static JZMediaManager instance() {
        if (sInstance == null) {
            sInstance = new JZMediaManager();
        }
        return sInstance;
    }

    public void setLooping(boolean loop) {
        isLooping = loop;
    }

    /**
     * Returns null unless both sides are known: for example, 1280 by 0 gives null, while 1280 by
     * 720 gives Point(1280, 720).
     */
    public Point getVideoSize() {
        if (currentVideoWidth != 0 && currentVideoHeight != 0) {
            return new Point(currentVideoWidth, currentVideoHeight);
        }
        return null;
    }


    /**
     * Queues RELEASE and then PREPARE on the same handler, so the release is handled first; the
     * prepare step then releases once more before building a new player.
     */
    public void prepare() {
        releaseMediaPlayer();   //必须释放掉，让MediaPlayer置为Idle状态，只有Idle状态才能设置setDatesource
        Message message = new Message();
        message.what = HANDLER_PREPARE;
        mMediaHandler.sendMessage(message);
    }

    /**
     * Only queues the request; the player is released later, when MediaHandler handles the
     * message, not before this method returns.
     */
    public void releaseMediaPlayer() {
        Message message = new Message();
        message.what = HANDLER_RELEASE;
        mMediaHandler.sendMessage(message);
    }

    class MediaHandler extends Handler {
        public MediaHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_PREPARE:
                    if (IS_DEBUG) {
                        if (CurrentPlayerHolder.getCurrentJzvd() != null) {
                            Log.d("SHIPINCHUAN", "SHIPINCHUAN::JZMediaMananger::handleMessage::HANDLER_PREPARE ::" + CURRENT_PLAYING_URL + " [" + CurrentPlayerHolder.getCurrentJzvd().hashCode() + "] ");
                        } else {
                            Log.d("SHIPINCHUAN", "SHIPINCHUAN::JZMediaMananger::handleMessage::HANDLER_PREPARE ::" + CURRENT_PLAYING_URL + " [ getCurrentJzvd = null] ");
                        }
                    }
                    try {
                        // Clearing the size first makes getVideoSize return null until the new
                        // source reports its dimensions.
                        currentVideoWidth = 0;
                        currentVideoHeight = 0;
                        mediaPlayer.release();
                        if (CURRENT_PLAYING_URL == null)
                        {
                            if (IS_DEBUG) {
                                if (CurrentPlayerHolder.getCurrentJzvd() != null) {
                                    Log.d("SHIPINCHUAN", "SHIPINCHUAN::JZMediaMananger::handleMessage::HANDLER_PREPARE ::CURRENT_PLAYING_URL==null:: [" + CurrentPlayerHolder.getCurrentJzvd().hashCode() + "] ");
                                } else {
                                    Log.d("SHIPINCHUAN", "SHIPINCHUAN::JZMediaMananger::handleMessage::HANDLER_PREPARE ::CURRENT_PLAYING_URL==null:: [ getCurrentJzvd = null] ");
                                }
                            }
                            // This return leaves handleMessage entirely, so no new player is
                            // created and the released one stays in the field.
                            return;
                        }
                        mediaPlayer = new DefaultMediaPlayer(ContextHolder.getContext());
                        mediaPlayer.setOnPreparedListener((VideoMediaPlayer.OnPreparedListener) JZMediaManager.this);
                        mediaPlayer.setOnBufferingUpdateListener((VideoMediaPlayer.OnBufferingUpdateListener) JZMediaManager.this);
                        mediaPlayer.setOnCompletionListener((VideoMediaPlayer.OnCompletionListener) JZMediaManager.this);
                        mediaPlayer.setScreenOnWhilePlaying(true);
                        mediaPlayer.setOnInfoListener((VideoMediaPlayer.OnInfoListener) JZMediaManager.this);
                        mediaPlayer.setOnSeekCompleteListener((VideoMediaPlayer.OnSeekCompleteListener) JZMediaManager.this);
                        mediaPlayer.setOnErrorListener((VideoMediaPlayer.OnErrorListener) JZMediaManager.this);
                        mediaPlayer.setOnVideoSizeChangedListener((VideoMediaPlayer.OnVideoSizeChangedListener) JZMediaManager.this);
                        // Looping and mute come from the static fields and isLooping at prepare
                        // time; later changes to them do not reach an already prepared player.
                        mediaPlayer.setLooping(CURRENT_PLING_LOOP || isLooping);
                        mediaPlayer.setMute(CURRENT_PLING_MUTE);
                        mediaPlayer.setDataSource(ContextHolder.getContext(), Uri.parse(CURRENT_PLAYING_URL), MAP_HEADER_DATA);
                        // Preparation runs asynchronously; the surface is attached only after this
                        // call has been made.
                        mediaPlayer.prepareAsync();
                        // The previous Surface is released before a new one is wrapped around the
                        // same saved texture, so each prepare leaves a single live Surface.
                        if (surface != null)
                            surface.release();
                        surface = new Surface(savedSurfaceTexture);
                        mediaPlayer.setSurface(surface);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    }
                    break;
                case HANDLER_RELEASE:
                    if (IS_DEBUG) {
                        if (CurrentPlayerHolder.getCurrentJzvd() != null) {
                            Log.d("SHIPINCHUAN", "SHIPINCHUAN::JZMediaMananger::handleMessage::HANDLER_RELEASE ::" + CURRENT_PLAYING_URL + " [" + CurrentPlayerHolder.getCurrentJzvd().hashCode() + "] ");
                        } else {
                            Log.d("SHIPINCHUAN", "SHIPINCHUAN::JZMediaMananger::handleMessage::HANDLER_RELEASE ::" + CURRENT_PLAYING_URL + " [ getCurrentJzvd = null] ");
                        }
                    }

                    // Releases whatever player the field holds without replacing it; the next
                    // prepare message builds a fresh one.
                    mediaPlayer.release();
                    break;
            }
        }
    }


    /*************以下为SurfaceTexture和VideoMediaPlayer的回调***************/
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, final int i, final int i1) {
        Log.i(TAG, "onSurfaceTextureAvailable [" + (CurrentPlayerHolder.getCurrentJzvd() != null ? CurrentPlayerHolder.getCurrentJzvd().hashCode() : "null") + "] ");
        if (IS_DEBUG) {
            if (CurrentPlayerHolder.getCurrentJzvd() != null) {
                Log.d("SHIPINCHUAN", "SHIPINCHUAN::JZMediaMananger::onSurfaceTextureAvailable:: [" + CurrentPlayerHolder.getCurrentJzvd().hashCode() + "] ");
            } else {
                Log.d("SHIPINCHUAN", "SHIPINCHUAN::JZMediaMananger::onSurfaceTextureAvailable:: [ getCurrentJzvd = null] ");
            }
        }
        // The first texture is kept and triggers a prepare. Any later texture is swapped for the
        // saved one by setting it on the static textureView, which must already be non-null by
        // then, so the video keeps using one texture.
        if (savedSurfaceTexture == null) {
            savedSurfaceTexture = surfaceTexture;
            prepare();
        } else {
            textureView.setSurfaceTexture(savedSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        Log.i(TAG, "onSurfaceTextureSizeChanged [" + (CurrentPlayerHolder.getCurrentJzvd() != null ? CurrentPlayerHolder.getCurrentJzvd().hashCode() : "null") + "] ");
        if (IS_DEBUG) {
            if (CurrentPlayerHolder.getCurrentJzvd() != null) {
                Log.d("SHIPINCHUAN", "SHIPINCHUAN::JZMediaMananger::onSurfaceTextureSizeChanged:: [" + CurrentPlayerHolder.getCurrentJzvd().hashCode() + "] ");
            } else {
                Log.d("SHIPINCHUAN", "SHIPINCHUAN::JZMediaMananger::onSurfaceTextureSizeChanged:: [ getCurrentJzvd = null] ");
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (IS_DEBUG) {
            if (CurrentPlayerHolder.getCurrentJzvd() != null) {
                Log.d("SHIPINCHUAN", "SHIPINCHUAN::JZMediaMananger::onSurfaceTextureDestroyed:: [" + CurrentPlayerHolder.getCurrentJzvd().hashCode() + "] ");
            } else {
                Log.d("SHIPINCHUAN", "SHIPINCHUAN::JZMediaMananger::onSurfaceTextureDestroyed:: [ getCurrentJzvd = null] ");
            }
        }
        // Returning false while a texture is saved tells the TextureView not to release it, so it
        // can be reattached later; true lets it be released once nothing is saved.
        return savedSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        if (IS_DEBUG) {
            if (CurrentPlayerHolder.getCurrentJzvd() != null) {
                Log.d("SHIPINCHUAN", "SHIPINCHUAN::JZMediaMananger::onSurfaceTextureUpdated:: [" + CurrentPlayerHolder.getCurrentJzvd().hashCode() + "] ");
            } else {
                Log.d("SHIPINCHUAN", "SHIPINCHUAN::JZMediaMananger::onSurfaceTextureUpdated:: [ getCurrentJzvd = null] ");
            }
        }
    }

    @Override
    public void onPrepared(final VideoMediaPlayer videoMediaPlayer) {
        Logger.d("TAG", "********==== onPrepared");
        if (IS_DEBUG) {
            if (CurrentPlayerHolder.getCurrentJzvd() != null) {
                Log.d("SHIPINCHUAN", "SHIPINCHUAN::JZMediaMananger::onPrepared:: [" + CurrentPlayerHolder.getCurrentJzvd().hashCode() + "] ");
            } else {
                Log.d("SHIPINCHUAN", "SHIPINCHUAN::JZMediaMananger::onPrepared:: [ getCurrentJzvd = null] ");
            }
        }
        // The view notification and the start call both run on mainThreadHandler's thread, in that
        // order.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (CurrentPlayerHolder.getCurrentJzvd() != null) {
                    if (IS_DEBUG) {
                        Log.d("SHIPINCHUAN", "SHIPINCHUAN::JZMediaMananger::onPrepared::postrun:: [" + CurrentPlayerHolder.getCurrentJzvd().hashCode() + "] ");
                    }
                    CurrentPlayerHolder.getCurrentJzvd().onPrepared();
                }
                if (IS_DEBUG) {
                    if (CurrentPlayerHolder.getCurrentJzvd() != null) {
                        Log.d("SHIPINCHUAN", "SHIPINCHUAN::JZMediaMananger::onPrepared::mediaPlayer.start():: [" + CurrentPlayerHolder.getCurrentJzvd().hashCode() + "] ");
                    } else {
                        Log.d("SHIPINCHUAN", "SHIPINCHUAN::JZMediaMananger::onPrepared::mediaPlayer.start():: [ getCurrentJzvd = null] ");
                    }
                }
                // Starts playback only if the callback came from the current player; if a later
                // prepare has replaced mediaPlayer meanwhile, the older player is not started.
                if (videoMediaPlayer == mediaPlayer)
                    mediaPlayer.start();
            }
        });
    }

    @Override
    public void onCompletion(VideoMediaPlayer videoMediaPlayer) {
        Logger.d("TAG", "********==== onCompletion");
        // Completion reaches the view as onAutoCompletion; nothing happens when no view is
        // registered.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (CurrentPlayerHolder.getCurrentJzvd() != null)
                    CurrentPlayerHolder.getCurrentJzvd().onAutoCompletion();
            }
        });
    }

    @Override
    public void onBufferingUpdate(VideoMediaPlayer videoMediaPlayer, final int percent) {
        // percent is final so the posted Runnable forwards the value seen when the callback fired.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (CurrentPlayerHolder.getCurrentJzvd() != null)
                    CurrentPlayerHolder.getCurrentJzvd().setBufferProgress(percent);
            }
        });
    }

    @Override
    public void onSeekComplete(VideoMediaPlayer videoMediaPlayer) {
        // Seek completion is forwarded unchanged to the current view on the handler thread.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (CurrentPlayerHolder.getCurrentJzvd() != null)
                    CurrentPlayerHolder.getCurrentJzvd().onSeekComplete();
            }
        });
    }

    @Override
    public boolean onError(VideoMediaPlayer videoMediaPlayer, final int what, final int extra) {
        Logger.d("TAG", "********==== onError");
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (CurrentPlayerHolder.getCurrentJzvd() != null)
                    CurrentPlayerHolder.getCurrentJzvd().onError(what, extra);
            }
        });
        // Returns true for every error, whatever the codes are; the view receives what and extra
        // on the handler thread.
        return true;
    }

    @Override
    public boolean onInfo(VideoMediaPlayer videoMediaPlayer, final int what, final int extra) {
        Logger.d("TAG", "********==== onInfo");
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (CurrentPlayerHolder.getCurrentJzvd() != null)
                    CurrentPlayerHolder.getCurrentJzvd().onInfo(what, extra);
            }
        });
        // Returns false for every info event, after posting it to the view.
        return false;
    }

    @Override
    public void onVideoSizeChanged(VideoMediaPlayer videoMediaPlayer, final int width, final int height, int sarNum, int sarDen) {
        // The size fields are written on the callback thread before the post, so getVideoSize
        // already returns them by the time the view is notified; sarNum and sarDen are ignored.
        currentVideoWidth = width;
        currentVideoHeight = height;
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (CurrentPlayerHolder.getCurrentJzvd() != null)
                    CurrentPlayerHolder.getCurrentJzvd().onVideoSizeChanged();
            }
        });
    }
}
