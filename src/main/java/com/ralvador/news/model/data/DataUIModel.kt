/*
 * Holds one data page's payload, an integer kind plus five nullable lists of row models, and
 * carries it through a Parcel. The parcel layout is the type followed by the five lists in
 * declaration order. writeToParcel writes that layout and the Parcel constructor reads it back in
 * the same order, so the two must always change together.
 */
package com.ralvador.news.model.data

import android.os.Parcel
import android.os.Parcelable

class DataUIModel() : Parcelable {

  @JvmField
  var type: Int = 0
  @JvmField
  var rankingModel: List<@JvmSuppressWildcards RoundsUIModel>? = null
  @JvmField
  var personModel: List<StatisticUIModel>? = null
  @JvmField
  var rankingTypeModel: List<RankingTypeModel>? = null
  @JvmField
  var fifaModel: List<FifaUIModel>? = null
  @JvmField
  var euroScoreModel: List<EuroScoreUIModel>? = null

  // The fields are plain for the data page's Java reads; its parser sets them through these.
  fun setType(type: Int) { this.type = type }
  fun setRankingModel(rankingModel: List<RoundsUIModel>?) { this.rankingModel = rankingModel }
  fun setPersonModel(personModel: List<StatisticUIModel>?) { this.personModel = personModel }
  fun setRankingTypeModel(rankingTypeModel: List<RankingTypeModel>?) { this.rankingTypeModel = rankingTypeModel }
  fun setFifaModel(fifaModel: List<FifaUIModel>?) { this.fifaModel = fifaModel }
  fun setEuroScoreModel(euroScoreModel: List<EuroScoreUIModel>?) { this.euroScoreModel = euroScoreModel }

  /**
   * Kind codes stored in the type field, numbered 0 through 7.
   */
  interface Type {
    companion object {
      const val TYPE_NOTHING = 0
      const val TYPE_RANKING = 1
      const val TYPE_STATISTIC_PLAYER = 2
      const val TYPE_SCHEDULE = 3
      const val TYPE_RANKING_TYPE = 4
      const val TYPE_FIFA_TEAM = 5
      const val TYPE_EURO_SCORE = 6
      const val TYPE_STATISTIC_TEAM = 7
    }
  }

  constructor(parcel: Parcel) : this() {
    type = parcel.readInt()
    // A list written as null comes back as null rather than empty, because writeTypedList writes a
    // null marker and createTypedArrayList returns null when it reads that marker.
    rankingModel = parcel.createTypedArrayList(RoundsUIModel.CREATOR)
    personModel = parcel.createTypedArrayList(StatisticUIModel)
    rankingTypeModel = parcel.createTypedArrayList(RankingTypeModel)
    fifaModel = parcel.createTypedArrayList(FifaUIModel)
    euroScoreModel = parcel.createTypedArrayList(EuroScoreUIModel)
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(type)
    // Each list is written as a length followed by its items; a null list writes only the null
    // marker.
    dest.writeTypedList(rankingModel)
    dest.writeTypedList(personModel)
    dest.writeTypedList(rankingTypeModel)
    dest.writeTypedList(fifaModel)
    dest.writeTypedList(euroScoreModel)
  }

  /**
   * 0 means the parcel carries no file descriptors.
   */
  override fun describeContents(): Int {
    return 0
  }

  /**
   * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
   * unmarshalling looks up, and createFromParcel delegates to the Parcel constructor.
   */
  companion object CREATOR : Parcelable.Creator<DataUIModel> {
    override fun createFromParcel(parcel: Parcel): DataUIModel {
      return DataUIModel(parcel)
    }

    override fun newArray(size: Int): Array<DataUIModel?> {
      return arrayOfNulls(size)
    }
  }
}
