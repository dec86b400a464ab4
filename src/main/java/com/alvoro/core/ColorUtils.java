package com.alvoro.core;

/** Colours from the server's texts. */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** The colour of a "#rrggbb" or "#aarrggbb" text, or transparent when it is not one. */
    public static int parseColor(String color) {
        return CoreUtils.parseColor(color);
    }
}
