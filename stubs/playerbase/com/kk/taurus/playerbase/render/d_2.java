// Stand-in for PlayerBase (com.kk.taurus.playerbase) render layout option: the largest box the video picture may take.
package com.kk.taurus.playerbase.render;

/** Maximum width (a) and height (b) of the render view in pixels; 0 means no limit. */
public class d_2 {
    private int maxWidth;
    private int maxHeight;

    public void a(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void b(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /** The render width (as a()). */
    public void f(int width) {
        this.maxWidth = width;
    }

    /** The render height (as b()). */
    public void e(int height) {
        this.maxHeight = height;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }
}
