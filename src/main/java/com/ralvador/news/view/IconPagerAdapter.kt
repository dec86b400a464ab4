/*
 * Declares per-index lookups for an icon resource id and a nullable image string, plus a count.
 */
package com.ralvador.news.view

interface IconPagerAdapter {
    fun getIconResId(index: Int): Int

    fun getIconImageUrls(index: Int): String?

    fun getCount(): Int
}
