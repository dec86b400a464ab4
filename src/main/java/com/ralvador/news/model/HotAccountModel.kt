/*
 * Wraps a HotAccountDataModel under data and extends BaseModel. Its Parcel form is just the nested
 * data object, written and read with HotAccountDataModel's class loader.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

/**
 *<p>Description  : 热门号实体类.</p>
 */
class HotAccountModel() : BaseModel(), Parcelable{
    var data : HotAccountDataModel? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(this.data, flags)
    }

    protected constructor(parcel: Parcel) : this() {
        this.data = parcel.readParcelable(com.ralvador.news.model.HotAccountDataModel::class.java.getClassLoader())
    }

    /**
     * Naming the companion CREATOR turns it into the static CREATOR field that Android looks up
     * when it rebuilds the object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<HotAccountModel> {
        override fun createFromParcel(parcel: Parcel): HotAccountModel {
            return HotAccountModel(parcel)
        }

        override fun newArray(size: Int): Array<HotAccountModel?> {
            return arrayOfNulls(size)
        }
    }
}
