/*
 * Feeds video frames from one of several sources into a VideoTrack: the front or back camera,
 * textures the caller pushes, a timer-driven "radio" texture filled from an image or cleared, or a
 * timer-driven replay of the camera's last OES texture. Control calls (start, stop,
 * switchVideoCapture) are posted to the work handler, which owns the Status state machine. GL
 * work, camera opening and closing and the radio timer run on the GL handler, often through
 * blocking invokes from the work thread. Every frame funnels through onProcessVideoFrame, which
 * checks its device id against the current mode, forwards it and feeds processReport.
 * processReport reports frame-interval timeouts and, by consuming the start/switch timestamps
 * queued in mQueue, the latency to the first frame.
 */
package com.ss.avframework.livestreamv2.modularization.effectcapturer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Bundle;
import android.os.Handler;
import android.util.AndroidRuntimeException;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ss.avframework.buffer.GlTextureFrameBuffer;
import com.ss.avframework.buffer.TextureBufferImpl;
import com.ss.avframework.buffer.VideoFrame;
import com.ss.avframework.capture.video.VideoCapturer;
import com.ss.avframework.engine.MediaEngineFactory;
import com.ss.avframework.engine.VideoProcessor;
import com.ss.avframework.engine.VideoSink;
import com.ss.avframework.engine.VideoTrack;
import com.ss.avframework.livestreamv2.capture.CameraVideoCapturer;
import com.ss.avframework.livestreamv2.control.IVideoCapturerControl;
import com.ss.avframework.livestreamv2.filter.ve.LiveAlgorithmParam;
import com.ss.avframework.livestreamv2.modularization.VideoTrackSourceFromJava;
import com.ss.avframework.opengl.GlUtil;
import com.ss.avframework.opengl.RendererCommon;
import com.ss.avframework.utils.AVLog;
import com.ss.avframework.utils.MiscUtils;
import com.ss.avframework.utils.ThreadUtils;
import com.ss.avframework.utils.TimeUtils;
import com.ss.avframework.utils.VideoFrameStatics;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Capturer whose mode is the integer in mVideoCaptureDevice: 1 front camera, 2 back camera, 4
 * external pushed textures, 5 radio texture and 100 last-camera-frame replay. Fields touched by GL
 * calls are meant to be used from the GL handler's thread. Status changes are driven from the work
 * handler's thread.
 */
@NBSInstrumented
class VideoCaptureLite extends VideoCapturer implements IEffectCapturer.IVideoCameraISP {
    private final String TAG = "VideoCaptureLite";
    /**
     * Camera OES texture id, created lazily on the GL thread by onOpenCamera and kept across
     * camera reopens. Last-camera-frame replay reuses it. 0 means no texture, and release deletes
     * it and resets it to 0.
     */
    private int mOesTexture = 0;
    /**
     * Set only when no MediaEngineFactory is given. Frames then go to this crop/scaler instead of
     * the base class onFrame.
     */
    private VideoTrackSourceFromJava.VideoFrameCropAndScalier mVideoCropAndScale;
    private VideoTrack mVideoTrack;
    /**
     * Geometry of the last camera texture frame, recorded by onCameraFrame so
     * onWrapperLastCamFrame can rewrap the same OES texture. A width or height of 0 means none was
     * seen, and the configured capture size is used instead.
     */
    private Matrix mLastCameraBufferMatrix;
    private int mLastCameraBufferWidth;
    private int mLastCameraBufferHeight;
    private TextureBufferImpl mLastCameraBuffer;
    /**
     * Set by toRadioMode only when the mode being left is a camera mode. In mode 100 it makes the
     * timer replay the camera texture instead of the radio texture.
     */
    private boolean mNeedCopyCameraFrame;
    /**
     * mRadioBuffer wraps the RGBA texture of mRadioFrameBuffer. Both are created once, at the
     * configured capture size, by onLoadTextureBuffer on the GL thread, and freed in release.
     */
    private TextureBufferImpl mRadioBuffer;
    private GlTextureFrameBuffer mRadioFrameBuffer;
    /**
     * Self-rescheduling GL-thread task that emits one synthetic frame per tick. It is created once
     * and reused by every call to toRadioMode.
     */
    private Runnable mTriggerRadioFrame;
    private final EffectCapturerBuilder mCfg;
    /**
     * State machine that notifies the observer. Transitions are made on the work thread, including
     * errors raised by the camera observer.
     */
    private final Status mStatus;
    private int mAdaptedWidth;
    private int mAdaptedHeight;
    /**
     * Frame rate that paces the radio timer. It defaults to the configured capture fps, or 30 when
     * that is not positive, until adaptOutputFormat overwrites it.
     */
    private int mAdaptedFps;
    private final EffectCaptureReporter mReport;
    /**
     * mAdaptedRealFps is handed to the Java video source when there is no engine. mCaptureRealFps
     * counts radio ticks and pushed frames.
     */
    private VideoFrameStatics mAdaptedRealFps;
    private VideoFrameStatics mCaptureRealFps;
    private Handler mWorkHandler;
    private Handler mGLHandler;
    private CameraVideoCapturer mCameraVideoCapture;
    /**
     * Current mode id, as listed on the class. It is changed only by the to* mode methods on the
     * work thread.
     */
    private int mVideoCaptureDevice;

    /**
     * Timestamp of the last frame accepted by processReport. 0 means none since construction or
     * the last stop.
     */
    private long mLastTimestampUs;
    /**
     * Device id of the stream as last seen by processReport. -1 means no frame since start or
     * stop, which marks the next frame as the first.
     */
    private int mVideoStreamDeviceId = -1;

    /**
     * Device id of the previous frame, reported together with an interval timeout so the report
     * names both sides of the gap.
     */
    private int mLastDeviceId = -1;

    /**
     * Wall-clock time in ms at which a start or device switch was requested. It is kept until the
     * first frame of the new device arrives.
     */
    class ReportInfo {
        public long mNowMs;

        ReportInfo(long nowMs) {
            mNowMs = nowMs;
            AVLog.iod(TAG, "Add " + this);
        }

        @Override
        public String toString() {
            return "ReportInfo{" +
                    "mNowMs=" + mNowMs +
                    '}';
        }
    }

    /**
     * FIFO of pending ReportInfo entries. onSwitchVideoCapture appends on the work thread and
     * onProcessFrameReport removes on the GL thread, so both lock on the list. onStop clears it.
     */
    private ArrayList<ReportInfo> mQueue;

