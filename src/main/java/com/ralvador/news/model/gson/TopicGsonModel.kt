/*
 * Holds a topic's id, content text, thumb and nested group and author objects, with a toString
 * that lists all five, and round-trips them through an Android Parcel. The write order in
 * writeToParcel must match the read order in the private constructor.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class TopicGsonModel() : Parcelable {
    var id: Int = 0

    var content: String? = null

    var thumb: String? = null

    @JvmField
    var group: GroupGsonModel? = null

    @JvmField
    var author: AuthorGsonModel? = null

    override fun toString(): String {
        return "TopicGsonModel(id=$id, content=$content, thumb=$thumb, group=$group, author=$author)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(content)
        dest.writeString(thumb)
        dest.writeParcelable(group, 0)
        dest.writeParcelable(author, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TopicGsonModel> {
        override fun createFromParcel(parcel: Parcel): TopicGsonModel {
            return TopicGsonModel(parcel)
        }

        override fun newArray(size: Int): Array<TopicGsonModel?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(`in`: Parcel) : this() {
        id = `in`.readInt()
        content = `in`.readString()
        thumb = `in`.readString()
        // Each nested object is read with its own class's loader so that its type can be found; a
        // null written for it comes back as null.
        group = `in`.readParcelable(GroupGsonModel::class.java.classLoader)
        author = `in`.readParcelable(AuthorGsonModel::class.java.classLoader)
    }

}
