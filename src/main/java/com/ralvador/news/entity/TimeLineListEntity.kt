/*
 * Describes one timeline list row as a Serializable object: an event, a timestamp, a type and a
 * scheme, plus four TimeLineEntity slots named comment, topic, article and reply. The class does
 * not tie type to which slot is filled, so readers must null-check each slot. Several fields are
 * public Java fields and also have explicit accessors.
 */
package com.ralvador.news.entity

import java.io.Serializable

class TimeLineListEntity : Serializable {
    var event: String? = null
    var created_at: String? = null
    @JvmField var type: String? = null
    fun getType(): String? = type
    fun setType(type: String?) {
        this.type = type
    }

    @JvmField var scheme: String? = null
    fun getScheme(): String? = scheme
    fun setScheme(scheme: String?) {
        this.scheme = scheme
    }

    /**
     * Each slot is a full TimeLineEntity. Serializing this row therefore serializes every non-null
     * slot and all of that slot's nested group objects.
     */
    @JvmField var comment: TimeLineEntity? = null
    fun getComment(): TimeLineEntity? = comment
    fun setComment(comment: TimeLineEntity?) {
        this.comment = comment
    }
    @JvmField var topic: TimeLineEntity? = null
    fun getTopic(): TimeLineEntity? = topic
    fun setTopic(topic: TimeLineEntity?) {
        this.topic = topic
    }
    @JvmField var article: TimeLineEntity? = null
    fun getArticle(): TimeLineEntity? = article
    fun setArticle(article: TimeLineEntity?) {
        this.article = article
    }
    @JvmField var reply: TimeLineEntity? = null
    fun getReply(): TimeLineEntity? = reply
    fun setReply(reply: TimeLineEntity?) {
        this.reply = reply
    }
}
