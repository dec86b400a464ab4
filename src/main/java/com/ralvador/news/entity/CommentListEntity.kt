package com.ralvador.news.entity

import com.ralvador.news.model.ArticleCommentModel
import java.io.Serializable

/**
 * Java serialization fails at runtime if any non-null field here holds a non-Serializable object.
 */
class CommentListEntity : Serializable {
    var total: Int = 0
    var id: Int = 0
    var title: String? = null
    var prev: String? = null
    var next: String? = null
    var comments: MutableList<CommentEntity>? = null
    var recommends: MutableList<CommentEntity>? = null
    var article: ArticleCommentModel? = null
    var pendant: PendantEntity? = null
    var min:Long = 0
}
