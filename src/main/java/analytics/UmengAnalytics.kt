// Stand-in for the app's Umeng analytics wrapper: events are written to the log, nothing is sent.
package analytics

import com.alvoro.core.Logger2

/** Umeng events: plain reports, and events with named values ended by track or send. */
object UmengAnalytics {

    private const val TAG = "UmengAnalytics"

    @JvmStatic
    fun report(vararg args: Any?) {
        Logger2.log(TAG, "report", args.joinToString(", "))
    }

    /** An event with named values; track writes it under the event name. */
    class TrackEventBuilder {
        private val values = LinkedHashMap<String, Any?>()

        fun put(key: String, value: Any?): TrackEventBuilder {
            values[key] = value
            return this
        }

        fun track(event: String?) {
            Logger2.log(TAG, event, values.toString())
        }
    }

    class AnalyticsEvent : analytics.EventReporter.AnalyticsEvent()

    /** An event with named values ended by send; also holds the chained event builder. */
    class EventReporter : analytics.EventReporter.AnalyticsEvent() {

        class TrackEventBuilder : analytics.EventReporter.TrackEventBuilder()
    }
}
