/*
 * Caches a list of competition groups together with an index, and parcels them as an int followed
 * by a typed list of ScoreListModel.CompetitionsEntity.
 */
package com.ralvador.news.model.lottery

import android.os.Parcel
import android.os.Parcelable

class ScoreCacheModel() : Parcelable {
    /**
     * Defaults to 3 until it is set or restored from a parcel.
     */
    var lastGoIndex = 3
    /**
     * Starts as an empty list, but the parcel constructor turns it into null if null was written,
     * because createTypedArrayList returns null in that case.
     */
    var competitionsEntities: MutableList<ScoreListModel.CompetitionsEntity>? = ArrayList()

    protected constructor(`in`: Parcel) : this() {
        lastGoIndex = `in`.readInt()
        competitionsEntities = `in`.createTypedArrayList(ScoreListModel.CompetitionsEntity.CREATOR)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(lastGoIndex)
        dest.writeTypedList<ScoreListModel.CompetitionsEntity>(competitionsEntities)
    }

    companion object CREATOR : Parcelable.Creator<ScoreCacheModel> {
        override fun createFromParcel(parcel: Parcel): ScoreCacheModel {
            return ScoreCacheModel(parcel)
        }

        override fun newArray(size: Int): Array<ScoreCacheModel?> {
            return arrayOfNulls(size)
        }
    }
}
