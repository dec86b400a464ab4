/*
 * Builds a small product summary from either of two server shapes and lets Android pass it between
 * components as a Parcelable. The companion factories copy fields into a fresh instance.
 * writeToParcel and the parcel constructor move the same six strings in one fixed order, and
 * CREATOR joins the two for the framework.
 */
package com.ralvador.mall.model

import android.os.Parcel
import android.os.Parcelable

class SimpleProductModel() : Parcelable {

    var title : String? = null

    var logo : String? = null

    var product_code : String? = null

    var sale_price : String? = null

    var h5_url : String? = null

    var goodDetailScheme : String? = null

    /**
     * Reads the strings in exactly the order writeToParcel writes them; reordering either side
     * shifts every value into the wrong field.
     */
    protected constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        logo = parcel.readString()
        product_code = parcel.readString()
        sale_price = parcel.readString()
        h5_url = parcel.readString()
        goodDetailScheme = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(logo)
        parcel.writeString(product_code)
        parcel.writeString(sale_price)
        parcel.writeString(h5_url)
        parcel.writeString(goodDetailScheme)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Renames fields while copying: show_img_url becomes logo, share_url becomes h5_url and
         * scheme_kefu becomes goodDetailScheme.
         */
        fun fromCustomResponseModel(m : SimpleProductModelResponse) : SimpleProductModel {
            val model = SimpleProductModel()
            model.product_code = m.product_code
            model.title = m.title
            model.sale_price = m.sale_price
            model.logo = m.show_img_url
            model.h5_url = m.share_url
            model.goodDetailScheme = m.scheme_kefu
            return model
        }

        /**
         * Sets only five fields; goodDetailScheme stays null, so a parcel round trip carries null
         * there.
         */
        fun fromCustomServerModel(m : CustomServerModel) : SimpleProductModel {
            val model = SimpleProductModel()
            model.product_code = m.product_code
            model.title = m.title
            model.sale_price = m.sale_price
            model.logo = m.img_url
            model.h5_url = m.h5_url
            return model
        }

        @JvmField
        val CREATOR: Parcelable.Creator<SimpleProductModel> = object : Parcelable.Creator<SimpleProductModel> {
            override fun createFromParcel(parcel: Parcel): SimpleProductModel {
                return SimpleProductModel(parcel)
            }

            override fun newArray(size: Int): Array<SimpleProductModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
