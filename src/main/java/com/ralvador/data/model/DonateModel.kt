/*
 * Holds a donation response made of a code, a message and a DataModel of three strings, and passes
 * it between Android components as a Parcelable. The outer writeToParcel appends the nested
 * DataModel through writeParcelable after its own two fields. The Parcel constructor reads in that
 * same order, and each class's CREATOR rebuilds it.
 */
package com.ralvador.data.model

import android.os.Parcel
import android.os.Parcelable

class DonateModel() : Parcelable {
    @JvmField var code: Int = 0

    @JvmField var message: String? = null
    @JvmField var data: DataModel? = null

    /**
     * my_gold is kept as a String here, while the coin list models store it as an Int.
     */
    class DataModel() : Parcelable {
        @JvmField var message: String? = null
        @JvmField var my_gold: String? = null
        @JvmField var image: String? = null

        /**
         * The read order in the Parcel constructor must match this write order of message,
         * my_gold, image.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.message)
            dest.writeString(this.my_gold)
            dest.writeString(this.image)
        }

        protected constructor(parcel: Parcel) : this() {
            this.message = parcel.readString()
            this.my_gold = parcel.readString()
            this.image = parcel.readString()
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

    /**
     * code and message come first, then the nested DataModel with its class name. A null data is
     * written as a null marker.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.code)
        dest.writeString(this.message)
        dest.writeParcelable(this.data, flags)
    }

    protected constructor(parcel: Parcel) : this() {
        this.code = parcel.readInt()
        this.message = parcel.readString()
        // DataModel's class loader is used to resolve the class name that writeParcelable
        // recorded.
        this.data = parcel.readParcelable<DataModel>(DataModel::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DonateModel> = object : Parcelable.Creator<DonateModel> {
            override fun createFromParcel(source: Parcel): DonateModel {
                return DonateModel(source)
            }

            override fun newArray(size: Int): Array<DonateModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
