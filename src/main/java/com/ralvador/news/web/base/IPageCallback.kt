/*
 * Declares the callback a web page host gets: it observes lifecycle events and receives activity
 * results, returning a Boolean.
 */
package com.ralvador.news.web.base

import android.annotation.SuppressLint
import android.content.Intent

import androidx.lifecycle.GenericLifecycleObserver

@SuppressLint("RestrictedApi")
interface IPageCallback : GenericLifecycleObserver {

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean
}
