/*
 * HashMap that starts with one entry, the given url under key "url".
 */
package com.ralvador.news.ui.base.create.article

class ParseLinkMap(url: String) : HashMap<String, String>() {
    init {
        put("url", url)
    }
}
