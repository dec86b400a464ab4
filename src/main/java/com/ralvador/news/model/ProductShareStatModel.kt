/*
 * Pairs a product code with the platform it was shared to, and parcels both strings with
 * product_code first, then platform. The Parcel constructor reads them back in that same order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class ProductShareStatModel() : Parcelable {
    var product_code: String? = null
    var platform: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(product_code)
        dest.writeString(platform)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(parcel: Parcel) : this() {
        product_code = parcel.readString()
        platform = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<ProductShareStatModel> {
        override fun createFromParcel(parcel: Parcel): ProductShareStatModel {
            return ProductShareStatModel(parcel)
        }

        /**
         * Returns an array of the requested length with every slot null, for the framework to
         * fill.
         */
        override fun newArray(size: Int): Array<ProductShareStatModel?> {
            return arrayOfNulls(size)
        }
    }
}
