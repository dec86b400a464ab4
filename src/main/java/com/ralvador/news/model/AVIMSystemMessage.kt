package com.ralvador.news.model

import com.avos.avoscloud.im.v2.AVIMMessageField
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage

/**
 * 系统消息: a notice the chat room shows over the list (e.g. a PK result), coloured and ordered by level.
 */
open class AVIMSystemMessage : AVIMTextMessage() {

    @AVIMMessageField(name = "pk_message")
    var pk_message: String? = null

    @AVIMMessageField(name = "background_color")
    var background_color: String? = null

    @AVIMMessageField(name = "level")
    var level: Int = 0

    /** Link the notice opens when tapped. */
    @AVIMMessageField(name = "scheme")
    var scheme: String? = null

    @AVIMMessageField(name = "avatar")
    var avatar: String? = null

    @AVIMMessageField(name = "medal_url")
    var medal_url: String? = null
}
