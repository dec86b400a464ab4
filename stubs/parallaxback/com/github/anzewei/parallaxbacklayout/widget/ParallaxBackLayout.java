// Stand-in for com.github.anzewei:parallaxbacklayout (not served): the swipe-back frame's settings.
package com.github.anzewei.parallaxbacklayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.github.anzewei.parallaxbacklayout.transform.ITransform;

public class ParallaxBackLayout extends FrameLayout {

    private int edgeMode;
    private int layoutType;
    private ITransform transform;
    private boolean enableGesture = true;

    public ParallaxBackLayout(Context context) {
        super(context);
    }

    public int getEdgeMode() {
        return edgeMode;
    }

    public void setEdgeMode(int edgeMode) {
        this.edgeMode = edgeMode;
    }

    public void setLayoutType(int layoutType, ITransform transform) {
        this.layoutType = layoutType;
        this.transform = transform;
    }

    public int getLayoutType() {
        return layoutType;
    }

    /**
     * This stub only stores the flag; the library's frame also uses it to block or allow the
     * swipe.
     */
    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public boolean isEnableGesture() {
        return enableGesture;
    }
}
