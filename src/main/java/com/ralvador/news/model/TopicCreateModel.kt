/*
 * Holds a title, a position, an input hint, an extra title and scheme, and a list of TopicModel
 * entries, each an id with text, and parcels all of it. The outer writeToParcel writes the list
 * last through each TopicModel's own writeToParcel. The Parcel constructor rebuilds the list with
 * TopicModel.CREATOR, so the outer and nested read orders must each match their writes.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class TopicCreateModel() : Parcelable {

    var title: String? = null
    var pos = 0
    @JvmField var topic_list: List<TopicModel>? = null

    @JvmField var input_hint: String? = null

    @JvmField var other_title: String? = null
    @JvmField var other_scheme: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeInt(pos)
        dest.writeString(input_hint)
        dest.writeString(other_title)
        dest.writeString(other_scheme)
        // The list goes last, after the strings, although it is declared earlier. A null list is
        // written as a -1 length and createTypedArrayList returns null for it, while an empty list
        // stays empty.
        dest.writeTypedList(topic_list)
    }

    class TopicModel() : Parcelable {

        @JvmField var id = 0
        @JvmField var content: String? = null

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(id)
            dest.writeString(content)
        }

        companion object CREATOR : Parcelable.Creator<TopicModel> {
            override fun createFromParcel(parcel: Parcel): TopicModel {
                return TopicModel(parcel)
            }

            override fun newArray(size: Int): Array<TopicModel?> {
                return arrayOfNulls(size)
            }
        }

        protected constructor(parcel: Parcel) : this() {
            id = parcel.readInt()
            content = parcel.readString()
        }
    }

    companion object CREATOR : Parcelable.Creator<TopicCreateModel> {
        override fun createFromParcel(parcel: Parcel): TopicCreateModel {
            return TopicCreateModel(parcel)
        }

        override fun newArray(size: Int): Array<TopicCreateModel?> {
            return arrayOfNulls(size)
        }
    }

    protected constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        pos = parcel.readInt()
        input_hint = parcel.readString()
        other_title = parcel.readString()
        other_scheme = parcel.readString()
        topic_list = parcel.createTypedArrayList(TopicModel.CREATOR)
    }
}
