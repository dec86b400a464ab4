/*
 * Holds seven nullable strings that describe a feedback item and moves them through a Parcel, with
 * the CREATOR companion calling the protected constructor to rebuild an instance. toString prints
 * all seven values.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.JvmField

class FeedbackEntity() : Parcelable {
    @JvmField var title: String? = null
    @JvmField var content: String? = null
    @JvmField var type: String? = null
    @JvmField var id: String? = null
    @JvmField var relate_id: String? = null
    @JvmField var relate_type: String? = null
    var tab_id: String? = null

    override fun toString(): String {
        // Every field is printed, so an unset value appears as the text null, as in title=null.
        return "FeedbackEntity(title=$title, content=$content, type=$type, id=$id, relate_id=$relate_id, relate_type=$relate_type, tab_id=$tab_id" + ")"
    }

    /**
     * Writes seven strings in the order title, content, type, id, relate_id, relate_type, tab_id. The
     * constructor reads the same seven in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(content)
        dest.writeString(type)
        dest.writeString(id)
        dest.writeString(relate_id)
        dest.writeString(relate_type)
        dest.writeString(tab_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(`in`: Parcel) : this() {
        title = `in`.readString()
        content = `in`.readString()
        type = `in`.readString()
        id = `in`.readString()
        relate_id = `in`.readString()
        relate_type = `in`.readString()
        tab_id = `in`.readString()
    }

    companion object CREATOR : Parcelable.Creator<FeedbackEntity> {
        override fun createFromParcel(parcel: Parcel): FeedbackEntity {
            return FeedbackEntity(parcel)
        }

        override fun newArray(size: Int): Array<FeedbackEntity?> {
            return arrayOfNulls(size)
        }
    }

}
