/*
 * Groups match entities, living info, news articles and a few display values, and passes them
 * between Android components as a Parcelable. The two lists are written as typed lists, and
 * living_info is written as a nested parcelable. The Parcel constructor reads them back in the
 * same order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.ralvador.news.entity.MatchEntity
import com.ralvador.news.model.gson.NewsGsonModel

class SuperMatchModel : Parcelable {
    @JvmField var match: List<MatchEntity>? = null
    @JvmField var living_info: LivingInfoModel? = null
    @JvmField var articles: List<NewsGsonModel>? = null
    var key_match: Int = 0
    var slide: String? = null
    /**
     * expand is not written to or read from the parcel, so a copy made through the parcel always
     * starts with expand set to false.
     */
    var expand: Boolean = false

    constructor()

    protected constructor(`in`: Parcel) {
        match = `in`.createTypedArrayList(MatchEntity.CREATOR)
        // The LivingInfoModel class loader is needed to rebuild the nested object, and a null
        // written on the other side stays null.
        living_info = `in`.readParcelable(LivingInfoModel::class.java.getClassLoader())
        articles = `in`.createTypedArrayList(NewsGsonModel.CREATOR)
        key_match = `in`.readInt()
        slide = `in`.readString()
    }

     /**
      * True only when key_match is exactly 1; 0, 2 or any other value gives false.
      */
     fun isSuerMatch(): Boolean {
        return key_match == 1
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(match)
        dest.writeParcelable(living_info, flags)
        dest.writeTypedList(articles)
        dest.writeInt(key_match)
        dest.writeString(slide)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Creator<SuperMatchModel> {
        override  fun createFromParcel(parcel: Parcel): SuperMatchModel {
            return SuperMatchModel(parcel)
        }

        override fun newArray(size: Int): Array<SuperMatchModel?> {
            return arrayOfNulls(size)
        }

    }
}
