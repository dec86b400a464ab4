/*
 * Holds a coin-list response with a code, a message and a DataModel of three strings, and carries
 * it across Android components as a Parcelable. writeToParcel writes the envelope and then the
 * nested DataModel, and the Parcel constructor reads them back in the same order. Each class
 * exposes the CREATOR that Android needs to rebuild it.
 */
package com.ralvador.data.model

import android.os.Parcel
import android.os.Parcelable

class CoinListModel() : Parcelable {
    @JvmField
    var code: Int = 0
    var message: String? = null
    @JvmField
    var data: DataModel? = null

    /**
     * A null data survives the round trip as null, because writeParcelable writes a null marker
     * and readParcelable returns null for it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.code)
        dest.writeString(this.message)
        dest.writeParcelable(this.data, flags)
    }

    protected constructor(parcel: Parcel) : this() {
        this.code = parcel.readInt()
        this.message = parcel.readString()
        this.data = parcel.readParcelable<DataModel>(DataModel::class.java.classLoader)
    }

    class DataModel() : Parcelable {
        @JvmField
        var sort: String? = null
        @JvmField
        var rank_list_scheme: String? = null
        @JvmField
        var contribution_list_scheme: String? = null

        /**
         * The three strings are written in declaration order. The Parcel constructor reads them in
         * the same order, so moving one line in either method shifts values into the wrong fields.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.sort)
            dest.writeString(this.rank_list_scheme)
            dest.writeString(this.contribution_list_scheme)
        }

        protected constructor(parcel: Parcel) : this() {
            this.sort = parcel.readString()
            this.rank_list_scheme = parcel.readString()
            this.contribution_list_scheme = parcel.readString()
        }


        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DataModel> = object : Parcelable.Creator<DataModel> {
                override fun createFromParcel(source: Parcel): DataModel {
                    return DataModel(source)
                }

                override fun newArray(size: Int): Array<DataModel?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Required as a static field by the Parcelable contract. Its newArray returns an array of
         * nulls of the requested size.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CoinListModel> = object : Parcelable.Creator<CoinListModel> {
            override fun createFromParcel(source: Parcel): CoinListModel? {
                return CoinListModel(source)
            }

            override fun newArray(size: Int): Array<CoinListModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
