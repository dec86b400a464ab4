/*
 * Holds one page of relationship entries with a total and a next value, and moves it through a
 * Parcel.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class FollowListModel() : Parcelable {


    @JvmField var total: Int = 0
    fun getTotal(): Int = total
    fun setTotal(total: Int) {
        this.total = total
    }
    @JvmField var next: String? = null
    fun getNext(): String? = next
    fun setNext(next: String?) {
        this.next = next
    }
    /**
     * desc is not written to the parcel, so a copy made through CREATOR has it null.
     */
    var desc: List<FansRankingExplainModel>? = null
    @JvmField var data: List<RelationshipModel>? = null
    fun getData(): List<RelationshipModel>? = data
    fun setData(data: List<RelationshipModel>?) {
        this.data = data
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.total)
        dest.writeString(this.next)
        dest.writeTypedList(this.data)
    }

    private constructor(`in`: Parcel) : this() {
        this.total = `in`.readInt()
        this.next = `in`.readString()
        // readTypedList fills an existing list, so a fresh ArrayList is made first; data is
        // therefore never null after reading.
        this.data = ArrayList<RelationshipModel>()
        `in`.readTypedList(this.data!!, RelationshipModel.CREATOR)
    }

    companion object CREATOR : Parcelable.Creator<FollowListModel> {
        override fun createFromParcel(parcel: Parcel): FollowListModel {
            return FollowListModel(parcel)
        }

        override fun newArray(size: Int): Array<FollowListModel?> {
            return arrayOfNulls(size)
        }
    }
}
