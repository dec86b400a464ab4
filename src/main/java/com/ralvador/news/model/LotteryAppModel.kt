/*
 * Holds one app entry as nine fields, eight nullable strings and the int item_type, and sends them
 * through a Parcel. writeToParcel writes the eight strings and then the int. The Parcel
 * constructor, reached through CREATOR, reads them back in the identical order, so both sides must
 * change together.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class LotteryAppModel : Parcelable {
    var app_key: String? = null
    @JvmField var logo: String? = null
    @JvmField var name: String? = null
    @JvmField var android_url: String? = null
    var scheme: String? = null
    var des: String? = null
    @JvmField var client_scheme: String? = null
    @JvmField var android_bid: String? = null
    @JvmField var item_type: Int = 0

    constructor()

    protected constructor(`in`: Parcel) {
        app_key = `in`.readString()
        logo = `in`.readString()
        name = `in`.readString()
        android_url = `in`.readString()
        scheme = `in`.readString()
        des = `in`.readString()
        client_scheme = `in`.readString()
        android_bid = `in`.readString()
        item_type = `in`.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(app_key)
        dest.writeString(logo)
        dest.writeString(name)
        dest.writeString(android_url)
        dest.writeString(scheme)
        dest.writeString(des)
        dest.writeString(client_scheme)
        dest.writeString(android_bid)
        dest.writeInt(item_type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LotteryAppModel> {
        override fun createFromParcel(parcel: Parcel): LotteryAppModel {
            return LotteryAppModel(parcel)
        }

        override fun newArray(size: Int): Array<LotteryAppModel?> {
            return arrayOfNulls(size)
        }
    }
}
