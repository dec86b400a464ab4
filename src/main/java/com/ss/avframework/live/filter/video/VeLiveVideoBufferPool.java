/*
 * Reference-counted pool of RGBA GL texture frame buffers with at most mMaxSize entries.
 * getBuffer() reuses the first entry whose count is zero or creates a new one while there is room,
 * then takes a reference and sets the size. Holders give the reference back with decRef() or by
 * running the Recycle as a Runnable.
 */
package com.ss.avframework.live.filter.video;

import android.opengl.GLES20;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ss.avframework.buffer.GlTextureFrameBuffer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class VeLiveVideoBufferPool {
    private static final String TAG = "VideoBufferPool";

    private List<VeLiveVideoBufferPool.Recycle> mPools;

    private final int mMaxSize;

    public VeLiveVideoBufferPool(int maxSize) {
        mPools = new ArrayList<>();

        mMaxSize = maxSize;
    }

    private void add(VeLiveVideoBufferPool.Recycle texBuffer) {
        mPools.add(texBuffer);
    }

    /**
     * Linear scan in insertion order; the first idle entry wins.
     */
    private VeLiveVideoBufferPool.Recycle getRecycle() {
        for(VeLiveVideoBufferPool.Recycle buffer : mPools) {
            if (buffer.getRefCounts() == 0) {
                return buffer;
            }
        }

        return null;
    }

    /**
     * Returns null when every entry is in use and the pool is full. For example, with maxSize 2
     * and both buffers held, a third call gets null until one is released.
     */
    public synchronized VeLiveVideoBufferPool.Recycle getBuffer(int width, int height) {

        VeLiveVideoBufferPool.Recycle recycle = getRecycle();

        if (recycle == null && mPools.size() < mMaxSize) {
            GlTextureFrameBuffer buffer = new GlTextureFrameBuffer(GLES20.GL_RGBA);
            recycle = new VeLiveVideoBufferPool.Recycle(buffer);

            add(recycle);
        }

        if (recycle != null) {
            recycle.addRef();
            recycle.getBuffer().setSize(width, height);
        }

        return recycle;
    }

    /**
     * Removes the oldest entry whatever its reference count, which lets the owner empty the pool
     * one entry at a time.
     */
    public VeLiveVideoBufferPool.Recycle pop() {
        if (mPools.size() > 0) {
            return mPools.remove(0);
        }

        return null;
    }

    public int size() {
        return mPools.size();
    }

    @NBSInstrumented
    public static class Recycle implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        private GlTextureFrameBuffer mTextureBuffer;

        private final AtomicInteger mAtomicInteger = new AtomicInteger(0);

        public Recycle(GlTextureFrameBuffer buffer) {
            this.mTextureBuffer = buffer;
        }

        public void addRef() {
            mAtomicInteger.incrementAndGet();
        }

        public void decRef() {
            mAtomicInteger.decrementAndGet();
        }

        public int getRefCounts() {
            return mAtomicInteger.get();
        }

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            decRef();
            NBSRunnableInstrumentation.sufRunMethod(this);
        }

        public GlTextureFrameBuffer getBuffer() {
            return mTextureBuffer;
        }

        /**
         * Only drops the buffer reference; afterwards setSize does nothing and getBuffer returns
         * null.
         */
        public void release() {
            mTextureBuffer = null;
        }

        public void setSize(int width, int height) {
            if (mTextureBuffer != null) {
                mTextureBuffer.setSize(width, height);
            }
        }

        @Override
        public String toString() {
            return "tex:" + mTextureBuffer.getTextureId()
                    + ",fb:" + mTextureBuffer.getFrameBufferId()
                    + ",w:" + mTextureBuffer.getWidth()
                    + ",h:" + mTextureBuffer.getHeight();
        }
    }
}
