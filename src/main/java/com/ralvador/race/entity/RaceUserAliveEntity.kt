/*
 * Parcelable wrapper holding an int code, a nullable message and a nested Data object with two int
 * fields. Each class writes its fields in writeToParcel and reads them back in its Parcel
 * constructor in the same order, so the two sides must stay in step. Data travels through
 * writeParcelable and comes back through its own CREATOR, loaded with Data's class loader.
 */
package com.ralvador.race.entity

import android.os.Parcel
import android.os.Parcelable

class RaceUserAliveEntity() : Parcelable {

    /**
     * Reads code, then msg, then data, the order writeToParcel uses; moving any read shifts every
     * later field.
     */
    protected constructor(`in`: Parcel) : this() {
        code = `in`.readInt()
        msg = `in`.readString()
        // When writeParcelable was given a null data, this read returns null, so data stays
        // nullable after a round trip.
        data = `in`.readParcelable(Data::class.java.classLoader)
    }

    var code: Int = 0
    var msg: String? = null
    var data: Data? = null

    class Data() : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Data> = object : Parcelable.Creator<Data> {
                override fun createFromParcel(source: Parcel): Data? {
                    return Data(source)
                }

                override fun newArray(size: Int): Array<Data?> {
                    return arrayOfNulls(size)
                }
            }
        }

        var is_alive: Int = 0
        var has_use_card: Int = 0

        /**
         * Reads is_alive and then has_use_card, matching the order in writeToParcel below.
         */
        protected constructor(`in`: Parcel) : this() {
            is_alive = `in`.readInt()
            has_use_card = `in`.readInt()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(is_alive)
            dest.writeInt(has_use_card)
        }

        override fun describeContents(): Int {
            return 0
        }

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(code)
        dest.writeString(msg)
        dest.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RaceUserAliveEntity> = object : Parcelable.Creator<RaceUserAliveEntity> {
            override fun createFromParcel(source: Parcel): RaceUserAliveEntity? {
                return RaceUserAliveEntity(source)
            }

            override fun newArray(size: Int): Array<RaceUserAliveEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

}
