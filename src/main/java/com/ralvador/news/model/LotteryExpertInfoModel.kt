/*
 * Carries one expert's profile fields and follow flag, and lets Android pack them into a Parcel
 * and rebuild them from it. writeToParcel and the Parcel constructor must touch the fields in the
 * same order, because a Parcel holds values by position with no names. The CREATOR companion is
 * what the framework calls to run that constructor.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class LotteryExpertInfoModel() : Parcelable {
    var is_follow = false
    var expert_id: String? = null
    var expert_avatar: String? = null
    var expert_home_scheme: String? = null
    var total_gain_num: String? = null
    var total_gain_num_scheme: String? = null
    var name: String? = null
    var tag: String? = null
    var tag_color: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(expert_id)
        dest.writeString(expert_avatar)
        dest.writeString(expert_home_scheme)
        dest.writeString(total_gain_num)
        dest.writeString(total_gain_num_scheme)
        dest.writeString(name)
        // The boolean is sent as one byte, 1 for true and 0 for false, placed between name and
        // tag.
        dest.writeByte(if (is_follow) 1.toByte() else 0.toByte())
        dest.writeString(tag)
        dest.writeString(tag_color)
    }

    protected constructor(parcel: Parcel) : this() {
        expert_id = parcel.readString()
        expert_avatar = parcel.readString()
        expert_home_scheme = parcel.readString()
        total_gain_num = parcel.readString()
        total_gain_num_scheme = parcel.readString()
        name = parcel.readString()
        // Any nonzero byte reads back as true.
        is_follow = parcel.readByte().toInt() != 0
        tag = parcel.readString()
        tag_color = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<LotteryExpertInfoModel> {
        override fun createFromParcel(parcel: Parcel): LotteryExpertInfoModel {
            return LotteryExpertInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<LotteryExpertInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
