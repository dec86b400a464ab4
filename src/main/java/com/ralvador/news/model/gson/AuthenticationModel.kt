/*
 * Carries two integer status fields through an Android Parcel, either into a new instance via
 * CREATOR or into an existing one via readFromParcel.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class AuthenticationModel() : Parcelable {
    var user_verify_status: Int = 0
    var game_need_verify: Int = 0

    protected constructor(parcel: Parcel) : this() {
        user_verify_status = parcel.readInt()
        game_need_verify = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(user_verify_status)
        dest.writeInt(game_need_verify)
    }

    /**
     * Refills this instance in place; it reads the same two ints in the same order as
     * writeToParcel, so the parcel must be positioned at data that writeToParcel produced.
     */
    fun readFromParcel(source: Parcel) {
        user_verify_status = source.readInt()
        game_need_verify = source.readInt()
    }


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AuthenticationModel> {
            override fun createFromParcel(parcel: Parcel): AuthenticationModel {
                return AuthenticationModel(parcel)
            }

            override fun newArray(size: Int): Array<AuthenticationModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
