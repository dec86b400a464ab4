/*
 * Holds an ad's requested width and height in dp, set once and read through getters.
 */
package com.cylelin.ads;

/** Ad size in dp. */
public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
