/*
 * Bundles a score table: column headers, a list of team rows and three loose strings. They are
 * parcelled as header, rule_scheme, data, top, end, and the Parcel constructor must read them in
 * exactly that order.
 */
package com.ralvador.news.model.data

import android.os.Parcel
import android.os.Parcelable

class EuroScoreTemplateModel() : Parcelable {

    @JvmField
    var header: Array<String>? = null
    var rule_scheme: String? = null
    @JvmField
    var data: List<EuroScoreModel>? = null
    var top: String? = null
    var end: String? = null


    protected constructor(parcel: Parcel) : this() {
        header = parcel.createStringArray()
        rule_scheme = parcel.readString()
        // A null data list is written as a marker and read back as null, not as an empty list.
        data = parcel.createTypedArrayList(EuroScoreModel)
        top = parcel.readString()
        end = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringArray(header)
        parcel.writeString(rule_scheme)
        parcel.writeTypedList(data)
        parcel.writeString(top)
        parcel.writeString(end)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EuroScoreTemplateModel> {
        override fun createFromParcel(parcel: Parcel): EuroScoreTemplateModel {
            return EuroScoreTemplateModel(parcel)
        }

        override fun newArray(size: Int): Array<EuroScoreTemplateModel?> {
            return arrayOfNulls(size)
        }
    }
}
