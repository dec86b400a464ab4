/*
 * Serializable topic with title, litpic, description, follow flag and sections of news;
 * serialVersionUID fixes the version of its serialized form.
 */
package com.ralvador.news.entity

import java.io.Serializable

class SpecialEntity : Serializable {
    var title: String? = null
    var litpic: String? = null
    var description: String? = null
    var id = 0
    var is_follow = false
    var sections: List<SpecialSectionEntity>? = null
    companion object {
        private const val serialVersionUID = -823712411119066759L
    }
}
