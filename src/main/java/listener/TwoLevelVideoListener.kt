package listener

import android.view.View

/** Told what happens to the video of a second-floor (pull-down) ad. */
interface TwoLevelVideoListener {
    fun onClose()

    fun onVideoClick(view: View?)

    fun onVideoComplete()

    fun onVideoSkip()
}
