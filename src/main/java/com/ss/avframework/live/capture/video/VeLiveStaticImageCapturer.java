/*
 * Produces video frames from a still image rather than a camera. It paints one RGBA texture frame
 * buffer with either a user bitmap or solid black and pushes that same texture again and again at
 * the configured frame rate. All GL work and the frame loop run on the capture handler's thread;
 * methods called from other threads re-post themselves there. start() begins a self-rescheduling
 * message chain, stop() cancels it, and switchStaticImage() or updateCustomImage() repaint the
 * texture while frames keep flowing.
 */
package com.ss.avframework.live.capture.video;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ss.avframework.buffer.GlTextureFrameBuffer;
import com.ss.avframework.live.VeLiveObjectsBundle;
import com.ss.avframework.live.VeLivePusherConfiguration;
import com.ss.avframework.live.VeLivePusherDef;
import com.ss.avframework.opengl.GlRenderDrawer;
import com.ss.avframework.opengl.GlUtil;
import com.ss.avframework.utils.ThreadUtils;
import com.ss.avframework.utils.TimeUtils;

class VeLiveStaticImageCapturer extends VeLiveVideoCapture.VeLiveVideoCaptureBase {

    /**
     * Drives the frame loop on the capture handler's looper, so pushes and texture updates run one
     * after another on one thread.
     */
    private final EventHandler mEventHandler;
    GlRenderDrawer mDrawer;
    GlTextureFrameBuffer mFrameBuffer;
    /**
     * Set by start() so the first pushed frame after each start reports a first-capture-frame
     * event exactly once.
     */
    private boolean mFirstFrame;

    /**
     * Capture type in use before the latest switch; stop() hands it to the video capture as the
     * device being stopped.
     */
    private VeLivePusherDef.VeLiveVideoCaptureType mLastCaptureType;
    private VeLivePusherDef.VeLiveVideoCaptureType mCurrentCaptureType;

    private Bitmap mCustomImage;

    VeLiveStaticImageCapturer(VeLivePusherConfiguration config, VeLiveObjectsBundle objectsBundle) {
        super(config, objectsBundle);

        // The GL frame buffer and drawer are created through the capture handler so they live on
        // the thread where all later GL calls in this class run.
        ThreadUtils.invokeAtFrontUninterruptibly(mObjBundle.getVCapHandler(), () -> {
            initFrameBuffer();
        });

        // A non-positive fps falls back to 30, which gives a frame interval of 1000 / 30 ≈ 33.3
        // ms.
        int fps = mCaptureConfig.fps;
        if (fps <= 0) {
            fps = 30;
        }
        mEventHandler = new EventHandler(mObjBundle.getVCapHandler().getLooper(), 1000.0 / fps);
    }

    @Override
    public void release() {
        // Stopping first ends the message chain; pushFrame also returns early once the buffer is
        // gone, so a message already running does no GL work on a released buffer.
        stop();

        releaseFrameBuffer();
    }

    @Override
    public void start(int width, int height, int fps) {
        // Only the move into status 1 takes effect; a repeated start returns early, so the loop is
        // not doubled and the started callback fires once.
        if (mStatus == 1)
            return;

        mStatus = 1;

        mFirstFrame = true;

        // Any pending push message is dropped before the new one is sent, so only one chain of
        // messages runs.
        mEventHandler.removeMessages(EventHandler.MSG_PUSH_STATIC_IMAGE);
        mEventHandler.sendEmptyMessage(EventHandler.MSG_PUSH_STATIC_IMAGE);

        VeLiveVideoCapture capture = mObjBundle.getVideoCapture();
        if (capture != null) {
            capture.onVideoCaptureStarted();
        }

        // Both types start out equal, so a stop that comes before any switch reports the device
        // that was started.
        mLastCaptureType = mCaptureConfig.device;
        mCurrentCaptureType = mCaptureConfig.device;
    }

