/*
 * Describes the context a customer-service session is opened from, such as product title, prices,
 * image and links, plus an integer source code. Instances are built either empty, through
 * fromProductDetail, or by unpacking a Parcel. The Parcel constructor and writeToParcel must use
 * the same field order, so any new field has to be added to both at the same position. The from
 * field is meant to hold one of the FROM_ constants.
 */
package com.ralvador.mall.model

import android.os.Parcel
import android.os.Parcelable

class CustomServerModel() : Parcelable {
    companion object {
        /** 从商品详情发起 */
        val FROM_PRODUCT_DETAIL = 1
        /** 从商城首页发起 */
        val FROM_MALL_CENTER = 2
        /** 从订单详情发起 */
        val FROM_ORDER_DETAIL = 3
        /** 从系统消息发起 */
        val FROM_SYSTEM_MSG = 4
        /** 从折扣详情发起 */
        val FROM_DISCOUNT = 5

        @JvmField
        val CREATOR = object : Parcelable.Creator<CustomServerModel> {
            override fun createFromParcel(source: Parcel): CustomServerModel? = CustomServerModel(source)

            override fun newArray(size: Int): Array<CustomServerModel?> = arrayOfNulls(size)
        }

        /**
         * Sets from to FROM_PRODUCT_DETAIL and copies h5_url into both h5_url and goods_url.
         * item_code and order_id stay null, so callers needing them must set them afterwards.
         */
        fun fromProductDetail(product_code: String?,
                              title: String?,
                              list_price: String?,
                              sale_price: String?,
                              img_url: String?,
                              h5_url: String?): CustomServerModel {
            return CustomServerModel().apply {
                from = FROM_PRODUCT_DETAIL
                this.product_code = product_code
                this.title = title
                this.list_price = list_price
                this.sale_price = sale_price
                this.img_url = img_url
                this.h5_url = h5_url
                this.goods_url = h5_url
            }
        }
    }

    @JvmField var title: String? = null // 商品标题
    @JvmField var img_url: String? = null // 商品图片url
    var product_code: String? = null // 商品code
    var item_code: String? = null // 商品型号code
    var list_price: String? = null // 商品原价
    @JvmField var sale_price: String? = null // 商品销售价
    /**
     * Default 0 matches none of the FROM_ constants, so an instance that has not been given a
     * source carries no valid origin.
     */
    var from = 0 // 来源
    @JvmField var order_id: String? = null // 订单id
    @JvmField var goods_url: String? = null
    var h5_url: String? = null

    /**
     * Reads in exactly the order writeToParcel writes: nine strings, then the int. Swapping any
     * two reads would silently assign values to the wrong fields.
     */
    protected constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        img_url = parcel.readString()
        product_code = parcel.readString()
        item_code = parcel.readString()
        list_price = parcel.readString()
        sale_price = parcel.readString()
        order_id = parcel.readString()
        goods_url = parcel.readString()
        h5_url = parcel.readString()
        from = parcel.readInt()
    }

    /**
     * from is written last as an int, after the nine strings, matching the read at the end of the
     * Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(title)
        writeString(img_url)
        writeString(product_code)
        writeString(item_code)
        writeString(list_price)
        writeString(sale_price)
        writeString(order_id)
        writeString(goods_url)
        writeString(h5_url)
        writeInt(from)
    }

    /**
     * Zero means the parcelled data contains no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
