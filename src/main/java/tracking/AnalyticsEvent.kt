/*
 * Collects key/value pairs in insertion order through EventBuilder. event(name) wraps them as an
 * AnalyticsEvent, whose send() reports them to MobclickAgent as strings and writes them to the
 * log.
 */
package tracking

import android.content.Context
import com.alvoro.core.Logger2
import com.umeng.analytics.MobclickAgent

/** A named analytics event with its values, built with EventBuilder; send() hands it to Umeng (MobclickAgent) and the log. */
class AnalyticsEvent private constructor(private val context: Context?, val name: String?, val values: Map<String, Any?>) {

    fun send() {
        // Each value is converted with toString, so a null value is sent as "null".
        MobclickAgent.onEvent(context, name, values.mapValues { it.value.toString() })
        Logger2.log("AnalyticsEvent", name, values.toString())
    }

    class EventBuilder(private val context: Context?) {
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
            // The event keeps the builder's own map, so later put calls on this builder change
            // what a later send() reports.
            return AnalyticsEvent(context, name, values)
        }
    }
}
