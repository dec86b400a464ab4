/*
 * Wraps one list row that is either a team score row or a header row. The constructor used to
 * build it decides which, and type records the choice. The no-argument constructor leaves type at
 * TYPE_NORMAL with a null model.
 */
package com.ralvador.news.model.data

import android.os.Parcel
import android.os.Parcelable

class EuroScoreUIModel() : Parcelable {

    interface Type {
        companion object {
            const val TYPE_NORMAL = 0
            const val TYPE_TITLE = 1
        }
    }

    @JvmField
    var model: EuroScoreModel? = null
    @JvmField
    var type: Int = 0  // 0 for normal, 1 for title
    @JvmField
    var header : Array<String>? = null

    constructor(model: EuroScoreModel?) : this() {
        type =  Type.TYPE_NORMAL
        this.model = model
    }

    constructor(header : Array<String>?) : this() {
        type =  Type.TYPE_TITLE
        this.header = header
    }

    protected constructor(parcel: Parcel) : this() {
        // Uses EuroScoreModel's class loader so readParcelable can resolve the class name that
        // writeParcelable stored; a null model written out reads back as null.
        model = parcel.readParcelable(EuroScoreModel::class.java.classLoader)
        type = parcel.readInt()
        header = parcel.createStringArray()

    }

    /**
     * The order is model, type, header, matching the Parcel constructor. FifaUIModel writes its
     * fields in a different order, so the two layouts are not interchangeable.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(model, flags)
        parcel.writeInt(type)
        parcel.writeStringArray(header)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EuroScoreUIModel> {
        override fun createFromParcel(parcel: Parcel): EuroScoreUIModel {
            return EuroScoreUIModel(parcel)
        }

        override fun newArray(size: Int): Array<EuroScoreUIModel?> {
            return arrayOfNulls(size)
        }
    }


}
