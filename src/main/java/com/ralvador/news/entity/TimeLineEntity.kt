/*
 * Models one timeline item that can be both Java-serialized and parceled. Its nested objects
 * (topic, article, twitter, instagram, weibo, group) are Serializable only. writeToParcel
 * therefore sends them through writeSerializable, while primitives and strings are written
 * directly. The Parcel constructor must read the same 21 values in the same order as
 * writeToParcel. CREATOR uses that constructor when Android rebuilds an instance.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

class TimeLineEntity() : Serializable, Parcelable {
    @JvmField var id: Long = 0
    fun getId(): Long = id
    fun setId(id: Long) {
        this.id = id
    }
    @JvmField var up: Int = 0
    fun getUp(): Int = up
    fun setUp(up: Int) {
        this.up = up
    }
    var total_replies: Int = 0
    var comments_total: Int = 0
    @JvmField var content: String? = null
    fun getContent(): String? = content
    fun setContent(content: String?) {
        this.content = content
    }
    @JvmField var created_at: String? = null
    fun getCreated_at(): String? = created_at
    fun setCreated_at(created_at: String?) {
        this.created_at = created_at
    }
    var display_time: String? = null
    @JvmField var scheme: String? = null
    fun getScheme(): String? = scheme
    fun setScheme(scheme: String?) {
        this.scheme = scheme
    }
    var thumb: String? = null
    var description: String? = null
    var title: String? = null
    var channel: String? = null
    @JvmField var type: String? = null
    fun getType(): String? = type
    fun setType(type: String?) {
        this.type = type
    }
    @JvmField var topic: TimeLineReplyEntity? = null
    fun getTopic(): TimeLineReplyEntity? = topic
    fun setTopic(topic: TimeLineReplyEntity?) {
        this.topic = topic
    }
    @JvmField var article: TimeLineGroupEntity? = null
    fun getArticle(): TimeLineGroupEntity? = article
    fun setArticle(article: TimeLineGroupEntity?) {
        this.article = article
    }
    @JvmField var twitter: TimeLineGroupEntity? = null
    fun getTwitter(): TimeLineGroupEntity? = twitter
    fun setTwitter(twitter: TimeLineGroupEntity?) {
        this.twitter = twitter
    }
    @JvmField var instagram: TimeLineGroupEntity? = null
    fun getInstagram(): TimeLineGroupEntity? = instagram
    fun setInstagram(instagram: TimeLineGroupEntity?) {
        this.instagram = instagram
    }
    @JvmField var weibo: TimeLineGroupEntity? = null
    fun getWeibo(): TimeLineGroupEntity? = weibo
    fun setWeibo(weibo: TimeLineGroupEntity?) {
        this.weibo = weibo
    }
    var group: TimeLineGroupEntity? = null
    @JvmField var comment_id: String? = null
    fun getComment_id(): String? = comment_id
    fun setComment_id(comment_id: String?) {
        this.comment_id = comment_id
    }

    @JvmField var location_id: String? = null
    fun getLocation_id(): String? = location_id
    fun setLocation_id(location_id: String?) {
        this.location_id = location_id
    }

    /**
     * The write order is the wire format: 1 long, 3 ints, 9 strings, 6 serializables and then 2
     * strings, which makes 21 values. Inserting a field means inserting it at the matching
     * position in the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(up)
        dest.writeInt(total_replies)
        dest.writeInt(comments_total)
        dest.writeString(content)
        dest.writeString(created_at)
        dest.writeString(display_time)
        dest.writeString(scheme)
        dest.writeString(thumb)
        dest.writeString(description)
        dest.writeString(title)
        dest.writeString(channel)
        dest.writeString(type)
        // Java serialization stores the whole object graph of each nested entity, including any
        // group it points to. A null value is written as null.
        dest.writeSerializable(topic)
        dest.writeSerializable(article)
        dest.writeSerializable(twitter)
        dest.writeSerializable(instagram)
        dest.writeSerializable(weibo)
        dest.writeSerializable(group)
        dest.writeString(comment_id)
        dest.writeString(location_id)
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    protected constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        up = parcel.readInt()
        total_replies = parcel.readInt()
        comments_total = parcel.readInt()
        content = parcel.readString()
        created_at = parcel.readString()
        display_time = parcel.readString()
        scheme = parcel.readString()
        thumb = parcel.readString()
        description = parcel.readString()
        title = parcel.readString()
        channel = parcel.readString()
        type = parcel.readString()
        // Each cast is to a nullable type, so a null that was written comes back as null. A value
        // of a different class would throw ClassCastException here.
        topic = parcel.readSerializable() as TimeLineReplyEntity?
        article = parcel.readSerializable() as TimeLineGroupEntity?
        twitter = parcel.readSerializable() as TimeLineGroupEntity?
        instagram = parcel.readSerializable() as TimeLineGroupEntity?
        weibo = parcel.readSerializable() as TimeLineGroupEntity?
        group = parcel.readSerializable() as TimeLineGroupEntity?
        comment_id = parcel.readString()
        // This is the last read, matching the last write of location_id. Any extra read after it
        // would run past the data this object wrote.
        location_id = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<TimeLineEntity> {
        override fun createFromParcel(parcel: Parcel): TimeLineEntity {
            return TimeLineEntity(parcel)
        }

        override fun newArray(size: Int): Array<TimeLineEntity?> {
            return arrayOfNulls(size)
        }
    }

}
