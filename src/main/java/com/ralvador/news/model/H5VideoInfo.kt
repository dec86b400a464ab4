/*
 * Describes a video with a thumbnail, a source string, two tt_ strings and a width and height. It
 * is built either by unparceling or by parse, which reads a JSON string through the shared Gson
 * instance. The Parcel order is the four strings, then width and height as doubles.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.alibaba.fastjson.JSONException
import json.GsonProvider
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class H5VideoInfo() : Parcelable {
    var thumb: String? = null
    var video_src: String? = null
    var tt_vid: String? = null
    var tt_token: String? = null
    /**
     * These stay at 0.0 when the JSON lacks the keys, since Gson starts from the no-argument
     * constructor.
     */
    var width = 0.0
    var height = 0.0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(thumb)
        parcel.writeString(video_src)
        parcel.writeString(tt_vid)
        parcel.writeString(tt_token)
        parcel.writeDouble(width)
        parcel.writeDouble(height)
    }

    protected constructor(parcel: Parcel) : this() {
        thumb = parcel.readString()
        video_src = parcel.readString()
        tt_vid = parcel.readString()
        tt_token = parcel.readString()
        width = parcel.readDouble()
        height = parcel.readDouble()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<H5VideoInfo?> = object : Parcelable.Creator<H5VideoInfo?> {
            override fun createFromParcel(parcel: Parcel): H5VideoInfo? {
                return H5VideoInfo(parcel)
            }

            override fun newArray(size: Int): Array<H5VideoInfo?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun parse(json:String?): H5VideoInfo? {
            if (!TextUtils.isEmpty(json)) {
                try {
                    val gson = GsonProvider.getSingletonGson()
                    return json?.let {
                        try {
                            gson.fromJson(it, H5VideoInfo::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    } ?: return null
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            return null
        }
    }
}
