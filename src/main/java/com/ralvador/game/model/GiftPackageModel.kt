/*
 * Wraps a gift package response (code, message, and a Data page with next marker, help_scheme and
 * item list) and makes the whole tree Parcelable. The outer writeToParcel writes code and message,
 * then nests Data through writeParcelable, and Data writes its items with writeTypedList. Reading
 * runs the same chain back through each CREATOR.
 */
package com.ralvador.game.model

import android.os.Parcel
import android.os.Parcelable

class GiftPackageModel : Parcelable {
    var code: Int = 0
    var message: String? = null

    class Data : Parcelable {
        var next: String? = null
        var help_scheme: String? = null
        var list: MutableList<GiftPackageItemModel>? = null

        constructor()


        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.next)
            dest.writeString(this.help_scheme)
            // writeTypedList records the list size, or a null marker, then each item through
            // GiftPackageItemModel.writeToParcel; createTypedArrayList below reads it back with
            // that class's CREATOR.
            dest.writeTypedList(this.list)
        }

        protected constructor(`in`: Parcel) {
            this.next = `in`.readString()
            this.help_scheme = `in`.readString()
            this.list = `in`.createTypedArrayList(GiftPackageItemModel.CREATOR) as MutableList<GiftPackageItemModel>?
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Data?> = object : Parcelable.Creator<Data?> {
                override fun createFromParcel(source: Parcel): Data? {
                    return Data(source)
                }

                override fun newArray(size: Int): Array<Data?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    var data: Data? = null

    constructor()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.code)
        dest.writeString(this.message)
        dest.writeParcelable(this.data, flags)
    }

    protected constructor(`in`: Parcel) {
        this.code = `in`.readInt()
        this.message = `in`.readString()
        // readParcelable needs a class loader that can find Data, so the loader of the Data class
        // is passed and the nested object is rebuilt through Data.CREATOR.
        this.data = `in`.readParcelable(GiftPackageModel.Data::class.java.classLoader)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<GiftPackageModel?> = object : Parcelable.Creator<GiftPackageModel?> {
            override fun createFromParcel(source: Parcel): GiftPackageModel? {
                return GiftPackageModel(source)
            }

            override fun newArray(size: Int): Array<GiftPackageModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
