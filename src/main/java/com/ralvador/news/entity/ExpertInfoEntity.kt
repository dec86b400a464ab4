/*
 * Parcels a profile record made of seven scalar fields followed by a list of Label objects, where
 * each Label holds a tag and a tag_color. The Parcel constructor reads the fields in the same
 * sequence writeToParcel writes them and ends with the labels list, which is rebuilt element by
 * element through Label.CREATOR. Label in turn writes and reads its two strings in matching order.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class ExpertInfoEntity() : Parcelable {
    var expertId: String? = null
    var headPortrait: String? = null
    var expertName: String? = null
    var expertTag: String? = null
    var introduction: String? = null
    var score: Int = 0
    var score_color: String? = null
    var labels: List<ExpertInfoEntity.Label>? = null

    protected constructor(parcel: Parcel) : this() {
        expertId = parcel.readString()
        headPortrait = parcel.readString()
        expertName = parcel.readString()
        expertTag = parcel.readString()
        introduction = parcel.readString()
        // score is the only Int field, so it is read with readInt between the strings. Swapping it
        // with a readString would misalign every field after it.
        score = parcel.readInt()
        score_color = parcel.readString()
        labels = parcel.createTypedArrayList(Label.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(expertId)
        parcel.writeString(headPortrait)
        parcel.writeString(expertName)
        parcel.writeString(expertTag)
        parcel.writeString(introduction)
        parcel.writeInt(score)
        parcel.writeString(score_color)
        parcel.writeTypedList(labels)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExpertInfoEntity> {
        override fun createFromParcel(parcel: Parcel): ExpertInfoEntity {
            return ExpertInfoEntity(parcel)
        }

        override fun newArray(size: Int): Array<ExpertInfoEntity?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * Declared nested rather than inner, so it holds no reference to an ExpertInfoEntity and its
     * CREATOR can build it on its own.
     */
    class Label() : Parcelable{
        var tag:String? = null
        var tag_color:String? = null

        protected constructor(parcel: Parcel) : this() {
            tag = parcel.readString()
            tag_color = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(tag)
            parcel.writeString(tag_color)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Label> {
            override fun createFromParcel(parcel: Parcel): Label {
                return Label(parcel)
            }

            override fun newArray(size: Int): Array<Label?> {
                return arrayOfNulls(size)
            }
        }

    }
}
