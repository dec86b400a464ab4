/*
 * Holds a product tag as a type and a value and implements Parcelable so it can be written to an
 * Android Parcel and rebuilt from it.
 */
package com.ralvador.mall.model

import android.os.Parcel
import android.os.Parcelable

class ProductTagModel : Parcelable {

    var type: String? = null
    var value: String? = null

    constructor()

    /**
     * Reads type before value, the same order writeToParcel writes them; swapping either side
     * would exchange the two fields.
     */
    protected constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        value = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion named CREATOR supplies the static CREATOR field Android uses to rebuild tags.
     */
    companion object CREATOR : Parcelable.Creator<ProductTagModel> {
        override fun createFromParcel(parcel: Parcel): ProductTagModel {
            return ProductTagModel(parcel)
        }

        override fun newArray(size: Int): Array<ProductTagModel?> {
            return arrayOfNulls(size)
        }
    }

}
