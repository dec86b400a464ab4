/*
 * Carries one transfer record and makes it Parcelable: type, money, announced date, and the from
 * and to sides, each as a team id and club name. The private Parcel constructor is reached only
 * through CREATOR. It reads the seven fields, strings and ints interleaved, in exactly the order
 * writeToParcel writes them, so reordering either side shifts every later field.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class TransferInfoModel : Parcelable {
    var type: String? = null
    var money: String? = null
    var announced_date: String? = null
    /**
     * Team ids default to 0 when unset, since an Int cannot be null.
     */
    var from_team_id: Int = 0
    var from_club_name: String? = null
    var to_team_id: Int = 0
    var to_club_name: String? = null

    constructor() {}

    private constructor(`in`: Parcel) {
        type = `in`.readString()
        money = `in`.readString()
        announced_date = `in`.readString()
        from_team_id = `in`.readInt()
        from_club_name = `in`.readString()
        to_team_id = `in`.readInt()
        to_club_name = `in`.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(money)
        dest.writeString(announced_date)
        dest.writeInt(from_team_id)
        dest.writeString(from_club_name)
        dest.writeInt(to_team_id)
        dest.writeString(to_club_name)
    }

    companion object CREATOR : Parcelable.Creator<TransferInfoModel> {
        override fun createFromParcel(`in`: Parcel): TransferInfoModel {
            return TransferInfoModel(`in`)
        }

        override fun newArray(size: Int): Array<TransferInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
