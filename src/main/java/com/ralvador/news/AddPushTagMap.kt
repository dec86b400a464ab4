/*
 * Pre-seeds a string-to-string hash map with an "id" key holding an empty value.
 */
package com.ralvador.news

class AddPushTagMap : HashMap<String, String>() {

    init {
        put("id", "")
    }
}
