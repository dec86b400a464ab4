// Stand-in for the app's analytics reporting: events are written to the log, nothing is sent.
package analytics

/** Analytics events with named values (see [EventReporter.AnalyticsEvent]). */
object Analytics {

    class AnalyticsEvent : EventReporter.AnalyticsEvent()
}
