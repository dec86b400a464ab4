/*
 * Holds an id and a content string for one topic value, and passes both between components as a
 * Parcelable that CREATOR rebuilds.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

class SuperTopicDanmuValueModel : Parcelable {
    var id: String? = null
    var content: String? = null

    constructor()

    /**
     * Reads id before content, in the order writeToParcel writes them; reordering only one side
     * would swap the two values.
     */
    protected constructor(`in`: Parcel) {
        id = `in`.readString()
        content = `in`.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Creator<SuperTopicDanmuValueModel> {
        override  fun createFromParcel(parcel: Parcel): SuperTopicDanmuValueModel {
            return SuperTopicDanmuValueModel(parcel)
        }

        override fun newArray(size: Int): Array<SuperTopicDanmuValueModel?> {
            return arrayOfNulls(size)
        }

    }
}
