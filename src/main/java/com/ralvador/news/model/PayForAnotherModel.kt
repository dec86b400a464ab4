/*
 * Groups a total, a price, a QR code URL, share text and a list of ItemsEntity rows, and moves
 * them through a Parcel. The outer writeToParcel writes its scalar fields and then passes the list
 * to writeTypedList, which calls each ItemsEntity's own writeToParcel. The outer Parcel
 * constructor reads in the same order and rebuilds the list through ItemsEntity.CREATOR. @JvmField
 * exposes each outer field to Java as a plain public field.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class PayForAnotherModel : Parcelable {
    @JvmField var total: Int = 0
    @JvmField var pay_price: String? = null
    @JvmField var qrcode_url: String? = null
    @JvmField var share_title: String? = null
    @JvmField var share_desc: String? = null
    @JvmField var share_url: String? = null
    @JvmField var items: List<ItemsEntity>? = null

    constructor() {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.total)
        dest.writeString(this.pay_price)
        dest.writeString(this.qrcode_url)
        dest.writeString(this.share_title)
        dest.writeString(this.share_desc)
        dest.writeString(this.share_url)
        // A null items list is written as a -1 marker and read back as null. An empty list comes
        // back as an empty ArrayList.
        dest.writeTypedList(this.items)
    }

    protected constructor(`in`: Parcel) {
        this.total = `in`.readInt()
        this.pay_price = `in`.readString()
        this.qrcode_url = `in`.readString()
        this.share_title = `in`.readString()
        this.share_desc = `in`.readString()
        this.share_url = `in`.readString()
        this.items = `in`.createTypedArrayList(ItemsEntity.CREATOR)
    }

    override fun describeContents(): Int {
        return 0
    }

    class ItemsEntity : Parcelable {
        var title: String? = null
        @JvmField var show_img_url: String? = null
        var sale_price: String? = null

        constructor() {
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.title)
            dest.writeString(this.show_img_url)
            dest.writeString(this.sale_price)
        }

        protected constructor(`in`: Parcel) {
            this.title = `in`.readString()
            this.show_img_url = `in`.readString()
            this.sale_price = `in`.readString()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The creator is declared on the nested class itself, so createTypedArrayList in the outer
         * constructor has a creator for the element type.
         */
        companion object CREATOR : Parcelable.Creator<ItemsEntity> {
            override fun createFromParcel(parcel: Parcel): ItemsEntity {
                return ItemsEntity(parcel)
            }

            override fun newArray(size: Int): Array<ItemsEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<PayForAnotherModel> {
        override fun createFromParcel(parcel: Parcel): PayForAnotherModel {
            return PayForAnotherModel(parcel)
        }

        override fun newArray(size: Int): Array<PayForAnotherModel?> {
            return arrayOfNulls(size)
        }
    }
}
