/*
 * Holds an error code, an error message and a CommentNewListEntity payload, and flattens them to
 * an Android Parcel; CREATOR rebuilds instances through the Parcel constructor.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

class CommonDataEntity : Parcelable {
    var errCode: String? = null
    var errMesg: String? = null
    var data: CommentNewListEntity? = null
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(errCode)
        dest.writeString(errMesg)
        dest.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must read in the same order that writeToParcel writes; swapping the two string reads would
     * silently exchange errCode and errMesg.
     */
    protected constructor(`in`: Parcel) {
        errCode = `in`.readString()
        errMesg = `in`.readString()
        data = `in`.readParcelable(CommentNewListEntity::class.java.classLoader)
    }

    constructor() {}
    companion object CREATOR : Creator<CommonDataEntity> {
        override fun createFromParcel(parcel: Parcel): CommonDataEntity {
            return CommonDataEntity(parcel)
        }

        override fun newArray(size: Int): Array<CommonDataEntity?> {
            return arrayOfNulls(size)
        }
    }
}
