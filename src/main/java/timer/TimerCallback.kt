package timer

/** Told at every tick of a [CountdownTask] (the same as [TimerListener]). */
interface TimerCallback : TimerListener
