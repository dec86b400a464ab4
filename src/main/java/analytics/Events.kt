package analytics

import android.content.Context

/** Starts the app's named events; report them with EventReporter.report. */
object Events {
    /** A load (exposure) event. */
    @JvmStatic
    fun load(context: Context?): EventReporter.TrackEventBuilder = EventReporter.TrackEventBuilder(context).newEvent("load")
}
