/*
 * Holds a product status as a key, a display title and a color string, and implements Parcelable
 * so it can be written to an Android Parcel and rebuilt from it.
 */
package com.ralvador.mall.model

import android.os.Parcel
import android.os.Parcelable

class ProductStatusModel : Parcelable {

    var key: String? = null
    var title: String? = null
    var color: String? = null

    constructor()

    /**
     * Reads key, title, then color, matching the order writeToParcel uses; each read may yield
     * null.
     */
    protected constructor(parcel: Parcel) : this() {
        key = parcel.readString()
        title = parcel.readString()
        color = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(title)
        parcel.writeString(color)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion named CREATOR becomes the static CREATOR field Android needs to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<ProductStatusModel> {
        override fun createFromParcel(parcel: Parcel): ProductStatusModel {
            return ProductStatusModel(parcel)
        }

        override fun newArray(size: Int): Array<ProductStatusModel?> {
            return arrayOfNulls(size)
        }
    }
}
