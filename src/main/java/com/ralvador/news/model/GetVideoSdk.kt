/*
 * Carries one int, video_sdk, through a Parcel, with companion constants that name its values: 0
 * is default, 1 is A mode and 2 is B mode.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class GetVideoSdk() : Parcelable {

    /**
     * Starts at 0, which equals DEFAULT_MODE.
     */
    var video_sdk: Int = 0

    constructor(`in`: Parcel) : this() {
        video_sdk = `in`.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(video_sdk)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetVideoSdk> = object : Parcelable.Creator<GetVideoSdk> {
            override fun createFromParcel(`in`: Parcel): GetVideoSdk? {
                return GetVideoSdk(`in`)
            }

            override fun newArray(size: Int): Array<GetVideoSdk?> {
                return arrayOfNulls(size)
            }
        }
        //默认模式
        const val DEFAULT_MODE = 0
        //A 模式
        const val A_TEST_MODE = 1
        //B模式
        const val B_TEST_MODE = 2
    }
}
