/*
 * Holds a product label's type, value and an integer layer, and implements Parcelable so instances
 * can be written to and rebuilt from an Android Parcel.
 */
package com.ralvador.mall.model

import android.os.Parcel
import android.os.Parcelable

class ProductLabelModel : Parcelable {

    /**
     * 标签种类
     */
    var type: String? = null
    /**
     * 标签名
     */
    var value: String? = null
    var layer: Int = 0

    constructor()

    /**
     * Reads type, value, then layer, the same order writeToParcel writes them; changing one order
     * without the other would put values into the wrong fields.
     */
    protected constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        value = parcel.readString()
        layer = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(value)
        parcel.writeInt(layer)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when rebuilding instances.
     */
    companion object CREATOR : Parcelable.Creator<ProductLabelModel> {
        override fun createFromParcel(parcel: Parcel): ProductLabelModel {
            return ProductLabelModel(parcel)
        }

        override fun newArray(size: Int): Array<ProductLabelModel?> {
            return arrayOfNulls(size)
        }
    }

}
