/*
 * Represents one product line of an order together with its after-sale state. That state covers
 * the amounts, the refund, share and comment status codes with their descriptions and links, the
 * return application reference and the nested OrderShopInfo. writeToParcel and the protected
 * Parcel constructor walk the fields in the same fixed order, which differs from the declaration
 * order. item_count and the prices come first, the nested item takes the fourth slot, and the
 * application fields sit near the end. Any new field must therefore be added at the same position
 * in both methods.
 */
package com.ralvador.mall.model

import android.os.Parcel
import android.os.Parcelable

class OrderShopModel : Parcelable {

    /**
     * Kept non-null: it starts as the empty string, and the Parcel constructor falls back to the
     * empty string when the stored value is null.
     */
    @JvmField var application_id = ""
    var application_type: String? = null
    var item_count: Int = 0
    var price: String? = null
    var pay_price: String? = null
    var unit_price: String? = null
    var refund_status: String? = null
    var refund_status_des: String? = null
    var refund_scheme: String? = null
    var share_status: String? = null
    var share_status_des: String? = null
    var share_status_url: String? = null
    var share_title:String?=null
    var share_desc:String?=null
    var comment_status: String? = null
    var comment_status_des: String? = null
    var item_info: OrderShopInfo? = null


    class ItemInfoEntity {
        var item_code: String? = null
    }

    constructor()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.item_count)
        dest.writeString(this.price)
        dest.writeString(this.pay_price)
        // Passes the caller's flags down to OrderShopInfo.writeToParcel; a null item_info is
        // written as a null marker and comes back as null.
        dest.writeParcelable(this.item_info, flags)
        dest.writeString(this.unit_price)
        dest.writeString(this.refund_status)
        dest.writeString(this.refund_status_des)
        dest.writeString(this.share_status)
        dest.writeString(this.share_status_des)
        dest.writeString(this.share_status_url)
        dest.writeString(this.share_title)
        dest.writeString(this.share_desc)
        dest.writeString(this.comment_status)
        dest.writeString(this.comment_status_des)
        // application_id, application_type and refund_scheme are the last three values written, so
        // the reader must take them last and in this order.
        dest.writeString(this.application_id)
        dest.writeString(this.application_type)
        dest.writeString(this.refund_scheme)
    }


    protected constructor(`in`: android.os.Parcel) {
        this.application_id = ""
        this.item_count = `in`.readInt()
        this.price = `in`.readString()
        this.pay_price = `in`.readString()
        this.item_info = `in`.readParcelable(OrderShopInfo::class.java.classLoader)
        this.unit_price = `in`.readString()
        this.refund_status = `in`.readString()
        this.refund_status_des = `in`.readString()
        this.share_status = `in`.readString()
        this.share_status_des = `in`.readString()
        this.share_status_url = `in`.readString()
        this.share_title = `in`.readString()
        this.share_desc = `in`.readString()
        this.comment_status = `in`.readString()
        this.comment_status_des = `in`.readString()
        // readString returns null when null was written, and the elvis fallback preserves the
        // non-null type of application_id.
        this.application_id = `in`.readString() ?: ""
        this.application_type = `in`.readString()
        this.refund_scheme = `in`.readString()
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<OrderShopModel> = object : Parcelable.Creator<OrderShopModel> {
            override fun createFromParcel(source: android.os.Parcel): OrderShopModel? {
                return OrderShopModel(source)
            }

            override fun newArray(size: Int): Array<OrderShopModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
