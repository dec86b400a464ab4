package v2

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.widget.TextView

/**
 * Picks the typeface for text that holds the ® mark: such text is drawn with the system
 * sans-serif face, which has the mark; other text goes back to the default face.
 */
class TrademarkStyler private constructor() {

    fun applyTrademarkStyle(view: TextView) {
        view.typeface = Typeface.SANS_SERIF
    }

    fun applyDefaultStyle(view: TextView) {
        view.typeface = Typeface.DEFAULT
    }

    fun style(context: Context, paint: Paint) {
        paint.typeface = Typeface.SANS_SERIF
    }

    companion object {
        @JvmStatic
        val styler = TrademarkStyler()

        @JvmStatic
        val instance: TrademarkStyler
            get() = styler
    }
}
