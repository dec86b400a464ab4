package com.ralvador.news

/** A tab page its parent can make reload at once (the parent's page came back after a long pause). */
interface ForceRefreshFragment {
    fun onRefreshForce()
}
