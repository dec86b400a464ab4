/*
 * Holds profile data for another user as nullable strings plus a follow flag.
 */
package com.ralvador.mall.model

class OtherInfoModel {
    var avatar: String? = null
    var page_title: String? = null
    var en_name: String? = null
    var info: String? = null
    var id: String? = null
    /**
     * The annotation makes the Java getter isFollowed() instead of getFollowed().
     */
    @get:JvmName("isFollowed")
    var followed: Boolean = false
    var date_of_birth: String? = null
    var nationality_img: String? = null
    var name: String? = null
}
