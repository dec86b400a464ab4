package com.ralvador.videolib.player;

/**
 * What the player's controls ask of the screen: going back and switching full screen.
 */
public interface VideoPlayerListener {
    void onBack();

    void onToggleScreen();
}
