package player

import android.view.View

/** Told what happens to the video of a splash ad. */
interface AdsPlayerListener {
    fun onStatePrepared()

    fun onCompleted()

    fun onVideoSplashClick(view: View?)
}
