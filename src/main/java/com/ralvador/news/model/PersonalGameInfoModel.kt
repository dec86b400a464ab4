/*
 * Holds four nullable strings about a personal game setup and carries them across Android Parcel
 * boundaries; the class is also marked Serializable. writeToParcel writes formation, value, rank
 * and scheme in that order, and the Parcel constructor reads them back in the same order, so the
 * two lists must change together.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class PersonalGameInfoModel : Parcelable, Serializable {
    @JvmField var formation: String? = null
    fun getFormation(): String? = formation
    fun setFormation(formation: String?) {
        this.formation = formation
    }
    @JvmField var value: String? = null
    fun getValue(): String? = value
    fun setValue(value: String?) {
        this.value = value
    }
    @JvmField var rank: String? = null
    fun getRank(): String? = rank
    fun setRank(rank: String?) {
        this.rank = rank
    }
    @JvmField var scheme: String? = null
    fun getScheme(): String? = scheme
    fun setScheme(scheme: String?) {
        this.scheme = scheme
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(formation)
        dest.writeString(value)
        dest.writeString(rank)
        dest.writeString(scheme)
    }

    /**
     * Zero, because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    protected constructor(`in`: Parcel) {
        formation = `in`.readString()
        value = `in`.readString()
        rank = `in`.readString()
        scheme = `in`.readString()
    }

    constructor() {}
    /**
     * CREATOR is the name Android looks up to rebuild instances; newArray returns a null-filled
     * array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<PersonalGameInfoModel> {
        override fun createFromParcel(parcel: Parcel): PersonalGameInfoModel {
            return PersonalGameInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<PersonalGameInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
