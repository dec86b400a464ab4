/*
 * Describes one item of a multi-type list, where itemType picks the layout the adapter uses. The
 * same class also nests as a wrapper with code, message and data, and holds child lists in
 * topic_list and list. Because it is Serializable, a whole tree of nested entities can be passed
 * with standard Java serialization. The secondary constructors set itemType plus a title, an icon
 * and top-line flag, or a child list.
 */
package com.ralvador.news.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable
import kotlin.jvm.JvmField

class GroupTopicEntity() : Serializable, MultiItemEntity {
    /**
     * Required by MultiItemEntity, it returns the itemType field, so whatever a constructor or
     * caller assigns there decides the row's view type.
     */
    override fun getItemType() = itemType

    var code = 0
    var message: String? = null
    var data: GroupTopicEntity? = null
    var title: String? = null

    var has_top_line = false
    var tag_name: String? = null
    var tag_color: String? = null
    var id = 0
    var type: String? = null
    var icon: String? = null
    var content: String? = null
    var key_word: String? = null
    var scheme: String? = null
    var tag_text: String? = null
    var right_icon: String? = null

    var topic_list: MutableList<GroupTopicEntity>? = null

    var logo_url: String? = null
    var list: MutableList<GroupTopicEntity>? = null

    @JvmField
    var itemType = 0

    /**
     * These are integer view types, and Type below holds string codes with matching names, except
     * that FLOAT is paired with "fit_width".
     */
    interface ViewType {
        companion object {
            const val LINE_TWO = 1
            const val LINE_FOUR = 2
            const val FLOAT = 3
            const val TITLE = 4
            const val NEW_TOPIC = 5
            const val LINE_ONE = 6
            const val LINE_AUTO = 7
            const val DIVIDER = 8
        }
    }

    interface Type {
        companion object {
            const val LINE_TWO = "line_two"
            const val LINE_FOUR = "line_four"
            const val FLOAT = "fit_width"
            const val TITLE = "title"
            const val NEW_TOPIC = "new_topic"
            const val LINE_ONE = "line_one"
            const val LINE_AUTO = "line_auto"
            const val DIVIDER = "divider"
        }
    }

    interface ActivityType {
        companion object {
            const val ADD_TOPIC = 0
            const val SEARCH_TOPIC_LIST = 1
        }
    }

    var highlight = false

    constructor(itemType: Int, title: String?) : this() {
        this.itemType = itemType
        this.title = title
    }

    constructor(itemType: Int, title: String?, icon_url: String?, has_top_line: Boolean) : this() {
        this.itemType = itemType
        this.has_top_line = has_top_line
        this.title = title
        // The icon_url argument is stored in logo_url, not in icon.
        this.logo_url = icon_url
    }

    constructor(itemType: Int, entities: MutableList<GroupTopicEntity>?) : this() {
        this.itemType = itemType
        this.list = entities
    }
}
