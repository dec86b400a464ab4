package com.ralvador.lib;

/**
 * Settings shared by the library screens.
 */
public class LibConfig {

    /** How long (ms) a tab page must stay shown before its view is reported. */
    public static final long POINT_DELAY = 1000L;
}
