/*
 * Bundles lists of CoterieModel and ThreadEntity with a next string and a group_line count for
 * parceling. Each list goes out through writeTypedList and comes back through createTypedArrayList
 * with that element type's CREATOR, so the element types must be Parcelable. The order hot_topic,
 * next, group_line, top_group must stay identical on both sides.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import com.ralvador.news.entity.ThreadEntity
import com.ralvador.news.model.gson.CoterieModel

class LotteryGroupModel() : Parcelable {
    var top_group: List<CoterieModel>? = null
    /**
     * Starts at 5 when the object is built empty; a parceled copy takes the written value instead.
     */
    var group_line: Int = 5
    var hot_topic: List<ThreadEntity>? = null
    var next: String? = null

    protected constructor(parcel: Parcel) : this() {
        hot_topic = parcel.createTypedArrayList(ThreadEntity.CREATOR)
        next = parcel.readString()
        group_line = parcel.readInt()
        top_group = parcel.createTypedArrayList(CoterieModel.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(hot_topic)
        parcel.writeString(next)
        parcel.writeInt(group_line)
        parcel.writeTypedList(top_group)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LotteryGroupModel> {
        override fun createFromParcel(parcel: Parcel): LotteryGroupModel {
            return LotteryGroupModel(parcel)
        }

        override fun newArray(size: Int): Array<LotteryGroupModel?> {
            return arrayOfNulls(size)
        }
    }
}
