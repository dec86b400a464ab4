package com.renrebex.video;

/**
 * The JZ player views that own the shared media player: the one in the page (first floor) and,
 * while it shows, the fullscreen copy laid over it (second floor). The current one is the
 * fullscreen copy when there is one, else the page player.
 */
public class CurrentPlayerHolder {
    private static JZVideoPlayer sFirstFloor;
    private static JZVideoPlayer sSecondFloor;

    public static JZVideoPlayer getCurrent() {
        return sSecondFloor != null ? sSecondFloor : sFirstFloor;
    }

    public static JZVideoPlayer get() {
        return getCurrent();
    }

    public static JZVideoPlayer getPlayer() {
        return getCurrent();
    }

    public static void setPlayer(JZVideoPlayer player) {
        setCurrent(player);
    }

    public static JZVideoPlayer getCurrentPlayer() {
        return getCurrent();
    }

    public static JZVideoPlayer getCurrentJzvd() {
        return getCurrent();
    }

    /** The page player, which takes playback back when fullscreen ends. */
    public static JZVideoPlayer getPrevious() {
        return sFirstFloor;
    }

    public static void setCurrent(JZVideoPlayer player) {
        sFirstFloor = player;
    }

    public static JZVideoPlayer getFullscreen() {
        return sSecondFloor;
    }

    public static void setFullscreen(JZVideoPlayer player) {
        sSecondFloor = player;
    }

    /** Both players go back to normal and are forgotten. */
    public static void completeAll() {
        if (sSecondFloor != null) {
            sSecondFloor.onCompletion();
            sSecondFloor = null;
        }
        if (sFirstFloor != null) {
            sFirstFloor.onCompletion();
            sFirstFloor = null;
        }
    }
}
