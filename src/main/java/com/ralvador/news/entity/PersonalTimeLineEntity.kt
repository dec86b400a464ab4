package com.ralvador.news.entity

import com.ralvador.news.model.UserNameModel
import java.io.Serializable

class PersonalTimeLineEntity : Serializable, UserNameModel {
    var user_contour: String? = null

    var id: Int = 0

    var username: String? = null

    var next: String? = null

    var total: Int = 0

    var timeline: List<TimeLineListEntity>? = null

    var user_name_color: List<String>? = null

    /**
     * Throws NullPointerException when username is null. There is no empty-string fallback.
     */
    override val myUserName: String get() {
        return username!!
    }

    /**
     * Throws the same way when user_name_color is null.
     */
    override val myUserNameColors: List<String> get() {
        return user_name_color!!
    }
}
