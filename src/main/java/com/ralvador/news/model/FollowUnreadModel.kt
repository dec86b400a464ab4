package com.ralvador.news.model

class FollowUnreadModel {
    /**
     * The count is a nullable String; parse it before numeric use.
     */
    var num : String? = null
}
