/*
 * Describes a ranking type by name and url, passed through Parcels, with equality and hashing
 * based on both fields.
 */
package com.ralvador.news.model.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

class RankingTypeModel() : Parcelable {

    var name: String? = null
    @JvmField
    var url: String? = null

    /**
     * Returns true only when other is a RankingTypeModel and both name and url are non-empty and
     * equal. For example, two models with name "a" and an empty url are never equal.
     */
    override fun equals(other: Any?): Boolean {

        if (other != null && other is RankingTypeModel) {
            if (!TextUtils.isEmpty(name) && name == other.name) {
                if (!TextUtils.isEmpty(url) && url == other.url) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Combines the two field hashes, counting null as 0, so models with equal name and url hash
     * alike. With both fields null the result is 0.
     */
    override fun hashCode(): Int {
        return 31 * (name?.hashCode() ?: 0) + (url?.hashCode() ?: 0)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(`in`: Parcel) : this() {
        name = `in`.readString()
        url = `in`.readString()
    }

    companion object CREATOR : Parcelable.Creator<RankingTypeModel> {
        override fun createFromParcel(parcel: Parcel): RankingTypeModel {
            return RankingTypeModel(parcel)
        }

        override fun newArray(size: Int): Array<RankingTypeModel?> {
            return arrayOfNulls(size)
        }
    }


}
