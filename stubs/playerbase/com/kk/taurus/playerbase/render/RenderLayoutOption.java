// Stand-in for PlayerBase (com.kk.taurus.playerbase) render layout option: the largest box the video picture may take.
package com.kk.taurus.playerbase.render;

/** Maximum width and height of the render view in pixels; 0 means no limit. */
public class RenderLayoutOption {
    private int maxWidth;
    private int maxHeight;

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }
}