    /**
     * When the time interval exceeds this value,
     * a timeout will be triggered and reported through the reporter.
     * <p>
     * Value is us, never less than 66ms.
     */
    private final long mAllowMaxFrameIntervalUs;

    VideoCaptureLite(Handler workHandler,
                     Handler glHandler,
                     EffectCapturerBuilder cfg,
                     EffectCapturerObserver observer,
                     MediaEngineFactory engine,
                     EffectCaptureReporter reporter) {
        mGLHandler = glHandler;
        mWorkHandler = workHandler;
        mVideoCaptureDevice = cfg.getVideoCaptureDevice();

        mCfg = cfg;
        mStatus = new Status(observer);

        {
            // The configured limit is clamped up to 66 ms and then converted to microseconds. For
            // example, 30 becomes 66 and then 66000 us, while 200 becomes 200000 us.
            long allowMaxInterval = mCfg.getAllowMaxVideoFrameIntervalMs();
            if (allowMaxInterval < 66) {
                allowMaxInterval = 66;
            }
            mAllowMaxFrameIntervalUs = allowMaxInterval * 1000;
        }
        mReport = reporter;

        mQueue = new ArrayList<>();

        mAdaptedFps = cfg.getCaptureFps() > 0 ? cfg.getCaptureFps() : 30;

        mCaptureRealFps = new VideoFrameStatics(1000 / 1);
        mAdaptedRealFps = new VideoFrameStatics(1000 / 1);

        // With an engine, the engine builds the track with this capturer as source, and frames
        // reach the track through the base onFrame. Without one, a Java-side source is used, and
        // its crop/scaler receives frames and counts adapted fps into mAdaptedRealFps.
        if (engine != null) {
            mVideoTrack = engine.createVideoTrack(this, MiscUtils.getUUID("VideoCaptureLite"));
        } else {
            VideoTrackSourceFromJava videoSource = new VideoTrackSourceFromJava(this, MiscUtils.getUUID("VideoCaptureLite"), mAdaptedRealFps);
            mVideoCropAndScale = videoSource.getCropAndScalier();
            mVideoTrack = videoSource;
        }
        // Construction fails outright when no track could be built, so every later method can
        // assume a track until release clears it.
        if (mVideoTrack == null) {
            throw new AndroidRuntimeException("Create VideoTrack failed.");
        }
    }

    /**
     * The runtime type of the default picks the JSON getter. A missing key returns the default,
     * for example "enableWideFov" absent with default true returns true. A present key with the
     * wrong type makes the getter throw, and defaults of any type other than Integer or Boolean
     * throw at once; toCameraBundle catches both.
     */
    @SuppressWarnings("unchecked")
    private static <T> T getJsonValue(String key, JSONObject json, T v) throws Exception {
        if (v instanceof Integer) {
            return json.has(key) ? (T) (Object) json.getInt(key) : v;
        } else if (v instanceof Boolean) {
            return json.has(key) ? (T) (Object) json.getBoolean(key) : v;
        } else {
            throw new UnsupportedOperationException("BUG");
        }
    }

    /**
     * Camera mode covers both lenses, ids 1 and 2.
     */
    private boolean isCameraMode() {
        return mVideoCaptureDevice == 2 ||
                mVideoCaptureDevice == 1;
    }

    private boolean isExternMode() {
        return mVideoCaptureDevice == 4;
    }

    private boolean isLastCamFrameMode() {
        return mVideoCaptureDevice == 100;
    }

    /**
     * Mode 100 counts as radio mode because both are produced by the same timer in
     * onAutoRadioFrame.
     */
    private boolean isRadioMode() {
        return mVideoCaptureDevice == 5 || isLastCamFrameMode();
    }

    /**
     * Runs on the GL thread from mTriggerRadioFrame. It emits one frame and posts itself again.
     * The chain ends as soon as the mode stops being a radio mode or the status is neither
     * starting nor started, for example after onStop.
     */
    private void onAutoRadioFrame() {
        if (isRadioMode() && (mStatus.isStarting() || mStatus.isStarted())) {
            long startMs = System.currentTimeMillis();

            // Replay path: a fresh TextureBufferImpl is wrapped around the camera OES texture on
            // each tick and sent as device 100. Otherwise the radio texture is sent as device 5.
            if (isLastCamFrameMode() && mNeedCopyCameraFrame) {
                onWrapperLastCamFrame();
                onProcessVideoFrame(mLastCameraBuffer, mLastCameraBuffer.getWidth(), mLastCameraBuffer.getHeight(), 0,
                        getCurrentTimestampUs(), 100);
            } else {
                // A radio frame with no image loaded yet gets a lazily created, cleared texture.
                if (mRadioBuffer == null) {
                    onLoadTextureBuffer(null);
                }
                onProcessVideoFrame(mRadioBuffer, mRadioBuffer.getWidth(), mRadioBuffer.getHeight(), 0,
                        getCurrentTimestampUs(), 5);
            }
            mCaptureRealFps.add();
            // Delay to the next tick is the frame period minus the time this tick took. At 30 fps,
            // 1000/30 is 33 ms, so an 8 ms tick schedules the next one in 25 ms. A tick longer
            // than the period gives a negative delay, which Handler treats as no delay.
            long space = 1000 / mAdaptedFps - (System.currentTimeMillis() - startMs);
            mGLHandler.postDelayed(mTriggerRadioFrame, space);
        }
    }

    /**
     * Called through CameraWrapper for each camera frame. Texture frames record their matrix and
     * size for later replay. The back-camera flag becomes device id 2, and front becomes 1.
     */
    private int onCameraFrame(VideoFrame.Buffer buffer, int width, int height, int rotation, long timestampUs, boolean backCam) {
        if (buffer instanceof TextureBufferImpl) {
            mLastCameraBufferMatrix = ((TextureBufferImpl) buffer).getTransformMatrix();
            mLastCameraBufferWidth = width;
            mLastCameraBufferHeight = height;
        }
        return onProcessVideoFrame(buffer, width, height, rotation, timestampUs,
                backCam ? 2 : 1);
    }

    /**
     * Uploads the bitmap into fb's texture at level 0 and leaves GL_TEXTURE_2D unbound. Null or
     * recycled bitmaps are skipped. It must run on the GL thread.
     */
    private void onLoadBitmap(Bitmap bitmap, GlTextureFrameBuffer fb) {
        if (bitmap != null && !bitmap.isRecycled()) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, fb.getTextureId());
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

