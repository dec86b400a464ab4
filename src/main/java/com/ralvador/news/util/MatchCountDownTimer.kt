package com.ralvador.news.util

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.ralvador.news.entity.MatchEntity
import com.ralvador.news.listener.CountDownFinishListener
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Counts down to a match's kick-off in a text view, once per interval. At zero the view is hidden
 * and the bound listener re-renders the match in its started state.
 */
class MatchCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    private var textView: TextView? = null
    private var listener: CountDownFinishListener? = null
    private var type = 0

    /** type 1 shows the time with its "距比赛开始" tip, any other the time alone. */
    fun bind(textView: TextView?, listener: CountDownFinishListener?, type: Int) {
        this.textView = textView
        this.listener = listener
        this.type = type
    }

    override fun onTick(millisUntilFinished: Long) {
        val time = format(millisUntilFinished)
        textView?.text = if (type == 1) "距比赛开始$time" else time
    }

    override fun onFinish() {
        textView?.visibility = View.GONE
        listener?.finish()
    }

    companion object {

        private fun startMillis(startPlay: String?): Long? {
            if (startPlay.isNullOrEmpty()) return null
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            format.timeZone = TimeZone.getTimeZone("UTC")
            return try {
                format.parse(startPlay)?.time
            } catch (e: ParseException) {
                null
            }
        }

        /** Kick-off is ahead and less than AppConfig.getCountDownMinutes() minutes away. */
        @JvmStatic
        fun isCountdownNeeded(entity: MatchEntity?): Boolean {
            val start = startMillis(entity?.start_play) ?: return false
            val left = start - System.currentTimeMillis()
            return left > 0 && left < 1000L * 60 * AppConfig.getCountDownMinutes()
        }

        @JvmStatic
        fun shouldCountDown(entity: MatchEntity?): Boolean = isCountdownNeeded(entity)

        /** The UTC start time has passed; an unreadable time has not. */
        @JvmStatic
        fun isStartTimeReached(startPlay: String?): Boolean {
            val start = startMillis(startPlay) ?: return false
            return start <= System.currentTimeMillis()
        }

        /** "05分09秒", with "01时" in front from an hour on. */
        @JvmStatic
        fun format(millis: Long): String {
            var seconds = millis / 1000
            val hours = seconds / 3600
            val minutes = seconds % 3600 / 60
            seconds %= 60
            val sb = StringBuilder()
            if (hours != 0L) sb.append(String.format(Locale.US, "%02d时", hours))
            sb.append(String.format(Locale.US, "%02d分%02d秒", minutes, seconds))
            return sb.toString()
        }
    }
}
