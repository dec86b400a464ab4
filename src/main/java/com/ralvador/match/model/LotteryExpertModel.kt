/*
 * Describes an expert's profile: name, icon, scheme, three ids, the follow flag and fan count.
 * writeToParcel writes these eight values in a fixed order, and the Parcel constructor must read
 * them back in the same order.
 */
package com.ralvador.match.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

/**

 * 直播专家 model

 */
class LotteryExpertModel() : Parcelable {
    @JvmField var name: String? = null
    @JvmField var icon: String? = null
    @JvmField var scheme: String? = null
    var user_id: Int = 0
    @JvmField var expert_id: Int = 0
    var hao_id: Int = 0
    @JvmField var is_follow: Boolean = false
    @JvmField var fans_count: Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(icon)
        parcel.writeString(scheme)
        parcel.writeInt(user_id)
        parcel.writeInt(expert_id)
        parcel.writeInt(hao_id)
        // is_follow is sent as a byte, 1 for true and 0 for false.
        parcel.writeByte(if (is_follow) 1.toByte() else 0.toByte())
        parcel.writeInt(fans_count)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LotteryExpertModel> {
        override fun createFromParcel(parcel: Parcel): LotteryExpertModel {
            return LotteryExpertModel(parcel)
        }

        override fun newArray(size: Int): Array<LotteryExpertModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Mirrors writeToParcel: three strings, three ints, the follow byte, then fans_count; any
     * reordering shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        icon = parcel.readString()
        scheme = parcel.readString()
        user_id = parcel.readInt()
        expert_id = parcel.readInt()
        hao_id = parcel.readInt()
        is_follow = parcel.readByte() != 0.toByte()
        fans_count = parcel.readInt()
    }
}
