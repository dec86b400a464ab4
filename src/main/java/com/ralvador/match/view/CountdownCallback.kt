package com.ralvador.match.view

/** Told each second of a stream ad's countdown how many whole seconds are left (StreamAdView.CountdownHandler). */
interface CountdownCallback {
    fun onTick(count: Int)
}
