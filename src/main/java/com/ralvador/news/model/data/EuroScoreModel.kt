/*
 * One team's row in a score table, with every field a nullable string, passed through a Parcel.
 * writeToParcel writes the ten fields in a fixed order and the Parcel constructor reads them back
 * in that same order. Adding or reordering a field means editing both methods the same way.
 */
package com.ralvador.news.model.data

import android.os.Parcel
import android.os.Parcelable

class EuroScoreModel() : Parcelable {
  @JvmField
  var sort : String? = null
  @JvmField
  var team_id : String? = null
  @JvmField
  var team_name : String? = null
  @JvmField
  var team_logo : String? = null
  @JvmField
  var total_score : String? = null

  var col1 : String? = null
  var col2 : String? = null
  var col3 : String? = null
  var col4 : String? = null
  var col5 : String? = null

  protected constructor(parcel: Parcel) : this() {
    sort = parcel.readString()
    team_id = parcel.readString()
    team_name = parcel.readString()
    team_logo = parcel.readString()
    total_score = parcel.readString()
    col1 = parcel.readString()
    col2 = parcel.readString()
    col3 = parcel.readString()
    col4 = parcel.readString()
    col5 = parcel.readString()
  }

  /**
   * writeString accepts null and readString returns it, so absent values survive the round trip.
   */
  override fun writeToParcel(parcel: Parcel, flags : Int) {
    parcel.writeString(sort)
    parcel.writeString(team_id)
    parcel.writeString(team_name)
    parcel.writeString(team_logo)
    parcel.writeString(total_score)
    parcel.writeString(col1)
    parcel.writeString(col2)
    parcel.writeString(col3)
    parcel.writeString(col4)
    parcel.writeString(col5)

  }

  override fun describeContents() : Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<EuroScoreModel> {
    override fun createFromParcel(parcel: Parcel) : EuroScoreModel {
      return EuroScoreModel(parcel)
    }

    override fun newArray(size : Int) : Array<EuroScoreModel?> {
      return arrayOfNulls(size)
    }
  }
}
