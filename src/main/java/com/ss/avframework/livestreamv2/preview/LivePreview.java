/*
 * Hosts a camera preview with effects. The constructor locks a work thread and a GL capture thread
 * from a pool, then builds a capture helper on the GL handler and an effect helper given both
 * handlers. Capture start and stop, pause, resume and teardown are posted to the work thread and
 * return at once; starting capture lazily creates a video track from the capture source, with the
 * effect filter manager as its processor and the render view as its sink. setDisplay builds a
 * render view from a view and flag bits and moves the track's sink to it. release queues teardown,
 * waits up to 500 ms for the work thread, then returns both threads to the pool and drops the
 * surface.
 */
package com.ss.avframework.livestreamv2.preview;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ss.avframework.engine.MediaEngineFactory;
import com.ss.avframework.engine.VideoTrack;
import com.ss.avframework.livestreamv2.RenderView;
import com.ss.avframework.livestreamv2.core.IPushFrameAfterCapture;
import com.ss.avframework.livestreamv2.filter.FilterManager;
import com.ss.avframework.livestreamv2.render.RenderViewFactory;
import com.ss.avframework.opengl.GLThread;
import com.ss.avframework.utils.AVLog;
import com.ss.avframework.utils.SafeHandlerThread;
import com.ss.avframework.utils.SafeHandlerThreadPoolExecutor;
import com.ss.avframework.utils.TransportContextUtils;

import java.nio.ByteBuffer;

/**
 * Implements the touch listener so setDisplay can register this object on the view; onTouch
 * returns false, so events are never consumed.
 */
public class LivePreview implements View.OnTouchListener {
    private static final String TAG = "LivePreview";

    // View Property flags
    public static long VIEW_FLAG_WITHOUT_CALLBACK = 1 << 0;
    /**
     * Each flag is a separate bit (1, 2, 4, 8, 16), so they combine with |; the whole value goes
     * to RenderViewFactory, and the fit and mirror bits are also tested in setDisplay.
     */
    public static long VIEW_FLAG_RENDER_WITH_FIT_MODE = 1 << 1;
    public static long VIEW_FLAG_RENDER_X_MIRROR = 1 << 2;
    public static long VIEW_FLAG_RENDER_Y_MIRROR = 1 << 3;
    public static long VIEW_FLAG_RENDER_BY_CANVAS = 1 << 4;

    private MediaEngineFactory mediaEngineFactory;
    protected VideoCaptureHelper mVideoCaptureHelper;
    protected EffectHelper mEffectHelper;

    private Context mContext;
    private SurfaceHolder mSurfaceHolder;
    private RenderView mRenderView;
    private SafeHandlerThread mWorkThread;
    private Handler mWorkThreadHandler;
    /**
     * Its handler drives the capture helper and is the GL handler of the effect helper.
     */
    private GLThread mVideoCaptureThread;
    private Handler mVideoCaptureHandler;
    private int mVideoCaptureWidth;
    private int mVideoCaptureHeight;
    private int mVideoCaptureFPS;
    private String mEffectPath;
    private AssetManager mAssetMgr;
    private Object mResourceFinder;
    /**
     * Created at most once, on the work thread, in creatVideoTrack and released there; setDisplay
     * also reads it from the calling thread to move sinks.
     */
    private VideoTrack mVideoTrack = null;

    /**
     * Threads are started before the helpers because both helpers take their handlers, and capture
     * is built before the effect helper.
     */
    public LivePreview(int width, int height, int fps, Context ctx, String effectPath, AssetManager assetManager, Object resourceFinder) {
        mVideoCaptureWidth  = width;
        mVideoCaptureHeight = height;
        mVideoCaptureFPS    = fps;
        mEffectPath = effectPath;
        mAssetMgr = assetManager;
        mResourceFinder = resourceFinder;

        // The field has no initializer, so a factory is always created here.
        if (mediaEngineFactory == null) {
            mediaEngineFactory = MediaEngineFactory.create();
        }

        mContext = ctx;
        TransportContextUtils.initContext(ctx.getApplicationContext());

        // Locked from a pool; release hands both threads back with unlockThread.
        mWorkThread = SafeHandlerThreadPoolExecutor.lockThread("LivePreviewWorkThread");
        mWorkThread.start();
        mWorkThreadHandler = mWorkThread.getHandler();

        mVideoCaptureThread = SafeHandlerThreadPoolExecutor.lockGLThread("LivePreviewVideoCaptureThread");
        mVideoCaptureThread.start();
        mVideoCaptureHandler = mVideoCaptureThread.getHandler();

        initVideoCapture(mVideoCaptureWidth,mVideoCaptureHeight,mVideoCaptureFPS);
        initEffectHelper();
    }

