/*
 * Serializable row for a topic list, built either from a NewsEntity or from a bare title and type,
 * with serialVersionUID fixing the version of its serialized form.
 */
package com.ralvador.news.entity

import java.io.Serializable

class SpecialItemEntity : Serializable {
    var title: String? = null
    var nid: String? = null
    var description: String? = null
    var litpic: String? = null
    var aid: String? = null
    var is_follow = false
    var type = 0
    var comments_total = 0

    companion object {
        private const val serialVersionUID = -3470672469732969029L
    }

    /**
     * Copies the shared news fields and always sets type to 0; is_follow keeps its default of
     * false.
     */
    constructor(entity: NewsEntity) {
        title = entity.title
        nid = entity.nid
        description = entity.description
        litpic = entity.litpic
        aid = entity.aid
        type = 0
        comments_total = entity.comments_total
    }

    constructor(title: String?, type: Int) {
        this.title = title
        this.type = type
    }

    constructor()

}
