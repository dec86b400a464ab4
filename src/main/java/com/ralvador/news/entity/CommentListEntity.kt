/*
 * Serializable holder for a page of comments and recommendations, with nullable article, pendant
 * and paging strings.
 */
package com.ralvador.news.entity

import com.ralvador.news.model.ArticleCommentModel
import java.io.Serializable

class CommentListEntity : Serializable {
    var total: Int = 0
    var id: Int = 0
    var title: String? = null
    @JvmField var prev: String? = null
    fun getPrev(): String? = prev
    fun setPrev(prev: String?) {
        this.prev = prev
    }
    @JvmField var next: String? = null
    fun getNext(): String? = next
    fun setNext(next: String?) {
        this.next = next
    }
    var comments: MutableList<CommentEntity>? = null
    var recommends: MutableList<CommentEntity>? = null
    var article: ArticleCommentModel? = null
    var pendant: PendantEntity? = null
    var min:Long = 0
}
