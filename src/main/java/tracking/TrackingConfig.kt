package tracking

import android.content.Context
import com.ralvador.news.util.UserHelper

/**
 * Where an analytics event comes from (the page or context that reports it); the event reporters
 * take it as their first value.
 */
class TrackingConfig private constructor(val source: Any?) {

    class Builder {
        private var source: Any? = null

        fun forContext(context: Any?): Builder {
            source = context
            return this
        }

        fun build(): TrackingConfig = TrackingConfig(source)
    }

    override fun toString(): String = "TrackingConfig(" + source + ")"

    companion object {
        @JvmStatic
        val builder: Builder
            get() = Builder()

        @JvmStatic
        fun from(context: Context?): Builder = Builder().forContext(context)

        /** A statistics event of the page (refresh, load more, post or another action). */
        @JvmStatic
        fun forPage(page: Any?): com.ralvador.news.util.StatBuilder = com.ralvador.news.util.StatBuilder.from(page)

        /** A statistics event of the given page (its fields set through the returned builder). */
        @JvmStatic
        fun create(source: Any?): UserHelper.StatBuilder = UserHelper.StatBuilder.create(source).start()
    }
}
