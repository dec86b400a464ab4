package timer

/** Told at every tick of a [CountdownTask]. */
interface TimerListener {
    fun onTimer()
}
