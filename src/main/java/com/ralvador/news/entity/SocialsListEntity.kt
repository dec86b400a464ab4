/*
 * Groups per-platform social entries (weibo, qq, apple and wechat) and passes them through a
 * parcel via CREATOR, which calls the private parcel constructor.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class SocialsListEntity : Parcelable {

    var weibo: SocialsEntity? = null
    var qq: SocialsEntity? = null
    var apple: SocialsEntity? = null
    var wechat: SocialsEntity? = null

    constructor()
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(weibo, flags)
        dest.writeParcelable(qq, flags)
        //TODO 是否需要拓展 微信、苹果登录？
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads back only weibo and qq, in the order they were written; apple and wechat are not in
     * the parcel, so they stay null on the rebuilt copy.
     */
    private constructor(parcel: Parcel) {
        weibo = parcel.readParcelable(SocialsEntity::class.java.classLoader)
        qq = parcel.readParcelable(SocialsEntity::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<SocialsListEntity> {

        override fun createFromParcel(parcel: Parcel): SocialsListEntity {
            return SocialsListEntity(parcel)
        }

        override fun newArray(size: Int): Array<SocialsListEntity?> {
            return arrayOfNulls(size)
        }
    }
}
