/*
 * Groups a ranking table's header row and its team rows with a type code. They are parcelled as
 * type, header, data and read back in the same order.
 */
package com.ralvador.news.model.data

import android.os.Parcel
import android.os.Parcelable

class FifaTemplateModel() : Parcelable {

  interface Type {
    companion object {
      const val TYPE_NORMAL = 0
      const val TYPE_TITLE = 1
    }
  }

  var type: Int = 0  // 0 for normal, 1 for title
  @JvmField
  var header: Array<String>? = null
  @JvmField
  var data: List<FifaModel>? = null

  protected constructor(parcel: Parcel) : this() {
    type = parcel.readInt()
    header = parcel.createStringArray()
    // Passing the companion works because it is FifaModel's Parcelable.Creator; a null list reads
    // back as null.
    data = parcel.createTypedArrayList(FifaModel)
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(type)
    parcel.writeStringArray(header)
    parcel.writeTypedList(data)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<FifaTemplateModel> {
    override fun createFromParcel(parcel: Parcel): FifaTemplateModel {
      return FifaTemplateModel(parcel)
    }

    override fun newArray(size: Int): Array<FifaTemplateModel?> {
      return arrayOfNulls(size)
    }
  }
}
