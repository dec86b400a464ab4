/*
 * Carries eight string fields, among them prepayid, sign and timestamp, between components through
 * a Parcel, and @JvmField exposes each one as a plain Java field. writeToParcel and the protected
 * Parcel constructor handle the same fields in the same order. The CREATOR in the companion
 * rebuilds instances from that layout.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class RetWeixinModel() : Parcelable {
    @JvmField var appid: String? = null
    @JvmField var noncestr: String? = null

    /**
     * package is a Kotlin keyword and needs backticks; getPackage gives Java callers a method to
     * read it.
     */
    @JvmField
    var `package`: String? = null
    @JvmField var partnerid: String? = null
    @JvmField var prepayid: String? = null
    @JvmField var timestamp: String? = null
    @JvmField var sign: String? = null
    @JvmField var extData: String? = null

    /** The prepay package as DealPay reads it from the order answer. */
    @JvmField
    var weixin_package: String? = null

    fun getPackage(): String? {
        return `package`
    }

    /**
     * The order here must match the Parcel constructor read for read, because a Parcel carries no
     * field names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appid)
        dest.writeString(noncestr)
        dest.writeString(`package`)
        dest.writeString(partnerid)
        dest.writeString(prepayid)
        dest.writeString(timestamp)
        dest.writeString(sign)
        dest.writeString(extData)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(`in`: Parcel) : this() {
        appid = `in`.readString()
        noncestr = `in`.readString()
        `package` = `in`.readString()
        partnerid = `in`.readString()
        prepayid = `in`.readString()
        timestamp = `in`.readString()
        sign = `in`.readString()
        extData = `in`.readString()
    }

    companion object {
        const val TYPE_H5 = "H5" //h5跳转
        const val TYPE_NATIVE = "native" //原生跳转
        @JvmField
        val CREATOR: Parcelable.Creator<RetWeixinModel> = object : Parcelable.Creator<RetWeixinModel> {
            override fun createFromParcel(source: Parcel): RetWeixinModel? {
                return RetWeixinModel(source)
            }

            override fun newArray(size: Int): Array<RetWeixinModel?> {
                return arrayOfNulls<RetWeixinModel?>(size)
            }
        }
    }
}
