/*
 * Defines a chat message that carries a gift send event: who sent it, which gift, the combo count
 * and the display resources, each stored in a named message field. createMessage fills these
 * fields from a gift and an optional user. It also stamps the current time into the custom
 * timestamp field, which the overridden timestamp accessors read and write. compareTo orders
 * messages by total value, so larger gifts come first when sorted. Type 2 is registered here, and
 * the type 3 subclass shares everything.
 */
package com.ralvador.news.model

import com.avos.avoscloud.im.v2.AVIMMessageField
import com.avos.avoscloud.im.v2.AVIMMessageType
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage
import com.ralvador.news.entity.GiftEntity
import com.ralvador.news.entity.UserEntity

/**
 * 礼物消息
 */
@AVIMMessageType(type = 2)
open class AVIMGiftMessage : AVIMTextMessage(), Comparable<AVIMGiftMessage> {
    /**
     * Stored under the message field name "timestamp". The accessor overrides below route the
     * message's own timestamp through this field.
     */
    @AVIMMessageField(name = "timestamp")
    var timestamp1: Long = 0L

    override fun getTimestamp(): Long = timestamp1

    override fun setTimestamp(timestamp: Long) {
        timestamp1 = timestamp
    }

    // 用户信息
    @AVIMMessageField(name = "username")
    var username: String? = null

    @AVIMMessageField(name = "avatar")
    var avatar: String? = null

    @AVIMMessageField(name = "medal_url")
    var medal_url: String? = null

    // 礼物名称
    @AVIMMessageField(name = "gift_name")
    var gift_name: String? = null

    // 礼物ID
    @AVIMMessageField(name = "gift_id")
    var gift_id: String? = null

    @AVIMMessageField(name = "duration")
    var duration: String? = null

    @AVIMMessageField(name = "gift_type")
    var gift_type: String? = null

    @AVIMMessageField(name = "receiver_type")
    var receiver_type: String? = null

    @AVIMMessageField(name = "gender")
    var gender: String? = null

    // 语音
    @AVIMMessageField(name = "voice_url")
    var voice_url: String? = null

    @AVIMMessageField(name = "rich_count")
    var rich_count: Int = 0

    @AVIMMessageField(name = "hit_id")
    var hit_id: String? = null

    @AVIMMessageField(name = "price")
    var price: Int = 0 // 单价

    @AVIMMessageField(name = "hit_count")
    var hit_count: Int = 0 // 连击数

    @AVIMMessageField(name = "uuid")
    var uuid: String? = null

    @AVIMMessageField(name = "gift_icon")
    var gift_icon: String? = null

    @AVIMMessageField(name = "is_svga")
    var is_svga: String? = null

    @AVIMMessageField(name = "send_type")
    var send_type: String? = null

    @AVIMMessageField(name = "resources")
    var resources1: String? = null

    /**
     * Read-only view of resources1, which holds the serialized "resources" field.
     */
    val resources: String?
        get() = resources1

    /**
     * Unlike the properties above, time, isFast and isGroup carry no message field annotation.
     */
    var time: String? = null

    var isFast: Boolean = false

    var isGroup: Boolean = false


    /**
     * True only when is_svga is exactly the string "true"; null or any other text gives false. The
     * property is open, so subclasses can override it.
     */
    open val isMySvga: Boolean
        get() = "true" == is_svga

    /**
     * Fields not set here (price, duration, gift_type) keep their previous values, so price stays
     * 0 unless it is set separately. A null user leaves username, avatar, medal_url and gender
     * null.
     */
    fun createMessage(gift: GiftEntity, user: UserEntity?, uuid: String?, count: Int, rich_count_pre: Int, coinType: String?) {
        username = user?.username
        avatar = user?.avatar
        medal_url = user?.medal_url
        timestamp1 = System.currentTimeMillis()
        gender = user?.gender
        this.uuid = uuid
        gift_name = gift.gift_name
        gift_icon = gift.gift_icon
        receiver_type = gift.team
        voice_url = gift.gift_voice
        hit_count = count
        gift_id = gift.gift_id
        hit_id = gift.hit_id
        rich_count = rich_count_pre
        is_svga = gift.is_svga
        this.resources1 = gift.resources
        this.send_type = coinType
    }

    /**
     * Sorts in descending order of hit_count times price. For example, a combo of 3 at price 10
     * (30) against 2 at price 20 (40) returns 1, so the 40 message sorts first; equal totals
     * return 0.
     */
    override fun compareTo(other: AVIMGiftMessage): Int {
        val total = hit_count * price
        val otherTotal = other.hit_count * other.price
        return when {
            total > otherTotal -> -1
            total == otherTotal -> 0
            else -> 1
        }
    }
}
