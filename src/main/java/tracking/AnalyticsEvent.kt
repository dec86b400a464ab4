// Stand-in for the app's Umeng event builder: events are written to the log, nothing is sent.
package tracking

import android.content.Context
import com.alvoro.core.Logger2

/** A named analytics event with its values, built with EventBuilder and ended by send(). */
class AnalyticsEvent private constructor(val name: String?, val values: Map<String, Any?>) {

    fun send() {
        Logger2.log("AnalyticsEvent", name, values.toString())
    }

    class EventBuilder(context: Context?) {
        private val values = LinkedHashMap<String, Any?>()
        private var name: String? = null

        fun put(key: String, value: Any?): EventBuilder {
            values[key] = value
            return this
        }

        fun putString(key: String, value: String?): EventBuilder = put(key, value)

        fun putInt(key: String, value: Int): EventBuilder = put(key, value)

        fun event(name: String?): AnalyticsEvent {
            this.name = name
            return AnalyticsEvent(name, values)
        }
    }
}
