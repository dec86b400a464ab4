/*
 * Describes one product variant: its product and item codes, color, size, list and sale prices
 * kept as strings, stock, and a selection count. Implements Parcelable so a variant can be written
 * to an Android Parcel and rebuilt from it. The parcel constructor and writeToParcel must handle
 * the same eight values in the same order, six strings then two ints. Otherwise values shift into
 * the wrong fields. Nullable strings may be null after reading; stock and selectedCount fall back
 * to 0 only when built with the empty constructor.
 */
package com.ralvador.mall.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class ProductSkuModel : Parcelable {

    /**
     * 商品编码
     */
    var productCode: String? = null
    /**
     * 规格编码
     */
    @JvmField var itemCode: String? = null
    /**
     * 颜色
     */
    @JvmField var color: String? = null
    /**
     * 尺码
     */
    @JvmField var size: String? = null
    /**
     * 原价
     */
    var list_price: String? = null
    /**
     * 当价
     */
    var sale_price: String? = null
    /**
     * 库存
     */
    var stock: Int = 0
    /**
     * 已选次数
     */
    var selectedCount: Int = 0

    constructor()

    /**
     * Mirrors writeToParcel field by field, reading productCode through sale_price as strings,
     * then stock and selectedCount as ints.
     */
    protected constructor(parcel: Parcel) : this() {
        productCode = parcel.readString();
        itemCode = parcel.readString();
        color = parcel.readString();
        size = parcel.readString();
        list_price = parcel.readString();
        sale_price = parcel.readString();
        stock = parcel.readInt();
        selectedCount = parcel.readInt();
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productCode);
        parcel.writeString(itemCode);
        parcel.writeString(color);
        parcel.writeString(size);
        parcel.writeString(list_price);
        parcel.writeString(sale_price);
        parcel.writeInt(stock);
        parcel.writeInt(selectedCount);
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductSkuModel> = object : Parcelable.Creator<ProductSkuModel> {
            override fun createFromParcel(source: Parcel): ProductSkuModel {
                return ProductSkuModel(source)
            }

            override fun newArray(size: Int): Array<ProductSkuModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
