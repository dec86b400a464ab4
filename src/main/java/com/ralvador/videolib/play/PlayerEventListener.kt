package com.ralvador.videolib.play

/**
 * Actions from the shared player's own controls that the screen hosting the player handles:
 * the back button and the full-screen toggle.
 */
interface PlayerEventListener {
    fun onBack()

    fun onToggleScreen()
}
