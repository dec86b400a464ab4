/*
 * Holds an id and a name string as a Parcelable, written and read in id-then-name order. Both
 * fields are @JvmField, so Java code sees them as plain fields.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class DarenTeamDataModel() : Parcelable
{


    @JvmField var gottalent_id: String?=null
    @JvmField var gottalent_name: String?=null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(gottalent_id)
        dest.writeString(gottalent_name)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Must read in the same order as writeToParcel, or the id and the name would swap.
    constructor(parcel: Parcel) : this() {
        gottalent_id = parcel.readString()
        gottalent_name = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<DarenTeamDataModel> {

        override fun createFromParcel(parcel: Parcel): DarenTeamDataModel {
            return DarenTeamDataModel(parcel)
        }

        override fun newArray(size: Int): Array<DarenTeamDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
