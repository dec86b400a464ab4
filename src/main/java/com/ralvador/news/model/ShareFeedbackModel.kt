/*
 * Records the result of one share attempt: platform, type, status, id and timestamp. It also
 * stores an api code that marks the record as created or updated, and carries all of this between
 * Android components as a Parcelable. Fields are public and also have setters.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class ShareFeedbackModel() : Parcelable {
    @JvmField
    var platform: String? = null
    @JvmField
    var type: String? = null
    @JvmField
    var status: String? = null
    @JvmField
    var id: String? = null
    @JvmField
    var timestamp: String? = null
    // 创建方式，API_CREATE/API_UPDATE
    @JvmField
    var api: Int = 0

    fun setPlatform(platform: String?) { this.platform = platform }
    fun setType(type: String?) { this.type = type }
    fun setStatus(status: String?) { this.status = status }
    fun setId(id: String?) { this.id = id }
    fun setTimestamp(timestamp: String?) { this.timestamp = timestamp }
    /**
     * api defaults to 0, which equals API_CREATE, so a model whose api is never set counts as a
     * create.
     */
    fun setApi(api: Int) { this.api = api }

    /**
     * Five strings, then the api int; the private Parcel constructor reads the same sequence, so
     * the two must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.platform)
        dest.writeString(this.type)
        dest.writeString(this.status)
        dest.writeString(this.id)
        dest.writeString(this.timestamp)
        dest.writeInt(this.api)
    }

    override fun describeContents(): Int {
        return 0
    }

    private constructor(`in`: Parcel) : this() {
        this.platform = `in`.readString()
        this.type = `in`.readString()
        this.status = `in`.readString()
        this.id = `in`.readString()
        this.timestamp = `in`.readString()
        this.api = `in`.readInt()
    }
    /**
     * The companion object is itself named CREATOR and implements Parcelable.Creator, giving Java
     * the static CREATOR field the platform reads; the api constants live here too.
     */
    companion object CREATOR : Parcelable.Creator<ShareFeedbackModel> {
        const val API_CREATE = 0
        const val API_UPDATE = 1
        override fun createFromParcel(parcel: Parcel): ShareFeedbackModel {
            return ShareFeedbackModel(parcel)
        }

        override fun newArray(size: Int): Array<ShareFeedbackModel?> {
            return arrayOfNulls(size)
        }
    }
}
