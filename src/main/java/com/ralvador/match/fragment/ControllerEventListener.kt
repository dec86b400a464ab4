/*
 * Receives the player's back and toggle-screen events and ignores both, since each handler body is
 * empty.
 */
package com.ralvador.match.fragment

import com.ralvador.videolib.play.PlayerEventListener

internal class ControllerEventListener : PlayerEventListener {
    override fun onBack() {

    }

    override fun onToggleScreen() {

    }
}
