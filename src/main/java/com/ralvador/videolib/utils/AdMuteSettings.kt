package com.ralvador.videolib.utils

/**
 * Whether ad videos play muted; shared by every ad player and its mute toggle. Ads start muted.
 */
object AdMuteSettings {
    @JvmField
    var mute: Boolean = true
}