    /**
     * Does nothing once a track exists. The processor and the render sink are attached only when
     * both the track and a filter manager exist; a render view set later is attached by
     * setDisplay.
     */
    private void creatVideoTrack() {
        if (mVideoTrack == null) {
            if (mVideoCaptureHelper != null) {
                mVideoTrack = mediaEngineFactory.createVideoTrack(mVideoCaptureHelper.getVideoCapture());
            }

            if (mVideoTrack !=null && mEffectHelper != null && mEffectHelper.getVideoFilterMgr() != null) {
                mVideoTrack.setVideoProcessor(mEffectHelper.getVideoFilterMgr());
                mVideoTrack.addVideoSink(mRenderView);
            }
        }
    }

    // take a thread dump of ANR if needed
    public static void dumpJavaThreadStackIfNeed(Thread thread, String tagPrefix) {
        // The header line looks like {status:RUNNABLE,id:12,name:LivePreviewWorkThread}, logged
        // through both log calls.
        if (null == thread)
            return;
        StringBuffer sb = new StringBuffer();
        sb.append("{").append("status:");
        sb.append(thread.getState());
        sb.append(",id:");
        sb.append(thread.getId());
        sb.append(",name:");
        sb.append(thread.getName());
        sb.append("}");
        // With tagPrefix "LivePreview" every line goes under the tag "LivePreview.ANR".
        String topTag = tagPrefix + ".ANR";
        AVLog.iow(topTag, sb.toString());
        AVLog.w(topTag, sb.toString());

        // Each frame is logged as its own line, such as "    at a.B.run(B.java :40)"; any
        // Throwable while reading the stack is swallowed, so a dump never throws into release.
        try {
            StackTraceElement[] stacks = thread.getStackTrace();
            sb.setLength(0);
            for (StackTraceElement stack : stacks) {
                sb.append("    at ");
                sb.append(stack.getClassName());
                sb.append(".");
                sb.append(stack.getMethodName());
                sb.append("(");
                sb.append(stack.getFileName());
                sb.append(" :");
                sb.append(stack.getLineNumber());
                sb.append(")");

                String tag = tagPrefix + ".ANR";
                AVLog.iow(tag, sb.toString());
                AVLog.w(tag, sb.toString());
                sb.setLength(0);
            }
        } catch (Throwable e) {
        }
    }

    private void initEffectHelper() {
        mEffectHelper = new EffectHelper(mWorkThreadHandler, mVideoCaptureHandler, mContext,
                mEffectPath, mAssetMgr, mResourceFinder);
        // The effect is sized to the capture size held at construction, with fixed stereo audio at
        // 44100 Hz.
        mEffectHelper.init(mVideoCaptureWidth, mVideoCaptureHeight, 2, 44100);
    }
    private void initVideoCapture(int width, int height, int fps) {
        mVideoCaptureHelper = new VideoCaptureHelper(mVideoCaptureHandler, mContext);
        mVideoCaptureHelper.init(width, height, fps);
    }

    /**
     * A no-op when there is no render view; otherwise the holder is cleared and the view released
     * and nulled.
     */
    private void releaseSurface() {
        if (mRenderView != null) {
            mSurfaceHolder = null;
            mRenderView.release();
            mRenderView = null;
        }
    }

    /**
     * Each call builds a new pusher bound to this preview; nothing here keeps it.
     */
    public IPushFrameAfterCapture createControlPushFrameAfterCapture(int width, int height) {
        LivePreviewPushFrameAfterCapture pusher = new LivePreviewPushFrameAfterCapture(this, width, height);
        AVLog.iod(TAG, "createPushFrameAfterCapture, width: " + width + " height: " + height);
        return pusher;
    }

