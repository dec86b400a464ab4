/*
 * Holds one player's PK result: identity, formation, pictures, event list, win/draw/fail counts,
 * score and level, and moves it across a Parcel. Pictures and events are written as typed lists
 * and rebuilt with PictureEntity.CREATOR and PkEventEntity.CREATOR. The Parcel constructor reads
 * in exactly the write sequence, from id to level, which differs from the order in which the
 * fields are declared.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class PkPlayerResultEntity() : Parcelable {
    var username: String? = null

    var formation: String? = null

    var fail: Int = 0

    var user_id: String? = null

    var level: String? = null

    var draw: Int = 0

    var win: Int = 0

    var score: String? = null

    var id: Int = 0

    var avatar: String? = null

    var pic: List<PictureEntity>? = null

    var events: List<PkEventEntity>? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(user_id)
        dest.writeString(username)
        dest.writeString(avatar)
        dest.writeString(formation)
        // A null list is written as a marker and reads back as null, while an empty list reads
        // back as empty.
        dest.writeTypedList(pic)
        dest.writeTypedList(events)
        dest.writeInt(win)
        dest.writeInt(draw)
        dest.writeInt(fail)
        dest.writeString(score)
        dest.writeString(level)
    }

    companion object CREATOR : Parcelable.Creator<PkPlayerResultEntity> {
        override fun createFromParcel(parcel: Parcel): PkPlayerResultEntity {
            return PkPlayerResultEntity(parcel)
        }

        override fun newArray(size: Int): Array<PkPlayerResultEntity?> {
            return arrayOfNulls(size)
        }
    }

    protected constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        user_id = parcel.readString()
        username = parcel.readString()
        avatar = parcel.readString()
        formation = parcel.readString()
        pic = parcel.createTypedArrayList(PictureEntity.CREATOR)
        events = parcel.createTypedArrayList(PkEventEntity.CREATOR)
        // The three counts are ints and are read in win, draw, fail order to match the writes.
        win = parcel.readInt()
        draw = parcel.readInt()
        fail = parcel.readInt()
        score = parcel.readString()
        level = parcel.readString()
    }
}
