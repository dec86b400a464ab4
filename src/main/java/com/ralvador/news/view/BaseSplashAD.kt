/*
 * Wraps the AdSplashView given at construction and declares no other members.
 */
package com.ralvador.news.view

class BaseSplashAD(private val adSplashView: AdSplashView)
