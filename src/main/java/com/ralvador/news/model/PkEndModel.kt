/*
 * Holds the end-of-PK summary for one user: identity, formation and tactics, odds, win, draw and
 * loss values, texts, two formation image URLs and a nested PkResultEntity. writeToParcel writes
 * sixteen strings and then games, and the Parcel constructor reads them in the same sequence.
 * Inserting, removing or reordering a field on one side only makes every later field read the
 * wrong value.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import com.ralvador.news.entity.PkResultEntity

class PkEndModel : Parcelable {
    var id: String? = null

    var username: String? = null

    var avatar: String? = null

    var formation: String? = null

    var tactical: String? = null

    var odds: String? = null

    var success: String? = null

    var flat: String? = null

    var failure: String? = null

    var unread_num: String? = null

    var desc: String? = null

    var banner: String? = null

    var result_desc: String? = null
    var analyse_text: String? = null
    /**
     * The JvmName annotations keep the Java accessors as getaFormationUrl and setaFormationUrl,
     * with a lowercase letter after get and set.
     */
    @get:JvmName("getaFormationUrl")
    @set:JvmName("setaFormationUrl")
    var aFormationUrl: String? = null
    @get:JvmName("getbFormationUrl")
    @set:JvmName("setbFormationUrl")
    var bFormationUrl: String? = null
    /**
     * Nested result data, parceled with writeParcelable, so null survives a round trip.
     */
    var games: PkResultEntity? = null
    /**
     * results is a plain Int that starts at 0 when the no-arg constructor is used.
     */
    var results: Int = 0

    constructor() {}
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(username)
        dest.writeString(avatar)
        dest.writeString(formation)
        dest.writeString(tactical)
        dest.writeString(odds)
        dest.writeString(success)
        dest.writeString(flat)
        dest.writeString(failure)
        dest.writeString(unread_num)
        dest.writeString(desc)
        dest.writeString(banner)
        dest.writeString(result_desc)
        dest.writeString(analyse_text)
        dest.writeString(aFormationUrl)
        dest.writeString(bFormationUrl)
        // games is written last, after the two formation URLs, and is read back last.
        dest.writeParcelable(games, flags)
    }

    protected constructor(`in`: Parcel) {
        id = `in`.readString()
        username = `in`.readString()
        avatar = `in`.readString()
        formation = `in`.readString()
        tactical = `in`.readString()
        odds = `in`.readString()
        success = `in`.readString()
        flat = `in`.readString()
        failure = `in`.readString()
        unread_num = `in`.readString()
        desc = `in`.readString()
        banner = `in`.readString()
        result_desc = `in`.readString()
        analyse_text = `in`.readString()
        aFormationUrl = `in`.readString()
        bFormationUrl = `in`.readString()
        // PkResultEntity's class loader resolves the class name that writeParcelable stored.
        games = `in`.readParcelable(PkResultEntity::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<PkEndModel> {
        override fun createFromParcel(parcel: Parcel): PkEndModel {
            return PkEndModel(parcel)
        }

        override fun newArray(size: Int): Array<PkEndModel?> {
            return arrayOfNulls(size)
        }
    }
}
