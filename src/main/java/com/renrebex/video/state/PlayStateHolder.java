package com.renrebex.video.state;

/**
 * Playback choices kept for the whole process.
 */
public class PlayStateHolder {
    /** When the user agreed to play on mobile data; 0 until then. */
    public static long continueTime;
}
