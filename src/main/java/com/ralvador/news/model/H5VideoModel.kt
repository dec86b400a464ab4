/*
 * Holds the size, offset and portrait flag of a video shown in an H5 page. It can be passed
 * between components as a Parcel or built from JSON. The parcel constructor reads four doubles and
 * then one int, in the same order writeToParcel wrote them, so a new field has to go in at the
 * same place on both sides. The static parse runs the JSON through the shared Gson instance and
 * returns null for empty input or for anything Gson rejects.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.alibaba.fastjson.JSONException
import com.google.gson.Gson
import json.GsonProvider

/**
 * 描述：H5 页面内视频的尺寸、偏移以及是否竖屏。
 */
class H5VideoModel() : Parcelable {


    var width: Double = 0.toDouble()
    var height: Double = 0.toDouble()
    var offsetX: Double = 0.toDouble()
    var offsetY: Double = 0.toDouble()
    /**
     * Kept as an int, not a boolean, both in the Parcel (writeInt) and in the JSON, where Gson
     * fills it from the field of the same name.
     */
    var vertical_screen: Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(this.width)
        dest.writeDouble(this.height)
        dest.writeDouble(this.offsetX)
        dest.writeDouble(this.offsetY)
        dest.writeInt(this.vertical_screen)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(`in`: Parcel) : this() {
        this.width = `in`.readDouble()
        this.height = `in`.readDouble()
        this.offsetX = `in`.readDouble()
        this.offsetY = `in`.readDouble()
        this.vertical_screen = `in`.readInt()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<H5VideoModel> = object : Parcelable.Creator<H5VideoModel> {
            override fun createFromParcel(`in`: Parcel): H5VideoModel? {
                return H5VideoModel(`in`)
            }

            override fun newArray(size: Int): Array<H5VideoModel?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * 根据 json 串，构造 H5VideoModel 对象
         */
        @JvmStatic
        fun parse(json: String?): H5VideoModel? {
            // Null and empty strings skip parsing and fall through to the final return null.
            if (!TextUtils.isEmpty(json)) {
                try {
                    val gson: Gson = GsonProvider.getSingletonGson()
                    return if (json == null) null else try {
                        gson.fromJson(json, H5VideoModel::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            return null
        }
    }
}