    /**
     * Accepts null, a file path String or a Bitmap. Null clears the radio texture. An image is
     * uploaded only if its size equals the configured capture size exactly: with a 720x1280
     * config, a 720x1280 image loads and a 1280x720 one is logged and leaves the texture
     * unchanged. The frame buffer keeps the size it had when first created.
     */
    private void onLoadTextureBuffer(Object obj) {
        int width, height;
        width = mCfg.getCaptureWidth();
        height = mCfg.getCaptureHeight();

        if (mRadioFrameBuffer == null) {
            mRadioFrameBuffer = new GlTextureFrameBuffer(GLES20.GL_RGBA);
            mRadioFrameBuffer.setSize(width, height);
        }

        if (mRadioBuffer == null) {
            Matrix matrix = new Matrix();
            matrix.reset();
            mRadioBuffer = new TextureBufferImpl(width, height, VideoFrame.TextureBuffer.Type.RGB, mRadioFrameBuffer.getTextureId(),
                    matrix, new TextureBufferImpl.ToI420Interface() {
                @Override
                public VideoFrame.I420Buffer toI420(VideoFrame.TextureBuffer buffer) {
                    return null;
                }
            }, null);
        }
        Bitmap bitmap = null;
        // Only a bitmap decoded here is recycled after upload. A Bitmap passed in by the caller
        // stays owned by the caller.
        boolean recycle = false;
        if (obj != null) {
            if (obj instanceof String) {
                String path = (String) obj;
                bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path);
                if (bitmap != null) {
                    // Flip vertically for the GL texture orientation.
                    Matrix m1 = new Matrix();
                    m1.setScale(1, -1);
                    Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m1, true);
                    // The decoded bitmap is freed once the flipped copy exists, so only one
                    // full-size copy remains afterwards.
                    bitmap.recycle();
                    bitmap = bitmap2;
                    recycle = true;
                }
            } else if (obj instanceof Bitmap) {
                bitmap = (Bitmap) obj;
            }
            if (bitmap != null && bitmap.getWidth() == width && bitmap.getHeight() == height) {
                onLoadBitmap(bitmap, mRadioFrameBuffer);
                if (recycle) {
                    bitmap.recycle();
                }
            } else if (bitmap != null) {
                AVLog.ioe(TAG, "Invalid bitmap {w=" + bitmap.getWidth() + ",h=" + bitmap.getHeight() + "} VS {w=" +
                        width + ",h=" + height + "}");
            } else {
                AVLog.ioe(TAG, "Invalid Radio image.");
            }
        } else {
            // With no image, the radio frame buffer is cleared to the current GL clear color and
            // flushed, then the default frame buffer is rebound.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mRadioFrameBuffer.getFrameBufferId());
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glFlush();
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    /**
     * Must run on the GL thread, which openCamera ensures. Any open camera is stopped and released
     * first, so at most one exists. The OES texture is created on first use, and the camera starts
     * at the configured capture size and fps.
     */
    private void onOpenCamera(boolean front) throws Exception {
        if (Thread.currentThread() != mGLHandler.getLooper().getThread()) {
            throw new IllegalArgumentException("Wrong thread.");
        }
        if (mCameraVideoCapture != null) {
            mCameraVideoCapture.stop();
            mCameraVideoCapture.release();
            mCameraVideoCapture = null;
        }
        if (mOesTexture < 1) {
            mOesTexture = GlUtil.generateTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
            if (mOesTexture < 1) {
                throw new IllegalArgumentException("Create oes texture failed.");
            }
        }
        String extraCameraSettings = mCfg.getCameraBundle();
        // Camera errors are reposted to the work thread so Status transitions stay on that thread.
        // Info, start and stop events are not acted on.
        VideoCapturerObserver observer = new VideoCapturerObserver() {
            @Override
            public void onVideoCaptureInfo(int code, int extra1, int extra2, String msg) {
            }

            @Override
            public void onVideoCaptureError(final int code, final Exception e) {
                mWorkHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mStatus.toError(code, e);
                    }
                });
            }

            @Override
            public void onVideoCaptureStarted() {
            }

            @Override
            public void onVideoCaptureStopped() {
            }
        };
        // A null camera settings string becomes "{}", which gives every bundle key its default
        // value.
        Bundle cameraBundle = toCameraBundle(extraCameraSettings != null ? extraCameraSettings : "{}");
        mCameraVideoCapture = new CameraWrapper(mGLHandler, front, observer, mCfg.getContext(), mOesTexture, cameraBundle);
        mCameraVideoCapture.start(mCfg.getCaptureWidth(), mCfg.getCaptureHeight(), mCfg.getCaptureFps());
    }

    /**
     * Pops the oldest queued start/switch entry whenever the device id changes. Latency is
     * reported only for the first frame after a start or stop, when noFirstFrame is true; for
     * later switches the entry is dropped unreported. For example, start requested at 1000 ms and
     * a first frame at 1350 ms reports 350.
     */
    private void onProcessFrameReport(boolean noFirstFrame, int deviceId) {
        ReportInfo report = null;
        // The size check outside the lock avoids locking when the queue is empty. The emptiness is
        // checked again under the lock because the work thread may clear or change the list
        // between the two checks.
        if (mQueue.size() > 0) {
            synchronized (mQueue) {
                if (!mQueue.isEmpty()) {
                    report = mQueue.remove(0);
                } else {
                    AVLog.ioe(TAG, "report frame event exception is First (" + noFirstFrame + ")");
                    return;
                }
            }
        }
        if (noFirstFrame && report != null && mReport != null) {
            long nowMs = System.currentTimeMillis();
            long diffMs = nowMs - report.mNowMs;
            AVLog.iod(TAG, "isFirstFrame " + noFirstFrame + " info:" + report.toString() + " diffMs " + diffMs +
                    " queue size " + mQueue.size());
            mReport.reportVideoFrameFirstElapseMs((int) diffMs, deviceId);
        }
    }

    /**
     * Returns -1 when not starting or started, or when the frame's device id does not fit the
     * current mode. An unknown id throws. onlyNotifyViewer is true for camera, external and replay
     * frames and false for radio frames (id 5). It matters only on the crop/scaler path.
     */
    private int onProcessVideoFrame(VideoFrame.Buffer buffer, int width, int height, int rotation, long timestampUs, int deviceId) {
        if (mStatus.isStarted() || mStatus.isStarting()) {
            boolean isCameraFrame = deviceId == 2 ||
                    deviceId == 1;
            boolean onlyNotifyViewer = isCameraFrame || deviceId == 4
                    || deviceId == 100;
            if (isCameraFrame) {
                if (!isCameraMode()) {
                    AVLog.logToIODevice(Log.ERROR, TAG, "Invalid camera frame at non-camera mode", null);
                    return -1;
                }
            } else if (deviceId == 5) {
                if (!isRadioMode()) {
                    AVLog.logToIODevice(Log.ERROR, TAG, "Invalid frame at non-radio mode", null);
                    return -1;
                }
            } else if (deviceId == 4) {
                if (!isExternMode()) {
                    AVLog.logToIODevice(Log.ERROR, TAG, "Invalid frame at non-extern mode", null);
                    return -1;
                }
            } else if (deviceId == 100) {
                if (!isLastCamFrameMode()) {
                    AVLog.logToIODevice(Log.ERROR, TAG, "Invalid frame at non-extern mode", null);
                    return -1;
                }
            } else {
                throw new AndroidRuntimeException("Invalid mode " + deviceId);
            }

            // With the crop/scaler the result comes from it, otherwise from the base class.
            // Reporting runs after forwarding, whatever the result.
            int ret;
            if (mVideoCropAndScale != null) {
                ret = mVideoCropAndScale.onFrame(buffer, width, height, rotation, timestampUs, onlyNotifyViewer);
            } else {
                ret = onFrame(buffer, width, height, rotation, timestampUs);
            }
            processReport(timestampUs, deviceId);
            return ret;
        } else {
            return -1;
        }
    }

    /**
     * Runs on the work thread after start has moved the status to starting. It applies the
     * requested format, then switches to the configured device, which moves the status to started
     * or to error.
     */
    private void onStart(int width, int height, int fps, long startNowMs) {
        adaptOutputFormat(width, height, fps);
        onSwitchVideoCapture(mVideoCaptureDevice, startNowMs);
    }

    /**
     * The status passes through stopped to idle at once, so a later start is accepted. Reporting
     * state is reset synchronously on the GL thread so the next start's first frame counts as
     * first. The camera is closed later by a queued GL task, and the radio timer ends on its next
     * tick.
     */
    private void onStop() {
        mStatus.toStopped();
        mStatus.toIdle();
        ThreadUtils.invokeAtFrontUninterruptibly(mGLHandler, new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    mVideoStreamDeviceId = -1;
                    mLastTimestampUs = 0;
                    mQueue.clear();
                }
            }
        });
        mGLHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCameraVideoCapture != null) {
                    CameraVideoCapturer tmp = mCameraVideoCapture;
                    if (tmp != null) {
                        tmp.stop();
                        tmp.release();
                        mCameraVideoCapture = null;
                    }
                }
            }
        });
    }

    /**
     * In the error state nothing switches, and the error is raised again until stop and start. The
     * ReportInfo is queued before the switch so the new device's first frame finds it.
     */
    private void onSwitchVideoCapture(int deviceId, long startNowMs) {
        if (mStatus.isError()) {
            mStatus.toError(0, new Exception("VideoCapture error, please invoke stop and start after"));
            return;
        }
        synchronized (mQueue) {
            mQueue.add(new ReportInfo(startNowMs));
        }
        switch (deviceId) {
            case 5:
                toRadioMode(deviceId);
                break;
            case 4:
                toExtern(deviceId);
                break;
            case 1:
                toCamFront(deviceId);
                break;
            case 2:
                toCamBack(deviceId);
                break;
            case 100:
                toLastCamFrameMode(deviceId);
                break;
            default:
                mStatus.toError(-1, new Exception("Invalid video capture deivce " + deviceId));
                break;
        }
    }

    /**
     * Runs on the GL thread. It attaches the texture to a temporary frame buffer, reads RGBA
     * pixels and copies the raw bytes into an ARGB_8888 bitmap. With no format, the Bitmap is
     * returned. With a format, it is written at quality 70 to the app files directory, named by
     * the current microsecond timestamp, and the path String is returned. Every failure calls
     * cb.onError and returns null.
     */
    private Object onTextureConvert(Bitmap.CompressFormat fmt, VideoFrame.TextureBuffer buffer, IEffectCapturer.ISnapshotCallback cb) {
        int width = buffer.getWidth();
        int height = buffer.getHeight();
        int[] framebuffers = new int[1];
        GLES20.glGenFramebuffers(1, framebuffers, 0);
        final int frameBuffer = framebuffers[0];
        if (frameBuffer < 1) {
            cb.onError(-1, new Exception("glGenFramebuffers error(" + GLES20.glGetError() + ")"));
            return null;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                buffer.getType().getGlTarget(), buffer.getTextureId(), 0);
        // Four bytes per pixel: a 720x1280 texture needs 3,686,400 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(width * height * 4);
        GLES20.glReadPixels(0, 0, buffer.getWidth(), buffer.getHeight(), GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, byteBuffer);
        try {
            GlUtil.checkAnyGLES2Error("glReadPixels error.");
        } catch (Exception e) {
            // The temporary frame buffer is unbound and deleted on the error path too, so no GL
            // object is left behind.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glDeleteFramebuffers(1, framebuffers, 0);
            cb.onError(-1, e);
            return null;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDeleteFramebuffers(1, framebuffers, 0);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.copyPixelsFromBuffer(byteBuffer);
        if (fmt != null) {
            FileOutputStream outputStream = null;
            try {
                String fmtStr = fmt == Bitmap.CompressFormat.JPEG ? "jpeg" : (fmt == Bitmap.CompressFormat.WEBP ? "webp" : "png");
                String dir = mCfg.getContext().getFilesDir() + "/" + getCurrentTimestampUs() + "." + fmtStr;
                File file = new File(dir);
                // createNewFile returns false when the file already exists, for example for two
                // snapshots in the same microsecond, and that case is reported as an error.
                if (file.createNewFile() && file.canWrite()) {
                    outputStream = new FileOutputStream(file);
                    if (!result.compress(fmt, 70, outputStream)) {
                        cb.onError(-1, new Exception("Bitmap compress failed with file " + dir));
                    } else {
                        return dir;
                    }
                } else {
                    cb.onError(-1, new Exception("Create file " + file.getAbsoluteFile() + "failed."));
                }
                return null;
            } catch (Exception e) {
                cb.onError(-1, e);
                return null;
            } finally {
                try {
                    if (outputStream != null)
                        outputStream.close();
                } catch (Throwable t) {
                }
            }
        }
        return result;
    }

    /**
     * Wraps the camera OES texture with the last recorded size and matrix, falling back to the
     * configured size and an identity matrix. The texture holds whatever the camera last wrote
     * before it was released.
     */
    private void onWrapperLastCamFrame() {
        int width = mLastCameraBufferWidth == 0 ? mCfg.getCaptureWidth() : mLastCameraBufferWidth;
        int height = mLastCameraBufferHeight == 0 ? mCfg.getCaptureHeight() : mLastCameraBufferHeight;
        Matrix transformMatrix = mLastCameraBufferMatrix;
        if (transformMatrix == null) {
            transformMatrix = new Matrix();
            transformMatrix.reset();
        }
        mLastCameraBuffer = new TextureBufferImpl(width, height, VideoFrame.TextureBuffer.Type.OES, mOesTexture, transformMatrix,
                new TextureBufferImpl.ToI420Interface() {
                    @Override
                    public VideoFrame.I420Buffer toI420(VideoFrame.TextureBuffer buffer) {
                        return null;
                    }
                }, null);
    }

    /**
     * Blocks the caller until onOpenCamera has run on the GL thread. Any exception is carried back
     * through the array and rethrown on the calling thread.
     */
    private void openCamera(boolean front) throws Exception {
        Exception[] exception = new Exception[1];
        ThreadUtils.invokeAtFrontUninterruptibly(mGLHandler, new Runnable() {
            @Override
            public void run() {
                try {
                    onOpenCamera(front);
                } catch (Exception e) {
                    exception[0] = e;
                }
            }
        });
        if (exception[0] != null) {
            throw exception[0];
        }
    }

    /**
     * Frames whose timestamp is not after the last one are dropped from reporting without updating
     * state. With a 66 ms limit, frames at 1,000,000 us and 1,100,000 us differ by 100,000 us, so
     * a 100 ms timeout is reported with the previous and current device ids. A change of device id
     * triggers first-frame handling.
     */
    private void processReport(long timestampUs, int deviceId) {
        long diffTimeUs = 0;
        if (mLastTimestampUs != 0) {
            if (timestampUs <= mLastTimestampUs) {
                return;
            } else {
                diffTimeUs = timestampUs - mLastTimestampUs;
                if (diffTimeUs > mAllowMaxFrameIntervalUs && mReport != null) {
                    mReport.reportFrameIntervalTimeout((int) diffTimeUs / 1000, mLastDeviceId, deviceId);
                }
            }
        }
        mLastTimestampUs = timestampUs;
        mLastDeviceId = deviceId;
        if (mVideoStreamDeviceId != deviceId) {
            onProcessFrameReport(mVideoStreamDeviceId < 0, deviceId);
            mVideoStreamDeviceId = deviceId;
        }
    }

    /**
     * Decides on the GL thread, blocking, whether a reopen is needed. If the open camera is
     * already the back one, it is kept. If it is the front one and fast switch mode is on,
     * switchCamera flips it. Otherwise, including when no camera is open, the back camera is
     * opened. Any open failure moves the status to error.
     */
    private void toCamBack(int deviceId) {
        boolean[] needOpen = new boolean[]{true};
        if (mCameraVideoCapture != null) {
            ThreadUtils.invokeAtFrontUninterruptibly(mGLHandler, new Runnable() {
                @Override
                public void run() {
                    if (mCameraVideoCapture != null) {
                        if (!mCameraVideoCapture.isBackCam()) {
                            if (mCfg.usingFastCameraSwitchMode()) {
                                mCameraVideoCapture.switchCamera();
                                needOpen[0] = false;
                            }
                        } else {
                            needOpen[0] = false;
                        }
                    }
                }
            });
        }
        try {
            if (needOpen[0]) {
                openCamera(false);
            } else {
                AVLog.logKibana(Log.ERROR, TAG, "Camera already open with ignore it, current Cam " + mVideoCaptureDevice + " VS  " + deviceId, null);
            }
            mVideoCaptureDevice = deviceId;
            if (mStatus.isStarting()) {
                mStatus.toStarted();
            }
        } catch (Exception e) {
            mStatus.toError(0, e);
        }
    }

    /**
     * Mirror of toCamBack for the front camera: an open front camera is kept, an open back camera
     * is flipped in fast switch mode, and any other case opens the front camera.
     */
    private void toCamFront(int deviceId) {
        boolean[] needOpen = new boolean[]{true};
        if (mCameraVideoCapture != null) {
            ThreadUtils.invokeAtFrontUninterruptibly(mGLHandler, new Runnable() {
                @Override
                public void run() {
                    if (mCameraVideoCapture != null) {
                        if (mCameraVideoCapture.isBackCam()) {
                            if (mCfg.usingFastCameraSwitchMode()) {
                                mCameraVideoCapture.switchCamera();
                                needOpen[0] = false;
                            }
                        } else {
                            needOpen[0] = false;
                        }
                    }
                }
            });
        }
        try {
            if (needOpen[0]) {
                openCamera(true);
            } else {
                AVLog.logKibana(Log.ERROR, TAG, "Camera already open with ignore it, current Cam " + mVideoCaptureDevice + " VS  " + deviceId, null);
            }
            mVideoCaptureDevice = deviceId;
            if (mStatus.isStarting()) {
                mStatus.toStarted();
            }
        } catch (Exception e) {
            mStatus.toError(0, e);
        }
    }

    /**
     * Copies a fixed set of keys from the JSON into a Bundle, using the defaults given here for
     * missing keys. A parse or type error is logged, and keys put before the failure stay in the
     * bundle.
     */
    private Bundle toCameraBundle(String s) {
        Bundle bundle = new Bundle();
        try {
            JSONObject json = new JSONObject(s);
            bundle.putBoolean("useCamera2API", getJsonValue("useCamera2API", json, false));
            bundle.putInt("cameraType", getJsonValue("cameraType", json, 0));
            bundle.putBoolean("enableCameraStabilization", getJsonValue("enableCameraStabilization", json, false));
            bundle.putBoolean("enableWideFov", getJsonValue("enableWideFov", json, true));
            bundle.putInt("camera_open_retry_cnt", getJsonValue("camera_open_retry_cnt", json, 0));
            bundle.putInt("camera_retry_start_preview_cnt", getJsonValue("camera_retry_start_preview_cnt", json, 0));
            bundle.putInt("cameraFaceAEStrategy", getJsonValue("cameraFaceAEStrategy", json, 0));
            bundle.putInt("resetFpsRange", getJsonValue("resetFpsRange", json, 0));
            bundle.putInt("destFps", getJsonValue("destFps", json, 0));
            bundle.putBoolean("fixFpsRangeCompareBug", getJsonValue("fixFpsRangeCompareBug", json, false));
            bundle.putBoolean("isForceCloseCamera", getJsonValue("isForceCloseCamera", json, false));
            bundle.putBoolean("enableFallback", getJsonValue("enableFallback", json, false));
            bundle.putInt("camera_log_level", getJsonValue("camera_log_level", json, 0));
            bundle.putInt("videoCaptureMinFps", getJsonValue("videoCaptureMinFps", json, 0));
        } catch (Throwable e) {
            AVLog.logKibana(-1, TAG, "toCameraBundle error with {" + s + "}", e);
        }
        AVLog.iod(TAG, "Convert CameraBundle " + bundle.toString());
        return bundle;
    }

    /**
     * The mode changes at once while the camera is released later on the GL thread. Camera frames
     * that arrive in between are rejected by onProcessVideoFrame, because the mode is no longer a
     * camera mode.
     */
    private void toExtern(int deviceId) {
        if (mCameraVideoCapture != null) {
            mGLHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCameraVideoCapture != null) {
                        mCameraVideoCapture.stop();
                        mCameraVideoCapture.release();
                        mCameraVideoCapture = null;
                    }
                }
            });
        }
        mVideoCaptureDevice = deviceId;
        if (mStatus.isStarting()) {
            mStatus.toStarted();
        }
    }

    /**
     * From radio mode 5 or 100, only the stream id is set, and the mode id and timer stay as they
     * are. From external or camera mode it moves to mode 100 through toRadioMode. Only the camera
     * case enables replay of the camera texture there; the external case sends radio texture
     * frames.
     */
    private void toLastCamFrameMode(int deviceId) {
        if (isRadioMode()) {
            mVideoStreamDeviceId = deviceId;
            AVLog.iod(TAG, "Radio mode to lastCamMode.");
            return;
        }
        if (isExternMode()) {
            toRadioMode(deviceId);
            AVLog.iod(TAG, "External mode to lastCamMode.");
            return;
        }
        if (isCameraMode()) {
            AVLog.iod(TAG, "Camera mode to lastCamMode.");
            toRadioMode(deviceId);
        }
    }

    /**
     * mNeedCopyCameraFrame must be computed before the mode is overwritten, because isCameraMode
     * reads the mode being left. The camera is released later on the GL thread. A radio timer tick
     * is then posted.
     */
    private void toRadioMode(int deviceId) {
        if (mCameraVideoCapture != null) {
            mGLHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCameraVideoCapture != null) {
                        mCameraVideoCapture.stop();
                        mCameraVideoCapture.release();
                        mCameraVideoCapture = null;
                    }
                }
            });
        }
        mNeedCopyCameraFrame = isCameraMode();
        mVideoCaptureDevice = deviceId;
        if (mStatus.isStarting()) {
            mStatus.toStarted();
        }
        if (mTriggerRadioFrame == null) {
            mTriggerRadioFrame = new Runnable() {
                @Override
                public void run() {
                    // Removing pending posts of this runnable first keeps a single tick chain when
                    // toRadioMode posts it again while a delayed tick is still waiting.
                    mGLHandler.removeCallbacks(this);
                    onAutoRadioFrame();
                }
            };
        }
        mGLHandler.post(mTriggerRadioFrame);
    }

    /**
     * Stores the adapted format. mAdaptedFps also paces the radio timer. The format goes to the
     * crop/scaler when there is no engine and to the base class otherwise.
     */
    @Override
    public void adaptOutputFormat(int width, int height, int fps) {
        mAdaptedWidth = width;
        mAdaptedHeight = height;
        mAdaptedFps = fps;
        if (mVideoCropAndScale != null) {
            mVideoCropAndScale.adaptedFormat(width, height, fps);
        } else {
            super.adaptOutputFormat(width, height, fps);
        }
        AVLog.iod(TAG, String.format("Adapted size (%dx%d@%d VS %dx%d@%d", width, height, fps,
                mCfg.getCaptureWidth(), mCfg.getCaptureHeight(), mCfg.getCaptureFps()));
    }

    /**
     * Added on the GL thread. A sink already on the track is not added twice, and the call does
     * nothing once release has cleared the track.
     */
    public void addVideoSink(final VideoSink videoSink) {
        if (videoSink != null) {
            mGLHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mVideoTrack != null && !mVideoTrack.containVideoSink(videoSink)) {
                        mVideoTrack.addVideoSink(videoSink);
                    }
                }
            });
        }
    }

    @Override
    public void cancelAudioFocus() {
        throw new AndroidRuntimeException("No Implement, please used 'cancelAutoFocus' method.");
    }

    /**
     * Like the other camera controls below, this forwards to the open camera and does nothing when
     * none is open.
     */
    @Override
    public void cancelAutoFocus() {
        if (mCameraVideoCapture != null) {
            mCameraVideoCapture.cancelAutoFocus();
        }
    }

    /**
     * Valid only while starting or started, checked on the GL thread. It installs a one-shot sink
     * that converts the next texture frame. The sink's removal is posted to the front of the GL
     * queue from inside onFrame, and conversion then runs in the same call. onComplete receives
     * the rotated frame size.
     */
    public void createSnapshot(final Bitmap.CompressFormat fmt, final IEffectCapturer.ISnapshotCallback callback) {
        mGLHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStatus.isStarted() && !mStatus.isStarting()) {
                    callback.onError(mStatus.status(), new Exception("Invalid status."));
                    return;
                }
                final VideoTrack track = mVideoTrack;
                if (track != null) {
                    track.addVideoSink(new VideoSink() {
                        @Override
                        protected void onFrame(VideoFrame frame) {
                            final VideoSink sink = this;
                            mGLHandler.postAtFrontOfQueue(new Runnable() {
                                @Override
                                public void run() {
                                    track.removeVideoSink(sink);
                                }
                            });
                            VideoFrame.Buffer buffer = frame.getBuffer();
                            if (buffer instanceof VideoFrame.TextureBuffer) {
                                Object object = onTextureConvert(fmt, (VideoFrame.TextureBuffer) buffer, callback);
                                if (object != null) {
                                    callback.onComplete(fmt, frame.getRotatedWidth(), frame.getRotatedHeight(), object);
                                }
                            } else {
                                callback.onError(-1, new Exception("Invalid VideoFrame format."));
                            }
                        }

                        @Override
                        protected void OnDiscardedFrame() {
                        }
                    });
                } else {
                    callback.onError(mStatus.status(), new Exception("VideoTrack is null with using mediaEngine " + mCfg.isUsingMediaEngine()));
                }
            }
        });
    }

    /**
     * ISP controls are available only while a camera capturer exists.
     */
    @Override
    public boolean currentSupportISPControl() {
        return mCameraVideoCapture != null;
    }

    /**
     * Reads the retry count from the camera settings JSON. It returns 0 when the settings are
     * null, unparsable or lack the key.
     */
    public int getCameraRetryCounts() {
        String cameraBundle = mCfg.getCameraBundle();
        if (cameraBundle != null) {
            try {
                return new JSONObject(cameraBundle).getInt("camera_open_retry_cnt");
            } catch (Throwable e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Rounds the measured rate to the nearest integer, for example 29.6 becomes 30.
     */
    public int getCaptureFps() {
        return (int) (getInCaptureRealFps() + 0.5f);
    }

    public int getCaptureHeight() {
        return mCfg.getCaptureHeight();
    }

    public int getCaptureWidth() {
        return mCfg.getCaptureWidth();
    }

    /**
     * Microseconds from TimeUtils.nanoTime. It stamps radio, replay, pushed and camera frames and
     * names snapshot files.
     */
    public long getCurrentTimestampUs() {
        return TimeUtils.nanoTime() / 1000;
    }

    @Override
    public IVideoCapturerControl.Range getExposureCompensationRange() {
        if (mCameraVideoCapture != null) {
            return mCameraVideoCapture.getExposureCompensationRange();
        }
        return null;
    }

    /**
     * With the media engine, this is the requested adapted fps. Otherwise it is the measured
     * adapted rate, rounded.
     */
    public int getFps() {
        if (mCfg.isUsingMediaEngine()) {
            return mAdaptedFps;
        } else {
            return (int) (mAdaptedRealFps.getRealRatePerSecond() + 0.5f);
        }
    }

    public int getHeight() {
        return mAdaptedHeight;
    }

    @Override
    public float getInCaptureRealFps() {
        // Camera modes report the camera's own measured rate, or 0 with no camera. Other modes
        // report ticks and pushed frames counted in mCaptureRealFps.
        if (isCameraMode()) {
            return mCameraVideoCapture != null ? mCameraVideoCapture.getInCaptureRealFps() : 0;
        } else {
            return mCaptureRealFps.getRealRatePerSecond();
        }
    }

    @Override
    public JSONObject getRealCameraStatus() {
        if (mCameraVideoCapture != null) {
            return mCameraVideoCapture.getRealCameraStatus();
        }
        return null;
    }

    public int getStatus() {
        return mStatus.status();
    }

    public int getVideoCaptureDevice() {
        return mVideoCaptureDevice;
    }

    public int getWidth() {
        return mAdaptedWidth;
    }

    // external media mode
    public int pushVideoFrame(final int tex, final boolean is_oes, final int texWidth, final int texHeight, final int rotation, final float[] texMatrix, final long timestampUs) {
        return pushVideoFrame(tex, is_oes, texWidth, texHeight, rotation, texMatrix, timestampUs, null);
    }

    @Override
    public int queryZoomAbility(boolean autoBack, boolean backCam) {
        if (mCameraVideoCapture != null) {
            return mCameraVideoCapture.queryZoomAbility(autoBack, backCam);
        }
        return -1;
    }

    /**
     * Stops first. GL resources (track, OES texture, radio buffers) are then freed on the GL
     * thread, and the status moves to released on the work thread.
     */
    @Override
    public void release() {
        AVLog.ioi(TAG, "release this " + this);
        stop();
        mGLHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mVideoTrack != null) {
                    mVideoTrack.release();
                    mVideoTrack = null;
                }
                if (mOesTexture > 0) {
                    GLES20.glDeleteTextures(1, new int[]{mOesTexture}, 0);
                    mOesTexture = 0;
                }
                if (mRadioBuffer != null) {
                    mRadioBuffer.release();
                    mRadioBuffer = null;
                }
                if (mRadioFrameBuffer != null) {
                    mRadioFrameBuffer.release();
                    mRadioFrameBuffer = null;
                }
            }
        });
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                mStatus.toRelease();
            }
        });
    }

    /**
     * Removed on the GL thread, and only if the track still holds the sink.
     */
    public void removeVideoSink(final VideoSink videoSink) {
        if (videoSink != null) {
            mGLHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mVideoTrack != null && mVideoTrack.containVideoSink(videoSink)) {
                        mVideoTrack.removeVideoSink(videoSink);
                    }
                }
            });
        }
    }

    @Override
    public int setExposureCompensation(float value) {
        if (mCameraVideoCapture != null) {
            return mCameraVideoCapture.setExposureCompensation(value);
        }
        return -1;
    }

    @Override
    public int setFocusAreas(int x, int y, int width, int height) {
        if (mCameraVideoCapture != null) {
            return mCameraVideoCapture.setFocusAreas(x, y, width, height);
        }
        return -1;
    }

    /**
     * Applied on the GL thread. It has no effect after release has cleared the track.
     */
    public void setVideoProcessor(VideoProcessor processor) {
        mGLHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mVideoTrack != null) {
                    mVideoTrack.setVideoProcessor(processor);
                }
            }
        });
    }

    /**
     * The start time is taken on the caller's thread, so the reported first-frame latency includes
     * queueing on the work thread. A start while not idle is ignored.
     */
    @Override
    public void start(final int width, final int height, final int fps) {
        final long startNowMs = System.currentTimeMillis();
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStatus.isIdle()) {
                    mStatus.toStarting();
                    onStart(width, height, fps, startNowMs);
                }
            }
        });
    }

    @Override
    public int startZoom(boolean shortLens, float ratio) {
        if (mCameraVideoCapture != null) {
            return mCameraVideoCapture.startZoom(shortLens, ratio);
        }
        return -1;
    }

    /**
     * Reposts itself to the work thread when called elsewhere. It does nothing when released,
     * stopped or stopping, so repeated calls are harmless.
     */
    @Override
    public void stop() {
        if (mWorkHandler.getLooper().getThread() != Thread.currentThread()) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    stop();
                }
            });
            return;
        }
        if (mStatus.isRelease()) {
            return;
        }
        if (mStatus.isStopped() || mStatus.isStopping()) {
            return;
        }
        mStatus.toStopping();
        onStop();
    }

    /**
     * Requesting the current device does not switch, but the elapsed time is still reported. The
     * status is not checked here apart from the error check in onSwitchVideoCapture.
     */
    void switchVideoCapture(final int deviceId) {
        final long startNowMs = System.currentTimeMillis();
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                int oldDeviceId = mVideoCaptureDevice;
                if (mVideoCaptureDevice != deviceId) {
                    onSwitchVideoCapture(deviceId, startNowMs);
                }
                if (mReport != null) {
                    long nowMs = System.currentTimeMillis();
                    mReport.reportSwitchCaptureElapse((int) (nowMs - startNowMs), oldDeviceId, deviceId);
                }
            }
        });
    }

    @Override
    public int toggleFlashLight(boolean on) {
        if (mCameraVideoCapture != null) {
            return mCameraVideoCapture.toggleFlashLight(on);
        }
        return -1;
    }

    /**
     * Loads a new radio image on the GL thread. It accepts null to clear, a file path String or a
     * Bitmap of exactly the configured capture size.
     */
    public void updateImageOnRadio(final Object obj) {
        mGLHandler.post(new Runnable() {
            @Override
            public void run() {
                onLoadTextureBuffer(obj);
            }
        });
    }

    /**
     * Every call counts toward mCaptureRealFps, even when rejected. Frames are accepted only in
     * external mode, while starting or started, and at exactly the configured size. The caller
     * blocks while the GL thread wraps the texture and forwards it as device 4. The frame carries
     * getCurrentTimestampUs() and rotation 0 rather than the passed values. The return value is -1
     * on every path.
     */
    public int pushVideoFrame(final int tex, final boolean is_oes, final int texWidth, final int texHeight, final int rotation,
                              final float[] texMatrix, final long timestampUs, final Bundle metaInfos) {
        mCaptureRealFps.add();
        if (isExternMode() && (mStatus.isStarting() || mStatus.isStarted())
                && texWidth == mCfg.getCaptureWidth() && texHeight == mCfg.getCaptureHeight()) {
            ThreadUtils.invokeAtFrontUninterruptibly(mGLHandler, new Runnable() {
                @Override
                public void run() {
                    VideoFrame.TextureBuffer.Type type = is_oes ? VideoFrame.TextureBuffer.Type.OES :
                            VideoFrame.TextureBuffer.Type.RGB;
                    Matrix imageMatrix = null;
                    if (texMatrix != null) {
                        imageMatrix = RendererCommon.convertMatrixToAndroidGraphicsMatrix(texMatrix);
                    }
                    TextureBufferImpl buffer = new TextureBufferImpl(texWidth, texHeight, type,
                            tex, imageMatrix, new TextureBufferImpl.ToI420Interface() {
                        @Override
                        public VideoFrame.I420Buffer toI420(VideoFrame.TextureBuffer buffer) {
                            throw new AndroidRuntimeException("BUG");
                        }
                    }, null);
                    onProcessVideoFrame(buffer, texWidth, texHeight, 0, getCurrentTimestampUs(), 4);
                }
            });
        }
        return -1;
    }

    @Override
    public long getAverageExposureTime() {
        return 0;
    }

    @Override
    public long getAvgFps() {
        return 0;
    }

    @Override
    public long getCameraAlgorithmState() {
        return 0;
    }

    @Override
    public int getCameraState() {
        return 0;
    }

    public IEffectCapturer.IVideoCameraISP getVideoCameraISP() {
        return this;
    }

    @Override
    public long getISOInfo() {
        return 0;
    }

    @Override
    public void startCameraRhythmAlgorithm(LiveAlgorithmParam.RhythmicMotion iRhythmicMotion) {

    }

    @Override
    public void startLiveOneKeyProcess() {

    }

    @Override
    public int status() {
        return 0;
    }

    @Override
    public void stopCameraRhythmAlgorithm() {

    }

    @Override
    public void stopLiveOneKeyProcess() {

    }

    /**
     * Without fast switch mode, the new size and fps are written to the config first, so a camera
     * reopened by the switch uses them. In fast switch mode the config is left unchanged.
     */
    void switchVideoCapture(final int deviceId, int width, int height, int fps) {
        if (mCfg != null && !mCfg.usingFastCameraSwitchMode()) {
            mCfg.setCaptureWidth(width);
            mCfg.setCaptureHeight(height);
            mCfg.setCaptureFps(fps);
        }
        switchVideoCapture(deviceId);
    }

    public int pushVideoFrame(ByteBuffer buffer, int width, int height, int stride, long timestampUs) {
        throw new AndroidRuntimeException("No implement.");
    }

    /**
     * Camera capturer that routes each frame into onCameraFrame, restamped with
     * getCurrentTimestampUs instead of the camera's nanosecond timestamp. It also reports the
     * camera's first-frame latency with device id 2 for back or 1 for front.
     */
    private class CameraWrapper extends CameraVideoCapturer {
        public CameraWrapper(Handler gl, boolean back, VideoCapturerObserver observer, Context ctx, int textureID, Bundle cameraBundle) {
            super(gl, back, observer, ctx, textureID, cameraBundle);
        }

        @Override
        protected int onFrame(VideoFrame.Buffer buffer, int width, int height, int rotation, long timestampNs) {
            return onCameraFrame(buffer, width, height, rotation, getCurrentTimestampUs(), isBackCam());
        }

        @Override
        protected void reportFirstFrame(CameraVideoCapturer capturer, long elapseMs, boolean isBackCamera) {
            super.reportFirstFrame(capturer, elapseMs, isBackCamera);
            if (mReport != null) {
                mReport.reportCameraFirstVideoFrame(elapseMs, isBackCamera ? 2 : 1);
            }
        }
    }
}
