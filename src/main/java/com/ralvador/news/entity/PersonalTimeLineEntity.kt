/*
 * Carries one page of a user's timeline (entries, next cursor and total) and exposes the user name
 * and its colours through UserNameModel. It is Serializable rather than Parcelable. Fields marked
 * JvmField are paired with hand-written accessors, so Java code sees both the field and getX/setX.
 */
package com.ralvador.news.entity

import com.ralvador.news.model.UserNameModel
import java.io.Serializable

class PersonalTimeLineEntity : Serializable, UserNameModel {
    var user_contour: String? = null

    @JvmField var id: Int = 0
    fun getId(): Int = id
    fun setId(id: Int) {
        this.id = id
    }

    @JvmField var username: String? = null
    fun getUsername(): String? = username
    fun setUsername(username: String?) {
        this.username = username
    }

    @JvmField var next: String? = null
    fun getNext(): String? = next
    fun setNext(next: String?) {
        this.next = next
    }

    var total: Int = 0

    @JvmField var timeline: List<TimeLineListEntity>? = null
    fun getTimeline(): List<TimeLineListEntity>? = timeline
    fun setTimeline(timeline: List<TimeLineListEntity>?) {
        this.timeline = timeline
    }

    var user_name_color: List<String>? = null

    /**
     * Throws NullPointerException if username is still null when this is read.
     */
    override val myUserName: String get() {
        return username!!
    }

    /**
     * Throws NullPointerException if user_name_color is null when this is read.
     */
    override val myUserNameColors: List<String> get() {
        return user_name_color!!
    }
}
