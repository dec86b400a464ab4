package com.ralvador.match.util

import android.os.CountDownTimer
import android.widget.TextView
import com.ralvador.news.listener.CountDownFinishListener

/**
 * The countdown to a lottery live's start: shows the hours, minutes and seconds left in the
 * three views it is bound to (two digits each) and tells its listener when the live begins.
 */
class LiveCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    private var hours: TextView? = null
    private var minutes: TextView? = null
    private var seconds: TextView? = null
    private var finishListener: CountDownFinishListener? = null

    fun bindViews(hours: TextView?, minutes: TextView?, seconds: TextView?, listener: CountDownFinishListener?) {
        this.hours = hours
        this.minutes = minutes
        this.seconds = seconds
        this.finishListener = listener
    }

    override fun onTick(millisUntilFinished: Long) {
        val left = millisUntilFinished / 1000
        hours?.text = twoDigits(left / 3600)
        minutes?.text = twoDigits(left % 3600 / 60)
        seconds?.text = twoDigits(left % 60)
    }

    override fun onFinish() {
        hours?.text = twoDigits(0)
        minutes?.text = twoDigits(0)
        seconds?.text = twoDigits(0)
        finishListener?.finish()
    }

    private fun twoDigits(value: Long): String = if (value < 10) "0$value" else value.toString()
}
