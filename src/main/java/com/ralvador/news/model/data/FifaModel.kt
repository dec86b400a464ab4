/*
 * One team's FIFA-style ranking row, with every field a nullable string. It is written to and read
 * from a Parcel in the declared field order, so both sides stay aligned.
 */
package com.ralvador.news.model.data

import android.os.Parcel
import android.os.Parcelable

class FifaModel() : Parcelable {
  @JvmField
  var team_id: String? = null
  @JvmField
  var team_name: String? = null
  @JvmField
  var team_logo: String? = null
  @JvmField
  var rank: String? = null
  @JvmField
  var current_data: String? = null
  @JvmField
  var previous_data: String? = null

  /**
   * Reads the six strings in the order writeToParcel writes them; a null written by writeString
   * reads back as null.
   */
  protected constructor(parcel: Parcel) : this() {
    team_id = parcel.readString()
    team_name = parcel.readString()
    team_logo = parcel.readString()
    rank = parcel.readString()
    current_data = parcel.readString()
    previous_data = parcel.readString()
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(team_id)
    parcel.writeString(team_name)
    parcel.writeString(team_logo)
    parcel.writeString(rank)
    parcel.writeString(current_data)
    parcel.writeString(previous_data)

  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * The companion named CREATOR is the static factory Parcel uses, including when
   * FifaTemplateModel calls createTypedArrayList(FifaModel).
   */
  companion object CREATOR : Parcelable.Creator<FifaModel> {
    override fun createFromParcel(parcel: Parcel): FifaModel {
      return FifaModel(parcel)
    }

    override fun newArray(size: Int): Array<FifaModel?> {
      return arrayOfNulls(size)
    }
  }
}
