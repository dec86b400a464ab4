/*
 * Holds a code and message, a child of the same type in data, a list of the same type in
 * common_list, two lists of SubscriptionModel, and an id, name and total, and copies them through
 * an Android Parcel. writeToParcel and the Parcel constructor must touch the fields in the same
 * order, because a Parcel is read by position with no field names.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class SubscriptionFavModel() : Parcelable {
    var code: Int = 0

    var msg: String? = null

    var data: SubscriptionFavModel? = null

    var common_list: List<SubscriptionFavModel>? = null

    var followed_list: List<SubscriptionModel>? = null

    var groups: List<SubscriptionModel>? = null

    var id: Int = 0

    var name: String? = null

    var total: Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.code)
        dest.writeString(this.msg)
        // The child is written through its own writeToParcel, so nested objects are written
        // depth-first; a null child comes back null from readParcelable.
        dest.writeParcelable(this.data, flags)
        // A null list is written as a marker that createTypedArrayList turns back into null, not
        // into an empty list.
        dest.writeTypedList(this.common_list)
        dest.writeTypedList(this.followed_list)
        dest.writeTypedList(this.groups)
        dest.writeInt(this.id)
        dest.writeString(this.name)
        dest.writeInt(this.total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionFavModel> {
        override fun createFromParcel(parcel: Parcel): SubscriptionFavModel {
            return SubscriptionFavModel(parcel)
        }

        override fun newArray(size: Int): Array<SubscriptionFavModel?> {
            return arrayOfNulls(size)
        }
    }

    protected constructor(`in`: Parcel) : this() {
        this.code = `in`.readInt()
        this.msg = `in`.readString()
        this.data = `in`.readParcelable(SubscriptionFavModel::class.java.classLoader)
        this.common_list = `in`.createTypedArrayList(SubscriptionFavModel.CREATOR)
        this.followed_list = `in`.createTypedArrayList(SubscriptionModel.CREATOR)
        this.groups = `in`.createTypedArrayList(SubscriptionModel.CREATOR)
        this.id = `in`.readInt()
        this.name = `in`.readString()
        this.total = `in`.readInt()
    }

}
