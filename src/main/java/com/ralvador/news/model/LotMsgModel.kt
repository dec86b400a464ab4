/*
 * Holds six pre_message values and can be copied or sent through a Parcel. The copy constructor
 * clones another instance field by field. writeToParcel and the Parcel constructor, reached via
 * CREATOR, pass the same six fields in one fixed order: string, string, int, int, string, int.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class LotMsgModel : Parcelable {
    var pre_message_feed: String? = null
    var pre_message_layer: String? = null
    var pre_message_lot_count: Int = 0
    var pre_message_stay: Int = 0
    var pre_message: String? = null
    var pre_message_count: Int = 0

    constructor()

    /**
     * A null source gives an empty copy: the three strings stay null and the three ints fall back
     * to 0 through the elvis operator. The strings are copied as references to the same String
     * objects.
     */
    constructor(lotMsgModel: LotMsgModel?) {
        pre_message_feed = lotMsgModel?.pre_message_feed
        pre_message_layer = lotMsgModel?.pre_message_layer
        pre_message_lot_count = lotMsgModel?.pre_message_lot_count ?: 0
        pre_message_stay = lotMsgModel?.pre_message_stay ?: 0
        pre_message = lotMsgModel?.pre_message
        pre_message_count = lotMsgModel?.pre_message_count ?: 0
    }

    protected constructor(`in`: Parcel) {
        pre_message_feed = `in`.readString()
        pre_message_layer = `in`.readString()
        pre_message_lot_count = `in`.readInt()
        pre_message_stay = `in`.readInt()
        pre_message = `in`.readString()
        pre_message_count = `in`.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pre_message_feed)
        dest.writeString(pre_message_layer)
        dest.writeInt(pre_message_lot_count)
        dest.writeInt(pre_message_stay)
        dest.writeString(pre_message)
        dest.writeInt(pre_message_count)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LotMsgModel> {
        override fun createFromParcel(parcel: Parcel): LotMsgModel {
            return LotMsgModel(parcel)
        }

        override fun newArray(size: Int): Array<LotMsgModel?> {
            return arrayOfNulls(size)
        }
    }
}
