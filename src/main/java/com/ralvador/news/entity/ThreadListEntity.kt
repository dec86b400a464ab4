/*
 * Holds one page of a thread list as a Serializable object: the thread list itself, paging fields,
 * ad entries, mask texts, a single god_reply thread and a recommends list. Every field is nullable
 * or has a default, so a sparse response still produces an instance.
 */
package com.ralvador.news.entity

import com.ralvador.news.model.AdModel

import java.io.Serializable

import kotlin.jvm.JvmField

class ThreadListEntity : Serializable {
    var title: String? = null

    @JvmField
    var data: MutableList<ThreadEntity>? = null

    /** The same list for Java callers that read it through a getter. */
    fun getData(): MutableList<ThreadEntity>? = data
    var scheme: String? = null
    var id: String? = null
    var is_admin: Boolean = false
    var total: Int = 0
    var current_page: String? = null
    var last_page: Int = 0
    var prev: String? = null

    @JvmField
    var next: String? = null
    var per_page: String? = null
    var ad: List<AdModel>? = null
    var mask_title: String? = null
    var mask_content: String? = null
    var manage_btn_url: String? = null
    var god_reply: ThreadEntity? = null
    var recommends: MutableList<ThreadEntity>? = null
}
