/*
 * Carries one topic tag's text, topic id, scheme and two integer codes, and makes the tag
 * Parcelable. It is parceled as three strings followed by two ints, and the Parcel constructor
 * reads them back in the same order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class TopicTagModel : Parcelable {
    var content: String? = null

    var topic_id: String? = null

    var scheme: String? = null

    /**
     * 特殊标签分类（1，竞猜）
     */
    var subType: Int = 0

    /**
     * 标签类型（1，特殊标签，2，正常标签）
     */
    var tag_type: Int = 0

    /**
     * Leaves the strings null and both int codes at 0.
     */
    constructor() {

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
        dest.writeString(topic_id)
        dest.writeString(scheme)
        dest.writeInt(subType)
        dest.writeInt(tag_type)
    }

    /**
     * Being protected, this constructor is reached from outside the class hierarchy only through
     * CREATOR. Its reads must follow writeToParcel's order: strings first, then subType and
     * tag_type.
     */
    protected constructor(`in`: Parcel) {
        content = `in`.readString()
        topic_id = `in`.readString()
        scheme = `in`.readString()
        subType = `in`.readInt()
        tag_type = `in`.readInt()
    }


    /**
     * Lets the framework rebuild tags from a Parcel and size typed arrays of them.
     */
    companion object CREATOR : Parcelable.Creator<TopicTagModel> {
        override fun createFromParcel(parcel: Parcel): TopicTagModel {
            return TopicTagModel(parcel)
        }

        override fun newArray(size: Int): Array<TopicTagModel?> {
            return arrayOfNulls(size)
        }
    }
}
