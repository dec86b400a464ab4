// Stand-in for the app's analytics reporting (Umeng / Sensors events): events are written to the log, nothing is sent.
package analytics

import android.content.Context
import com.alvoro.core.Logger2

/**
 * Reports analytics events. An event is built with the chained setters of [TrackEventBuilder]
 * (or [Builder]) and ends with send() or report(); this stand-in writes it to the log.
 */
object EventReporter {

    /**
     * The nested classes share this tag: AnalyticsEvent.send and TrackEventBuilder.send log under
     * it, as do the report methods.
     */
    private const val TAG = "EventReporter"

    val instance: EventReporter
        @JvmName("instanceValue") get() = this

    val INSTANCE: EventReporter
        @JvmName("instanceObject") get() = this

    private fun log(name: String, args: Array<out Any?>) {
        // Each argument is turned into text and joined with ", ": a null argument becomes "null",
        // and no arguments give an empty string.
        Logger2.log(TAG, name, args.joinToString(", "))
    }

    @JvmStatic fun report(vararg args: Any?) = log("report", args)
    @JvmStatic fun reportUpload(vararg args: Any?) = log("reportUpload", args)
    @JvmStatic fun reportEvent(vararg args: Any?) = log("reportEvent", args)
    @JvmStatic fun reportError(vararg args: Any?) = log("reportError", args)
    @JvmStatic fun reportAction(vararg args: Any?) = log("reportAction", args)
    @JvmStatic fun reportDetach(vararg args: Any?) = log("reportDetach", args)
    @JvmStatic fun reportClickRate(vararg args: Any?) = log("reportClickRate", args)
    @JvmStatic fun trackEvent(vararg args: Any?) = log("trackEvent", args)
    @JvmStatic fun track(vararg args: Any?) = log("track", args)

    /** An event with named values; send writes it under the event name. */
    open class AnalyticsEvent {
        // Insertion-ordered, so the text lists keys in the order first put: put("a", 1).put("b",
        // 2) gives "{a=1, b=2}"; putting a key again replaces its value in place, and null values
        // are kept.
        private val values = LinkedHashMap<String, Any?>()

        fun put(key: String, value: Any?): AnalyticsEvent {
            values[key] = value
            return this
        }

        fun send(event: String?) {
            // Values are not cleared, so a second send logs them again along with anything put
            // since.
            Logger2.log(TAG, event, values.toString())
        }

        // report and track are other names for send.
        fun report(event: String?) = send(event)

        fun track(event: String?) = send(event)
    }

    /** An event built from chained parts; send or report writes it. */
    open class TrackEventBuilder() {
        /**
         * A list, not a map, so repeated names are all kept in call order.
         */
        private val parts = ArrayList<String>()

        /**
         * The context is not read; this constructor builds the same empty builder as the primary
         * one.
         */
        constructor(context: Context?) : this()

        private fun add(name: String, args: Array<out Any?>): TrackEventBuilder {
            // A call with no arguments adds the bare name, otherwise name=values joined by commas:
            // click() adds "click", click("a", 3) adds "click=a,3".
            parts.add(if (args.isEmpty()) name else name + "=" + args.joinToString(","))
            return this
        }

        /**
         * send keeps the parts, so reset is what empties the builder before it is reused.
         */
        fun reset(): TrackEventBuilder {
            parts.clear()
            return this
        }

        fun action(vararg a: Any?) = add("action", a)
        fun actionEvent(vararg a: Any?) = add("actionEvent", a)
        fun begin(vararg a: Any?) = add("begin", a)
        fun click(vararg a: Any?) = add("click", a)
        fun clickEvent(vararg a: Any?) = add("clickEvent", a)
        fun comment(vararg a: Any?) = add("comment", a)
        fun commentId(vararg a: Any?) = add("commentId", a)
        fun duration(vararg a: Any?) = add("duration", a)
        fun durationEvent(vararg a: Any?) = add("durationEvent", a)
        fun group(vararg a: Any?) = add("group", a)
        fun id(vararg a: Any?) = add("id", a)
        fun itemId(vararg a: Any?) = add("itemId", a)
        fun location(vararg a: Any?) = add("location", a)
        fun newEvent(vararg a: Any?) = add("newEvent", a)
        fun page(vararg a: Any?) = add("page", a)
        fun playerId(vararg a: Any?) = add("playerId", a)
        fun publish(vararg a: Any?) = add("publish", a)
        /**
         * Some setters log under a name other than their own: putParam uses "param", the set
         * methods drop "set", and action and setAction add the same part.
         */
        fun putParam(vararg a: Any?) = add("param", a)
        fun setAction(vararg a: Any?) = add("action", a)
        fun setArticleId(vararg a: Any?) = add("articleId", a)
        fun setCircleId(vararg a: Any?) = add("circleId", a)
        fun setContentId(vararg a: Any?) = add("contentId", a)
        fun setDuration(vararg a: Any?) = add("duration", a)
        fun setEvent(vararg a: Any?) = add("event", a)
        fun setFromType(vararg a: Any?) = add("fromType", a)
        fun setId(vararg a: Any?) = add("id", a)
        fun setLabel(vararg a: Any?) = add("label", a)
        fun setModule(vararg a: Any?) = add("module", a)
        fun setNewsId(vararg a: Any?) = add("newsId", a)
        fun setPage(vararg a: Any?) = add("page", a)
        fun setPlayerId(vararg a: Any?) = add("playerId", a)
        fun setRefer(vararg a: Any?) = add("refer", a)
        fun setSource(vararg a: Any?) = add("source", a)
        fun setStatData(vararg a: Any?) = add("statData", a)
        fun setTopicId(vararg a: Any?) = add("topicId", a)
        fun setType(vararg a: Any?) = add("type", a)
        fun setValue(vararg a: Any?) = add("value", a)
        fun source(vararg a: Any?) = add("source", a)
        fun start(vararg a: Any?) = add("start", a)
        fun statData(vararg a: Any?) = add("statData", a)
        fun stayEvent(vararg a: Any?) = add("stayEvent", a)
        fun type(vararg a: Any?) = add("type", a)
        fun url(vararg a: Any?) = add("url", a)
        fun extra(vararg a: Any?) = add("extra", a)
        fun user(vararg a: Any?) = add("user", a)

        fun send() {
            // Parts are joined with single spaces and passed as one text: newEvent("load") then
            // setPage("home") logs "newEvent=load page=home".
            Logger2.log(TAG, parts.joinToString(" "))
        }

        fun report() = send()

        fun track() = send()
    }

    /** The same builder under its other name. */
    open class Builder(context: Context? = null) : TrackEventBuilder(context)
}
