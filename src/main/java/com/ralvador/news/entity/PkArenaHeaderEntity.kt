/*
 * Describes the header of a PK arena entry: title, success/failure/draw totals as strings, odds,
 * formation, remaining count, author, owner flag and pictures. It moves all of these across a
 * Parcel. writeToParcel and the Parcel constructor walk the fields in one fixed sequence, so
 * adding or reordering a field means changing both in step.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class PkArenaHeaderEntity() : Parcelable {
    var id: String? = null

    var active: Int = 0

    var title: String? = null

    var success_total: String? = null

    var failure_total: String? = null

    var draw_total: String? = null

    var odds: String? = null

    var formation: String? = null

    var rest: Int = 0

    var rest_tips: String? = null

    var created_at: String? = null

    var total: String? = null

    var author: UserEntity? = null

    /**
     * Java callers see this getter as isOwner() instead of getOwner().
     */
    @get:JvmName("isOwner")
    var owner: Boolean = false

    var attachments: List<PictureEntity>? = null


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(active)
        dest.writeString(title)
        dest.writeString(success_total)
        dest.writeString(failure_total)
        dest.writeString(draw_total)
        dest.writeString(odds)
        dest.writeString(formation)
        dest.writeInt(rest)
        dest.writeString(rest_tips)
        dest.writeString(created_at)
        dest.writeString(total)
        // The nested author is written with its class name so that readParcelable can find its
        // CREATOR; a null author reads back as null.
        dest.writeParcelable(author, flags)
        // The flag is stored as a single byte, where true becomes 1 and false becomes 0.
        dest.writeByte((if (owner) 1 else 0).toByte())
        dest.writeTypedList(attachments)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PkArenaHeaderEntity> {
        override fun createFromParcel(parcel: Parcel): PkArenaHeaderEntity {
            return PkArenaHeaderEntity(parcel)
        }

        override fun newArray(size: Int): Array<PkArenaHeaderEntity?> {
            return arrayOfNulls(size)
        }
    }

    protected constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        active = parcel.readInt()
        title = parcel.readString()
        success_total = parcel.readString()
        failure_total = parcel.readString()
        draw_total = parcel.readString()
        odds = parcel.readString()
        formation = parcel.readString()
        rest = parcel.readInt()
        rest_tips = parcel.readString()
        created_at = parcel.readString()
        total = parcel.readString()
        author = parcel.readParcelable(UserEntity::class.java.classLoader)
        // Any non-zero byte counts as true, which matches the 1/0 written above.
        owner = parcel.readByte() != 0.toByte()
        attachments = parcel.createTypedArrayList(PictureEntity.CREATOR)
    }

}
