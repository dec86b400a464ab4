package com.ralvador.news

import com.google.gson.JsonObject

/** A list that shows feeds and redraws the one whose player rating changed on another screen. */
interface ScoreCallback {
    fun onScored(jsonObject: JsonObject?)
}
