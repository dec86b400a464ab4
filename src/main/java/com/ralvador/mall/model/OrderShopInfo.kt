/*
 * Describes one product in an order: its codes, image, title, prices, stock, warehouse, the
 * is_haitao flag, links, a status badge and key/value properties. The class is Parcelable, so it
 * can travel inside the other parceled order and comment models. writeToParcel and the protected
 * Parcel constructor must handle the fields in the same sequence. goods_code is written after the
 * boolean rather than beside the other codes, so its slot in that sequence, not its declaration
 * order, is what counts. The nested StatusEntity and PropertyEntity follow the same pattern, and
 * their own CREATORs are used when the outer reader rebuilds them.
 */
package com.ralvador.mall.model

import android.os.Parcel
import android.os.Parcelable

class OrderShopInfo : Parcelable {
    var item_code: String? = null
    var product_code: String? = null
    var img_url: String? = null
    var goods_code: String? = null
    var title: String? = null
    var sale_price: String? = null
    var list_price: String? = null
    var stock: Int = 0
    var warehouse_id: Int = 0
    /**
     * Fixes the Java-visible accessor names to isIs_haitao and setIs_haitao, whatever Kotlin would
     * otherwise generate for a property whose name starts with "is".
     */
    @get:JvmName("isIs_haitao")
    @set:JvmName("setIs_haitao")
    var is_haitao: Boolean = false
    var url: String? = null
    var scheme: String? = null
    var status: StatusEntity? = null
    var property: List<PropertyEntity>? = null

    /**
     * Status badge of the product: a key, a display title and a color, all parceled as strings in
     * that order.
     */
    class StatusEntity : Parcelable {
        var key: String? = null
        var title: String? = null
        var color: String? = null

        constructor()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.key)
            dest.writeString(this.title)
            dest.writeString(this.color)
        }

        protected constructor(`in`: android.os.Parcel) {
            this.key = `in`.readString()
            this.title = `in`.readString()
            this.color = `in`.readString()
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<StatusEntity> = object : Parcelable.Creator<StatusEntity> {
                override fun createFromParcel(source: android.os.Parcel): StatusEntity {
                    return StatusEntity(source)
                }

                override fun newArray(size: Int): Array<StatusEntity?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * One key/value property pair, written as key and then value.
     */
    class PropertyEntity : Parcelable {
        var key: String? = null
        var value: String? = null

        constructor()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.key)
            dest.writeString(this.value)
        }

        protected constructor(`in`: android.os.Parcel) {
            this.key = `in`.readString()
            this.value = `in`.readString()
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<PropertyEntity> = object : Parcelable.Creator<PropertyEntity> {
                override fun createFromParcel(source: android.os.Parcel): PropertyEntity {
                    return PropertyEntity(source)
                }

                override fun newArray(size: Int): Array<PropertyEntity?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    constructor()

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Sequence here is item_code, product_code, img_url, title, sale_price, list_price, stock,
     * warehouse_id, is_haitao, goods_code, url, scheme, status, property, and the constructor
     * below mirrors it one to one.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.item_code)
        dest.writeString(this.product_code)
        dest.writeString(this.img_url)
        dest.writeString(this.title)
        dest.writeString(this.sale_price)
        dest.writeString(this.list_price)
        dest.writeInt(this.stock)
        dest.writeInt(this.warehouse_id)
        // The flag goes out as a single byte, 1 for true and 0 for false, and the reader treats
        // any nonzero byte as true.
        dest.writeByte((if (this.is_haitao) 1 else 0).toByte())
        dest.writeString(this.goods_code)
        dest.writeString(this.url)
        dest.writeString(this.scheme)
        // Passes the caller's flags on to StatusEntity.writeToParcel; a null status is written as
        // a null marker and read back as null.
        dest.writeParcelable(this.status, flags)
        // writeTypedList writes the list size (-1 for a null list) and then each element, so a
        // null list round-trips to null and an empty list to an empty list.
        dest.writeTypedList(this.property)
    }

    protected constructor(`in`: android.os.Parcel) {
        this.item_code = `in`.readString()
        this.product_code = `in`.readString()
        this.img_url = `in`.readString()
        this.title = `in`.readString()
        this.sale_price = `in`.readString()
        this.list_price = `in`.readString()
        this.stock = `in`.readInt()
        this.warehouse_id = `in`.readInt()
        this.is_haitao = `in`.readByte().toInt() != 0
        this.goods_code = `in`.readString()
        this.url = `in`.readString()
        this.scheme = `in`.readString()
        this.status = `in`.readParcelable(StatusEntity::class.java.classLoader)
        // createTypedArrayList uses PropertyEntity.CREATOR to rebuild each element that
        // writeTypedList stored.
        this.property = `in`.createTypedArrayList(PropertyEntity.CREATOR)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<OrderShopInfo> = object : Parcelable.Creator<OrderShopInfo> {
            override fun createFromParcel(source: android.os.Parcel): OrderShopInfo {
                return OrderShopInfo(source)
            }

            override fun newArray(size: Int): Array<OrderShopInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
