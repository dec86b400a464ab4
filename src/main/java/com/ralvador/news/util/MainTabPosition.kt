/*
 * Declares a marker annotation with no members, retained at runtime so reflection can read it.
 */
package com.ralvador.news.util

@Retention(AnnotationRetention.RUNTIME)
annotation class MainTabPosition
