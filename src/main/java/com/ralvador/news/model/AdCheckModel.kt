/*
 * Wraps an ad SDK result together with its ecpm, a status code and a source type, and makes it
 * parcelable. The parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, and CREATOR uses it to rebuild instances.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

import com.ralvador.ads.sdk.model.AdsModel

import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

class AdCheckModel : Parcelable {
    @JvmField
    var mAdsModel: AdsModel? = null
    @JvmField
    var ecpm: Int = 0
    @JvmField
    var status: Int = -1
    @JvmField
    var type: Int = 0

    constructor() {}

    constructor(`in`: Parcel) {
        mAdsModel = `in`.readParcelable(AdsModel::class.java.classLoader)
        ecpm = `in`.readInt()
        status = `in`.readInt()
        type = `in`.readInt()
    }

    /**
     * Takes ecpm from the ads model. status defaults to -1, the same as the no-arg constructor,
     * and Java callers also get an overload without it.
     */
    @JvmOverloads constructor(adsModel: AdsModel, type: Int, status: Int = -1) {
        this.mAdsModel = adsModel
        this.type = type
        this.ecpm = adsModel.ecpm
        this.status = status
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(mAdsModel, flags)
        parcel.writeInt(ecpm)
        parcel.writeInt(status)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Values for type: TYPE_DQD is 0, which matches the field's default, and TYPE_SDK is 1.
     */
    interface AdCheckType {
        companion object {

            const val TYPE_DQD = 0
            const val TYPE_SDK = 1
        }
    }

    companion object CREATOR : Parcelable.Creator<AdCheckModel> {
        override fun createFromParcel(`in`: Parcel): AdCheckModel {
            return AdCheckModel(`in`)
        }

        override fun newArray(size: Int): Array<AdCheckModel?> {
            return arrayOfNulls(size)
        }
    }
}
