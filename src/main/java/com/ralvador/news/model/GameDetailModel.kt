/*
 * Models a response made of a code, a message and a data payload, and parcels it as a nested
 * chain. GameDetailModel writes two strings and then its GameDataEntity, which in turn writes its
 * GameInfoModel. At each level the parcel constructor must read in the same order its
 * writeToParcel writes, or the later fields shift.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class GameDetailModel() : Parcelable {
    var code: String? = null
    var message: String? = null
    var data: GameDataEntity? = null

    class GameDataEntity() : Parcelable {
        var game: GameInfoModel? = null

        protected constructor(parcel: Parcel) : this() {
            // Passing GameInfoModel's class loader lets the parcel find that class when it
            // rebuilds the nested object.
            game = parcel.readParcelable(GameInfoModel::class.java.classLoader)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(game, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<GameDataEntity> {
            override fun createFromParcel(parcel: Parcel): GameDataEntity {
                return GameDataEntity(parcel)
            }

            override fun newArray(size: Int): Array<GameDataEntity?> {
                return arrayOfNulls(size)
            }
        }

    }

    protected constructor(parcel: Parcel) : this() {
        code = parcel.readString()
        message = parcel.readString()
        // Read last because writeToParcel writes data after code and message; a null data written
        // here reads back as null.
        data = parcel.readParcelable(GameDataEntity::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(message)
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameDetailModel> {
        override fun createFromParcel(parcel: Parcel): GameDetailModel {
            return GameDetailModel(parcel)
        }

        override fun newArray(size: Int): Array<GameDetailModel?> {
            return arrayOfNulls(size)
        }
    }

}
