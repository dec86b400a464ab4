package timer

import java.util.TimerTask

/** A java.util.Timer task that tells its listener at every run; runs on the timer's thread. */
class CountdownTask(private val listener: TimerListener?) : TimerTask() {

    override fun run() {
        listener?.onTimer()
    }
}
