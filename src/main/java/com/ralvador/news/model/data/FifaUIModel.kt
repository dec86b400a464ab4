/*
 * A single ranking list row: either a team built from a FifaModel or a header built from column
 * titles, with type telling which. The parcel layout is model, header, type, and the Parcel
 * constructor reads the fields in that order.
 */
package com.ralvador.news.model.data

import android.os.Parcel
import android.os.Parcelable

class FifaUIModel() : Parcelable {

  interface Type {
    companion object {
      const val TYPE_NORMAL = 0
      const val TYPE_TITLE = 1
    }
  }

  var model: FifaModel? = null
  @JvmField
  var header: Array<String>? = null
  @JvmField
  var type: Int = 0  // 0 for normal, 1 for title


  constructor(header: Array<String>?) : this() {
    type = Type.TYPE_TITLE
    this.header = header
  }

  constructor(model: FifaModel?) : this() {
    type = Type.TYPE_NORMAL
    this.model = model
  }

  protected constructor(parcel: Parcel) : this() {
    // FifaModel's class loader lets readParcelable find the class whose name writeParcelable
    // stored.
    model = parcel.readParcelable(FifaModel::class.java.classLoader)
    header = parcel.createStringArray()
    type = parcel.readInt()
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeParcelable(model, flags)
    parcel.writeStringArray(header)
    parcel.writeInt(type)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<FifaUIModel> {
    override fun createFromParcel(parcel: Parcel): FifaUIModel {
      return FifaUIModel(parcel)
    }

    override fun newArray(size: Int): Array<FifaUIModel?> {
      return arrayOfNulls(size)
    }
  }
}
