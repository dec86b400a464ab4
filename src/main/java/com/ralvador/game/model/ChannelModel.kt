/*
 * Holds one channel's id, title and api string and lets it travel through an Android Parcel, where
 * writeToParcel and the Parcel constructor must agree on field order for CREATOR to rebuild
 * instances.
 */
package com.ralvador.game.model

import android.os.Parcel
import android.os.Parcelable

class ChannelModel() : Parcelable {

    @JvmField
    var channel_id = 0
    @JvmField
    var title: String? = null
    @JvmField
    var api: String? = null  // 频道数据对应的api地址

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes title, then channel_id, then api; the Parcel constructor reads in exactly this order,
     * so reordering either side would put values into the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.title)
        dest.writeInt(this.channel_id)
        dest.writeString(this.api)
    }

    protected constructor(`in`: Parcel) : this() {
        this.title = `in`.readString()
        this.channel_id = `in`.readInt()
        this.api = `in`.readString()
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ChannelModel?> = object : Parcelable.Creator<ChannelModel?> {

            override fun createFromParcel(source: Parcel): ChannelModel? {
                return ChannelModel(source)
            }

            override fun newArray(size: Int): Array<ChannelModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
