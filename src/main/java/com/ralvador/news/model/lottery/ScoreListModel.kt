/*
 * Models a score-list response: data carries the payload, alongside a message and an error code.
 * DataEntity pairs a list of ScoreDetailModel matches with a CompetitionsEntity, which holds hot
 * and other lists of ScoreDetailModel.CompetitionEntity. In every class, writeToParcel and the
 * Parcel constructor handle the same fields in the same order. Single nested objects go through
 * writeParcelable and readParcelable, while lists use typed lists that rely on the element type's
 * CREATOR. ScoreCacheModel reuses CompetitionsEntity for its cached lists.
 */
package com.ralvador.news.model.lottery

import android.os.Parcel
import android.os.Parcelable
import com.ralvador.news.model.lottery.ScoreDetailModel.CompetitionEntity

class ScoreListModel() : Parcelable {
    var data: DataEntity? = null
    var message: String? = null
    var errCode: Int = 0

    protected constructor(`in`: Parcel) : this() {
        // Loads the nested DataEntity with its own class loader. A null payload comes back as
        // null.
        data = `in`.readParcelable(DataEntity::class.java!!.getClassLoader())
        message = `in`.readString()
        errCode = `in`.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(data, flags)
        dest.writeString(message)
        dest.writeInt(errCode)
    }

    companion object CREATOR : Parcelable.Creator<ScoreListModel> {
        override fun createFromParcel(parcel: Parcel): ScoreListModel {
            return ScoreListModel(parcel)
        }

        override fun newArray(size: Int): Array<ScoreListModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Payload part of the response: the match list is parcelled first, then the competitions
     * object.
     */
    class DataEntity() : Parcelable {
        var matches: List<ScoreDetailModel>? = null
        var competitions: CompetitionsEntity? = null

        protected constructor(`in`: Parcel) : this() {
            // Typed lists store no class name for each element, so every element has to be a
            // ScoreDetailModel for its CREATOR to rebuild it.
            matches = `in`.createTypedArrayList(ScoreDetailModel.CREATOR)
            competitions = `in`.readParcelable(CompetitionsEntity::class.java!!.getClassLoader())
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeTypedList<ScoreDetailModel>(matches)
            dest.writeParcelable(competitions, flags)
        }

        companion object CREATOR : Parcelable.Creator<DataEntity> {
            override fun createFromParcel(parcel: Parcel): DataEntity {
                return DataEntity(parcel)
            }

            override fun newArray(size: Int): Array<DataEntity?> {
                return arrayOfNulls(size)
            }
        }

    }

    class CompetitionsEntity() : Parcelable {
        @JvmField
        var hot: List<CompetitionEntity>? = null
        @JvmField
        var other: List<CompetitionEntity>? = null

        protected constructor(`in`: Parcel) : this() {
            // Reads hot before other, which matches the write order. Swapping either side would
            // silently exchange the two lists.
            hot = `in`.createTypedArrayList(CompetitionEntity.CREATOR)
            other = `in`.createTypedArrayList(CompetitionEntity.CREATOR)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeTypedList<CompetitionEntity>(hot)
            dest.writeTypedList<CompetitionEntity>(other)
        }

        companion object CREATOR : Parcelable.Creator<CompetitionsEntity> {
            override fun createFromParcel(parcel: Parcel): CompetitionsEntity {
                return CompetitionsEntity(parcel)
            }

            override fun newArray(size: Int): Array<CompetitionsEntity?> {
                return arrayOfNulls(size)
            }
        }

    }
}