    @Override
    public void stop() {
        // Stop does nothing when the status is 0 or already 2, so the stopped callback fires at
        // most once for each start.
        if (mStatus == 0 || mStatus == 2)
            return;
        mStatus = 2;

        mEventHandler.removeMessages(EventHandler.MSG_PUSH_STATIC_IMAGE);

        VeLiveVideoCapture capture = mObjBundle.getVideoCapture();
        if (capture != null) {
            capture.mOnStoppingDevice = mLastCaptureType;
            capture.onVideoCaptureStopped();
        }
    }

    @Override
    protected void copyCurrentFrame(GlRenderDrawer drawer, GlTextureFrameBuffer dst) {

    }

    /**
     * Repaints the texture for the device now in the config. It runs only while started and
     * re-posts itself to the capture thread when called from elsewhere. Types other than custom
     * image and dummy frame leave the texture as it is.
     */
    void switchStaticImage() {
        if (mStatus != 1) {
            return;
        }

        if (mObjBundle.getVCapHandler().getLooper().getThread() != Thread.currentThread()) {
            mObjBundle.getVCapHandler().post(this::switchStaticImage);
            return;
        }

        mLastCaptureType = mCurrentCaptureType;

        VeLivePusherDef.VeLiveVideoCaptureType captureType = mCaptureConfig.device;
        mCurrentCaptureType = captureType;
        if (captureType == VeLivePusherDef.VeLiveVideoCaptureType.VeLiveVideoCaptureCustomImage) {
            updateCustomImageToFrameBuffer();
        } else if (captureType == VeLivePusherDef.VeLiveVideoCaptureType.VeLiveVideoCaptureDummyFrame) {
            clearFrameBufferTexture();
        }
    }

    /**
     * Keeps the bitmap, even when another type is active, so a later switch to custom image can
     * upload it. A null bitmap is ignored and the earlier one stays.
     */
    void updateCustomImage(Bitmap image) {
        if (image == null) {
            return;
        }

        mCustomImage = image;
        VeLivePusherDef.VeLiveVideoCaptureType captureType = mCaptureConfig.device;
        if (captureType == VeLivePusherDef.VeLiveVideoCaptureType.VeLiveVideoCaptureCustomImage) {
            updateCustomImageToFrameBuffer();
        }
    }

