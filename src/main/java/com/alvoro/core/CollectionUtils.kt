package com.alvoro.core

/**
 * Small helpers for collections that may be null.
 */
object CollectionUtils {

    /** The number of elements, 0 for a null collection. */
    @JvmStatic
    fun getSize(collection: Collection<*>?): Int = collection?.size ?: 0
}
