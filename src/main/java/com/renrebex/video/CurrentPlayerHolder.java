package com.renrebex.video;

/**
 * The JZ player view that currently owns the shared media player.
 */
public class CurrentPlayerHolder {
    private static JZVideoPlayer sCurrent;

    public static JZVideoPlayer getCurrentJzvd() {
        return sCurrent;
    }

    public static void setCurrentJzvd(JZVideoPlayer player) {
        sCurrent = player;
    }
}
