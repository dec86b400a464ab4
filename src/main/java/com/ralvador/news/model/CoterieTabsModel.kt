/*
 * Response wrapper carrying a list of CoterieTabModel entries. It is parcelled as code, message,
 * then the list, and the Parcel constructor reads them back in that order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

import com.ralvador.news.model.gson.CoterieTabModel

class CoterieTabsModel : Parcelable {
    var code: Int = 0
    var message: String? = null
    var data: List<CoterieTabModel>? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.code)
        dest.writeString(this.message)
        // Each tab is written through its own writeToParcel without a class name, so reading
        // relies on CoterieTabModel.CREATOR.
        dest.writeTypedList(this.data)
    }

    constructor() {}

    protected constructor(`in`: Parcel) {
        this.code = `in`.readInt()
        this.message = `in`.readString()
        // A null data list comes back as null, and an empty one as an empty ArrayList.
        this.data = `in`.createTypedArrayList<CoterieTabModel>(CoterieTabModel.CREATOR)
    }

    companion object CREATOR : Parcelable.Creator<CoterieTabsModel> {
        override fun createFromParcel(source: Parcel): CoterieTabsModel {
            return CoterieTabsModel(source)
        }

        override fun newArray(size: Int): Array<CoterieTabsModel?> {
            return arrayOfNulls(size)
        }
    }
}
