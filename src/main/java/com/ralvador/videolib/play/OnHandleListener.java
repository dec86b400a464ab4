/*
 * Callback interface with two argument-free events: back and screen toggle.
 */
package com.ralvador.videolib.play;

public interface OnHandleListener {
    void onBack();
    void onToggleScreen();
}
