/*
 * Each store name maps to two private SharedPreferences files, a plain one and one with the
 * _long_term suffix, and put/get read or write one of them. Writes go through apply, so a get
 * right after a put already sees the new value in memory.
 */
package com.cylelin.base

import android.content.Context
import android.content.SharedPreferences

/**
 * Key-value stores of the SDK on SharedPreferences. A long-term entry lives in a second file that
 * version changes do not clear.
 */
object SpStoreFactory {

    /**
     * The second file takes the same name plus a suffix, so the store name "ads" also opens
     * "ads_long_term".
     */
    fun getStore(context: Context, name: String): SpStore = SpStore(
        context.getSharedPreferences(name, Context.MODE_PRIVATE),
        context.getSharedPreferences(name + "_long_term", Context.MODE_PRIVATE)
    )

    class SpStore(private val prefs: SharedPreferences, private val longTerm: SharedPreferences) {
        fun put(key: String, value: Any?) = write(prefs, key, value)
        fun get(key: String, default: Any?): Any? = read(prefs, key, default)
        fun putLongTerm(key: String, value: Any?) = write(longTerm, key, value)
        fun getLongTerm(key: String, default: Any?): Any? = read(longTerm, key, default)

        // A null value removes the key. Any type other than Boolean, Int, Long or Float is stored
        // as its toString text, so a Double 1.5 comes back as the String "1.5".
        private fun write(p: SharedPreferences, key: String, value: Any?) {
            val e = p.edit()
            when (value) {
                null -> e.remove(key)
                is Boolean -> e.putBoolean(key, value)
                is Int -> e.putInt(key, value)
                is Long -> e.putLong(key, value)
                is Float -> e.putFloat(key, value)
                else -> e.putString(key, value.toString())
            }
            e.apply()
        }

        private fun read(p: SharedPreferences, key: String, default: Any?): Any? {
            // A missing key gives back default. A present key returns the type that was stored,
            // whatever the type of default.
            if (!p.contains(key)) return default
            return p.all[key]
        }
    }
}
