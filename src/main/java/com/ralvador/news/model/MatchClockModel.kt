/*
 * Holds a response made of a numeric code, a message and an optional nested entity, and lets both
 * travel as an Android Parcel. Writing goes through writeToParcel, which appends the fields in a
 * fixed order. Reading goes through the CREATOR companions, whose Parcel constructors consume the
 * same fields in the same order. The outer model hands the nested entity to writeParcelable and
 * readParcelable, so MatchClockEntity is handled by its own CREATOR. The outer companion also
 * carries three integer constants.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class MatchClockModel() : Parcelable {

    var data: MatchClockEntity? = null
    var code: Int = 0
    var message: String? = null

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, because Parcel reads are
     * positional and a mismatch would shift every later value. A null data that was written comes
     * back as null.
     */
    protected constructor(source: Parcel) : this() {
        // The entity's class loader is passed so readParcelable can resolve the class name
        // recorded in the Parcel to MatchClockEntity and its CREATOR.
        this.data = source.readParcelable<MatchClockEntity>(MatchClockEntity::class.java.classLoader)
        this.code = source.readInt()
        this.message = source.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(this.data, flags)
        dest.writeInt(this.code)
        dest.writeString(this.message)
    }

    /**
     * Flat record of 19 fields, five of them booleans sent as one byte each. Its constructor and
     * writeToParcel must list the fields in the same order.
     */
    class MatchClockEntity() : Parcelable {

        var is_signed: Boolean = false
        var sign_message: String? = null
        var match_id: String? = null
        var score: String? = null
        var first_sign: Boolean = false
        var has_hometeam: Boolean = false
        var match_status: String? = null
        var hometeam_scheme: String? = null
        var loyalty: String? = null
        var hint: String? = null
        var level_up: Boolean = false
        var is_midnight: Boolean = false
        var new_level: String? = null
        var old_level: String? = null
        var hint_times: Int = 0
        var hometeam_logo: String? = null
        var user_id: Long = 0
        var today_time: String? = null
        var sign_status: Int = 0

        protected constructor(source: Parcel) : this() {
            // Any non-zero byte reads as true, which matches the 1 or 0 bytes writeToParcel emits.
            // For example, a stored 1 gives is_signed = true.
            this.is_signed = source.readByte().toInt() != 0
            this.sign_message = source.readString()
            this.match_id = source.readString()
            this.score = source.readString()
            this.first_sign = source.readByte().toInt() != 0
            this.has_hometeam = source.readByte().toInt() != 0
            this.match_status = source.readString()
            this.hometeam_scheme = source.readString()
            this.loyalty = source.readString()
            this.hint = source.readString()
            this.level_up = source.readByte().toInt() != 0
            this.is_midnight = source.readByte().toInt() != 0
            this.new_level = source.readString()
            this.old_level = source.readString()
            this.hint_times = source.readInt()
            this.hometeam_logo = source.readString()
            this.user_id = source.readLong()
            this.today_time = source.readString()
            this.sign_status = source.readInt()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Adding, removing or moving a field here needs the same change in the Parcel constructor
         * above, or every field after it is read into the wrong property.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeByte(if (this.is_signed) 1.toByte() else 0.toByte())
            dest.writeString(this.sign_message)
            dest.writeString(this.match_id)
            dest.writeString(this.score)
            dest.writeByte(if (this.first_sign) 1.toByte() else 0.toByte())
            dest.writeByte(if (this.has_hometeam) 1.toByte() else 0.toByte())
            dest.writeString(this.match_status)
            dest.writeString(this.hometeam_scheme)
            dest.writeString(this.loyalty)
            dest.writeString(this.hint)
            dest.writeByte(if (this.level_up) 1.toByte() else 0.toByte())
            dest.writeByte(if (this.is_midnight) 1.toByte() else 0.toByte())
            dest.writeString(this.new_level)
            dest.writeString(this.old_level)
            dest.writeInt(this.hint_times)
            dest.writeString(this.hometeam_logo)
            dest.writeLong(this.user_id)
            dest.writeString(this.today_time)
            dest.writeInt(this.sign_status)
        }

        companion object CREATOR : Parcelable.Creator<MatchClockEntity> {
            override fun createFromParcel(parcel: Parcel): MatchClockEntity {
                return MatchClockEntity(parcel)
            }

            override fun newArray(size: Int): Array<MatchClockEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Named CREATOR so Parcel reading code can find it as the class's creator. It also holds three
     * distinct Int constants with the values 1, 2 and 3.
     */
    companion object CREATOR : Parcelable.Creator<MatchClockModel> {

        const val COLOCKENANLE = 1

        const val COLOCKANLE = 2

        const val COLOCKALREDAEY = 3

        /**
         * Returns the companion object itself, the same instance that serves as CREATOR.
         */
        fun getCREATOR(): Parcelable.Creator<MatchClockModel> {
            return this
        }

        override fun createFromParcel(parcel: Parcel): MatchClockModel {
            return MatchClockModel(parcel)
        }

        /**
         * Returns an array of the requested size whose slots all start as null. The caller fills
         * them in.
         */
        override fun newArray(size: Int): Array<MatchClockModel?> {
            return arrayOfNulls(size)
        }
    }
}