    public EffectHelper getEffectHelper() {
        return mEffectHelper;
    }

    public RenderView getRenderView(){
        return mRenderView;
    }

    public int getVideoCaptureFPS() {
        return mVideoCaptureFPS;
    }

    /**
     * Returns null once release has cleared the capture helper on the work thread.
     */
    public Handler getVideoCaptureHandler() {
        if (mVideoCaptureHelper != null) {
            return mVideoCaptureHandler;
        }

        return null;
    }

    public int getVideoCaptureHeight() {
        return mVideoCaptureHeight;
    }

    public VideoCaptureHelper getVideoCaptureHelper(){
        return mVideoCaptureHelper;
    }

    public int getVideoCaptureWidth() {
        return mVideoCaptureWidth;
    }

    public FilterManager getVideoFilterMgr() {
        if (mEffectHelper != null) {
            return mEffectHelper.getVideoFilterMgr();
        }
        return null;
    }

    public Handler getWorkThreadHandler() {
        return mWorkThreadHandler;
    }

    /**
     * Capture and the effect are paused together in one task on the work thread, after any earlier
     * posted work.
     */
    public void pause() {
        AVLog.iod(TAG, "pause");
        mWorkThreadHandler.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (null != mVideoCaptureHelper) {
                    mVideoCaptureHelper.pause();
                }
                if (mEffectHelper != null) {
                    mEffectHelper.getVideoFilterMgr().pauseEffect();
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    public void pushVideoFrame(ByteBuffer data, int width, int height, int rotation, long time) {
        // Copied into a local so a release that nulls the field between the check and the call
        // cannot cause a null dereference.
        VideoCaptureHelper helper = mVideoCaptureHelper;
        if (helper != null) {
            helper.pushVideoFrame(data, width, height, rotation, time);
        }
    }

    /**
     * Teardown runs as one work-thread task; this method then blocks the caller for at most about
     * 500 ms before freeing the threads.
     */
    public void release() {
        AVLog.iod(TAG, "release");
        mWorkThreadHandler.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (mVideoTrack != null) {
                    // The processor is detached before the track is released, then the effect
                    // helper and the capture helper are released and nulled in that order.
                    mVideoTrack.setVideoProcessor(null);
                    mVideoTrack.release();
                    mVideoTrack = null;
                }
                if (mEffectHelper != null) {
                    // EffectHelper.release itself posts its work, so that part runs as a later
                    // task on the same work thread.
                    mEffectHelper.release();
                    mEffectHelper = null;
                }
                if (mVideoCaptureHelper != null) {
                    mVideoCaptureHelper.release();
                    mVideoCaptureHelper = null;
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });

        // wait up to 500 ms for the work thread to reach this point; dump its stack on timeout
        final Object quitFence = new Object();
        final boolean[] timeout = {true};
        // The fence task is posted while this thread holds quitFence, so it cannot clear the flag
        // and notify until wait below has released the monitor.
        synchronized (quitFence) {
            mWorkThreadHandler.post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    synchronized (quitFence) {
                        timeout[0] = false;
                        quitFence.notifyAll();
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
            try {
                // Wakes on notifyAll or after 500 ms; timeout[0] still true means the work thread
                // had not reached the fence, and its stack is logged.
                quitFence.wait(500);
                if (timeout[0]) {
                    if (mWorkThreadHandler.getLooper() != null) {
                        Thread thread = mWorkThreadHandler.getLooper().getThread();
                        if (thread != null)
                            dumpJavaThreadStackIfNeed(thread, "LivePreview");
                    }
                }

            } catch (InterruptedException e) {
            }
        }

        // Both threads go back to the pool whether or not the fence was reached, and the surface
        // is dropped on the calling thread.
        SafeHandlerThreadPoolExecutor.unlockThread(mWorkThread);
        SafeHandlerThreadPoolExecutor.unlockThread(mVideoCaptureThread);
        releaseSurface();
    }

    /**
     * Resumes capture and the effect in one posted task, mirroring pause.
     */
    public void resume() {
        AVLog.iod(TAG, "resume");
        mWorkThreadHandler.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (null != mVideoCaptureHelper) {
                    mVideoCaptureHelper.resume();
                }
                if (mEffectHelper != null) {
                    mEffectHelper.getVideoFilterMgr().resumeEffect();
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * A null view only drops the current render view and surface. Example: flags 10 (fit mode 2
     * plus Y mirror 8) gives setFitMode(true), setMirror(false, true) and setMirror(true, false).
     */
    public void setDisplay(View view, long flags) {
        AVLog.iod(TAG, "setDisplay, view: " + view + " flags: " + flags);
        if (view == null){
            releaseSurface();
            return;
        }

        RenderView renderView = RenderViewFactory.createRenderView(flags, view, null, null);
        if ((flags & VIEW_FLAG_RENDER_WITH_FIT_MODE) != 0) {
            renderView.setFitMode(true);
        } else {
            renderView.setFitMode(false);
        }

        if ((flags & VIEW_FLAG_RENDER_X_MIRROR) != 0) {
            // The second argument separates the X mirror bit (true) from the Y mirror bit (false);
            // both calls are always made, so each bit is set or cleared explicitly.
            renderView.setMirror(true, true);
        } else {
            renderView.setMirror(false, true);
        }

        if ((flags & VIEW_FLAG_RENDER_Y_MIRROR) != 0) {
            renderView.setMirror(true, false);
        } else {
            renderView.setMirror(false, false);
        }

        // A holder is kept only for a SurfaceView; other views leave the previous holder in place.
        if (view instanceof SurfaceView) {
            mSurfaceHolder = ((SurfaceView) view).getHolder();
        }
        // The old view is released only after its replacement is built. A track already made
        // swaps its sink to the new view.
        if (mRenderView != null){
            if (mVideoTrack != null) {
                mVideoTrack.removeVideoSink(mRenderView);
            }
            mRenderView.release();
        }
        mRenderView = renderView;
        if (mVideoTrack != null) {
            mVideoTrack.addVideoSink(mRenderView);
        }
        view.setOnTouchListener(this);

    }

    /**
     * Only the stored value changes; capture and the effect set up in the constructor are not
     * reconfigured.
     */
    public void setVideoCaptureFPS(int vcFPS) {
        mVideoCaptureFPS = vcFPS;
    }

    public void setVideoCaptureHeight(int vcHeight) {
        mVideoCaptureHeight = vcHeight;
    }

    public void setVideoCaptureWidth(int vcWidth) {
        mVideoCaptureWidth = vcWidth;
    }

    /**
     * Returns the helper's immediate 0, or -1 with an error log once release has cleared the
     * effect helper.
     */
    public int startAudioPlayer() {
        if (mEffectHelper != null) {
            return mEffectHelper.startAudioPlayer();
        }
        if (mEffectHelper == null )
            AVLog.ioe(TAG, "mEffectHelper is null, can't start Audio Player!");

        return -1;
    }

    /**
     * The track is created before capture starts, in the same task, so the processor and sink are
     * in place for the first frames.
     */
    public void startVideoCapture() {
        AVLog.iod(TAG, "startVideoCapture");
        mWorkThreadHandler.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                creatVideoTrack();
                if (null != mVideoCaptureHelper) {
                    mVideoCaptureHelper.start();
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * Same contract as startAudioPlayer: the helper's 0, or -1 and a log when there is no effect
     * helper.
     */
    public int stopAudioPlayer() {
        if (mEffectHelper != null) {
            return mEffectHelper.stopAudioPlayer();
        }
        if (mEffectHelper == null )
            AVLog.ioe(TAG, "mEffectHelper is null, can't stop Audio Player!");

        return -1;
    }

    /**
     * Stops capture only; the track and the effect stay until release.
     */
    public void stopVideoCapture() {
        AVLog.iod(TAG, "stopVideoCapture");
        mWorkThreadHandler.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (null != mVideoCaptureHelper) {
                    mVideoCaptureHelper.stop();
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
