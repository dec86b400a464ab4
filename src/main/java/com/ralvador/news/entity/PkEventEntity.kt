/*
 * Holds one event in a PK match (player, message, image, avatar, time and event text, all as
 * strings) and parcels them. The Parcel order differs from the declaration order, with avatar
 * last, so writeToParcel and the Parcel constructor must match each other rather than the order of
 * the fields.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class PkEventEntity() : Parcelable {
    var player: String? = null

    var events_image: String? = null

    var message: String? = null

    var avatar: String? = null

    var events_time: String? = null

    var events: String? = null

    companion object CREATOR : Parcelable.Creator<PkEventEntity> {
        override fun createFromParcel(parcel: Parcel): PkEventEntity {
            return PkEventEntity(parcel)
        }

        override fun newArray(size: Int): Array<PkEventEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(player);
        dest.writeString(events_image);
        dest.writeString(message);
        dest.writeString(events_time);
        dest.writeString(events);
        dest.writeString(avatar);
    }

    protected constructor(parcel: Parcel) : this() {
        player = parcel.readString()
        events_image = parcel.readString()
        message = parcel.readString()
        events_time = parcel.readString()
        events = parcel.readString()
        // Read last because writeToParcel writes avatar last.
        avatar = parcel.readString()
    }

}
