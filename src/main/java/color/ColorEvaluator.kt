package color

/**
 * Blends two ARGB colours channel by channel: fraction 0 gives [start], 1 gives [end].
 */
object ColorEvaluator {
    @JvmStatic
    fun evaluate(fraction: Float, start: Int, end: Int): Int {
        fun mix(shift: Int): Int {
            val a = (start shr shift) and 0xff
            val b = (end shr shift) and 0xff
            return ((a + (b - a) * fraction).toInt() and 0xff) shl shift
        }
        return mix(24) or mix(16) or mix(8) or mix(0)
    }
}
