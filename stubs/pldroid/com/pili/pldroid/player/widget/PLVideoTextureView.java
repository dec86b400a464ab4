// Stand-in for Qiniu PLDroidPlayer (com.pili.pldroid.player, vendor jar): the live video view; plain stand-in, plays nothing.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Keeps the stream path, aspect ratio and play state the screen sets; shows no frames. */
public class PLVideoTextureView extends FrameLayout {

    private String mVideoPath;
    private int mAspectRatio;
    private boolean mPlaying;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDisplayAspectRatio(int ratio) {
        mAspectRatio = ratio;
    }

    public void setVideoPath(String path) {
        mVideoPath = path;
    }

    public void start() {
        mPlaying = mVideoPath != null;
    }

    public void pause() {
        mPlaying = false;
    }

    public void stopPlayback() {
        mPlaying = false;
    }
}
