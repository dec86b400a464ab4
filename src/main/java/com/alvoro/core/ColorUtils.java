package com.alvoro.core;

/** Colours from the server's texts. */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** The colour of a "#rrggbb" or "#aarrggbb" text, or transparent when it is not one. */
    public static int parseColor(String color) {
        return CoreUtils.parseColor(color);
    }

    /** The colour of a "#rrggbb" or "#aarrggbb" text, or the given colour when it is empty or not one. */
    public static int parseColor(String color, int defaultColor) {
        try {
            return color == null || color.trim().isEmpty() ? defaultColor : android.graphics.Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