    /**
     * Fills the frame buffer's texture with opaque black. It is used for the dummy-frame type and
     * for the first contents of a new buffer. glFinish waits until the clear is done before the
     * texture is pushed as a frame.
     */
    private void clearFrameBufferTexture() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer.getFrameBufferId());
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFrameBuffer.getTextureId());

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glFinish();

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        GlUtil.checkNoGLES2Error("clearFrameBufferTexture");
    }

    private void initFrameBuffer() {
        if (mObjBundle.getVCapHandler().getLooper().getThread() != Thread.currentThread()) {
            mObjBundle.getVCapHandler().post(this::initFrameBuffer);
            return;
        }

        if (mFrameBuffer == null) {
            // The buffer is first sized from the capture config; a custom image later resizes it
            // to the bitmap's size.
            mFrameBuffer = new GlTextureFrameBuffer(GLES20.GL_RGBA);
            mFrameBuffer.setSize(mCaptureConfig.getWidth(), mCaptureConfig.getHeight());

            clearFrameBufferTexture();
        }

        if (mDrawer == null) {
            mDrawer = new GlRenderDrawer();
        }
    }

    /**
     * Uploads the bitmap into the frame buffer's texture at the bitmap's own size. A missing or
     * recycled bitmap leaves the texture unchanged. glFinish makes the upload complete before the
     * next push reads the texture.
     */
    private void updateCustomImageToFrameBuffer() {
        if (mObjBundle.getVCapHandler().getLooper().getThread() != Thread.currentThread()) {
            mObjBundle.getVCapHandler().post(this::updateCustomImageToFrameBuffer);
            return;
        }

        if (mCustomImage != null && !mCustomImage.isRecycled()) {
            mFrameBuffer.setSize(mCustomImage.getWidth(), mCustomImage.getHeight());
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer.getFrameBufferId());
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFrameBuffer.getTextureId());

            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mCustomImage, 0);

            GLES20.glFinish();

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            GlUtil.checkNoGLES2Error("updateCustomImageToFrameBuffer");
        }
    }

    /**
     * Sends the shared texture downstream with the given stamp. The texture is marked non-OES with
     * rotation 0 and follows the mirror setting, so every frame shows whatever the texture holds
     * at that moment.
     */
    private void pushFrame(long pts) {
        if (mFrameBuffer == null) {
            return;
        }

        if (mFirstFrame) {
            mObjBundle.getObserverWrapper()
                    .onFirstFrame(true, VeLivePusherDef.VeLiveFirstFrameType.VeLiveFirstCaptureFrame, System.currentTimeMillis());
            mFirstFrame = false;
        }

        pushTextureFrame(
                mFrameBuffer.getTextureId(),
                false,
                mFrameBuffer.getWidth(),
                mFrameBuffer.getHeight(),
                0,
                isMirrorEnabled(),
                false, null,
                pts, TimeUtils.currentTimeMs());
    }

    /**
     * Runs on the capture thread, like creation, and nulls both fields so a later pushFrame
     * returns early.
     */
    private void releaseFrameBuffer() {
        if (mObjBundle.getVCapHandler().getLooper().getThread() != Thread.currentThread()) {
            mObjBundle.getVCapHandler().post(this::releaseFrameBuffer);
            return;
        }

        if (mFrameBuffer != null) {
            mFrameBuffer.release();
            mFrameBuffer = null;
        }

        if (mDrawer != null) {
            mDrawer.release();
            mDrawer = null;
        }
    }

    @NBSInstrumented
    private class EventHandler extends Handler {
        private static final int MSG_PUSH_STATIC_IMAGE = 871;

        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        public EventHandler(Looper looper, double frameIntervalMs) {
            super(looper);

            mIntervalMs = frameIntervalMs;
        }

        /**
         * The frame clock: frame n is stamped mFirstMsgTime + n × mIntervalMs, so stamps stay
         * evenly spaced even when messages run late.
         */
        private long mFirstMsgTime = 0;
        private long mMsgCount = 0;

        private final double mIntervalMs;

        @Override
        public void handleMessage(Message msg) {
            NBSRunnableInstrumentation.preRunMethod(this);
            if (MSG_PUSH_STATIC_IMAGE ==msg.what) {
                // Removing duplicates here keeps a single pending message, even if start() queued
                // another one meanwhile.
                mEventHandler.removeMessages(MSG_PUSH_STATIC_IMAGE);

                if (mStatus == 1) {
                    long currentMs = TimeUtils.currentTimeMs();
                    long pts = (long)(mFirstMsgTime + mMsgCount * mIntervalMs);

                    // Restart the frame clock on the first frame or after drifting more than 3 s
                    if (pts == 0 || Math.abs(pts - currentMs) > 3000) {
                        mFirstMsgTime = currentMs;
                        mMsgCount = 0;
                        pts = currentMs;
                    }

                    // The millisecond stamp is scaled by 1000 before it is pushed.
                    pushFrame(pts * 1000);

                    Message reMsg = mEventHandler.obtainMessage(MSG_PUSH_STATIC_IMAGE);
                    mMsgCount++;
                    // Example at 30 fps: base 10000, currentMs 10000 and count now 1 give 10000 +
                    // 33.3 − 10000 = 33 ms of delay. A late frame that leaves less than 5 ms is
                    // sent at once so the loop can catch up.
                    long nextDelayTime = (long)(mFirstMsgTime + mMsgCount * mIntervalMs - currentMs);
                    if (nextDelayTime < 5) {
                        mEventHandler.sendMessage(reMsg);
                    } else {
                        mEventHandler.sendMessageDelayed(reMsg, nextDelayTime);
                    }

                }
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

}
