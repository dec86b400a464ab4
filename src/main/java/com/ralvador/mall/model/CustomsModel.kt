/*
 * Holds an advertisement entry's title, scheme link and image URL and can travel through a Parcel.
 * All constructors are protected, so code elsewhere gets instances from subclasses or from
 * CREATOR. Parcel reads and writes follow the same three-field order.
 */
package com.ralvador.mall.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 广告页
 */
open class CustomsModel : Parcelable {
    /**
     * 标题
     */
    var title : String?= null
    /**
     * 链接
     */
    var scheme: String? = null
    /**
     * 图链接
     */
    var img_url: String? = null

    /**
     * Alias that reads img_url on every access, so it always reflects the current value.
     */
    val imageUrl get() = img_url

    protected constructor()

    protected constructor(parcel: Parcel) {
        title = parcel.readString()
        scheme = parcel.readString()
        img_url = parcel.readString()
    }

    protected constructor(title: String?, scheme: String?, img_url: String?) {
        this.title = title
        this.scheme = scheme
        this.img_url = img_url
    }

    /**
     * Writes title, scheme and img_url in the same order the Parcel constructor reads them back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(title)
        writeString(scheme)
        writeString(img_url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CustomsModel> {
            // Always builds the base CustomsModel, so a subclass unpacked through this creator
            // comes back as the base type with only these three fields.
            override fun createFromParcel(parcel: Parcel): CustomsModel? {
                return CustomsModel(parcel)
            }
            override fun newArray(size: Int): Array<CustomsModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
