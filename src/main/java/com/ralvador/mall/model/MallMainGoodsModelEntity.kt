/*
 * Holds one goods section of the mall main page, a product list plus display fields, and lets it
 * pass between Android components as a Parcelable and be sorted by order. CREATOR rebuilds each
 * instance by reading back exactly the sequence writeToParcel wrote, so the two must stay in step.
 */
package com.ralvador.mall.model

import android.os.Parcel
import android.os.Parcelable

class MallMainGoodsModelEntity() : Parcelable, Comparable<MallMainGoodsModelEntity?> {
    var type: Int = 0
    var name: String? = null
    var img_url: String? = null
    @JvmField var activity_id: String? = null
    var scheme: String? = null
    var order: Int = 0
    var data: ArrayList<ProductModelData>? = null
    @JvmField var relative_time: Int = 0

    var limited_type: Int = 0
    @JvmField var coupon: @JvmSuppressWildcards List<CouponItemModel>? = null

    /**
     * Any nonzero limited_type counts as in a seckill; only the value 2 means it is running.
     */
    val isInSecKill: Boolean
        get() = limited_type != 0
    val isSecKillRunning: Boolean
        get() = limited_type == 2

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.type)
        dest.writeString(this.name)
        dest.writeString(this.img_url)
        dest.writeString(this.scheme)
        dest.writeInt(this.order)
        dest.writeTypedList(this.data)
    }

    /**
     * Reads in the same order writeToParcel writes; reordering either side shifts every later
     * value.
     */
    protected constructor(`in`: Parcel) : this() {
        this.type = `in`.readInt()
        this.name = `in`.readString()
        this.img_url = `in`.readString()
        this.scheme = `in`.readString()
        this.order = `in`.readInt()
        this.data = `in`.createTypedArrayList(ProductModelData.CREATOR)
    }

    /**
     * Ascending by order, with a null counted as smaller so sorting puts nulls first. Example:
     * order 3 against order 5 gives -1, and 5 against 5 gives 0.
     */
    override fun compareTo(another: MallMainGoodsModelEntity?): Int {
        if (another == null) {
            return 1
        }
        if (order > another.order) {
            return 1
        } else if (order == another.order) {
            return 0
        } else {
            return -1
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MallMainGoodsModelEntity> = object : Parcelable.Creator<MallMainGoodsModelEntity> {
            override fun createFromParcel(source: Parcel): MallMainGoodsModelEntity? {
                return MallMainGoodsModelEntity(source)
            }

            override fun newArray(size: Int): Array<MallMainGoodsModelEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
