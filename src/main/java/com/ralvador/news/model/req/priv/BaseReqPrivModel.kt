/*
 * Implements ReqModelImpl with every method returning null, so a request built from it has no url
 * or module and yields no parsed result. Its parcel form carries no fields: writeToParcel writes
 * nothing and the Parcel constructor reads nothing, so a round trip through a Parcel produces an
 * equivalent empty instance.
 */
package com.ralvador.news.model.req.priv

import android.os.Parcel
import android.os.Parcelable
import com.ralvador.news.model.req.ReqModelImpl

class BaseReqPrivModel():ReqModelImpl {

    override fun url(): String? {
        return null
    }

    override fun module(): String? {
        return null
    }

    override fun parse(json: String?): Any? {
        return null
    }

    override fun onEmptyResponseData(success: String?, error: String?,code:Int): Any? {
        return null
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    constructor(parcel: Parcel) : this() {

    }

    companion object CREATOR : Parcelable.Creator<BaseReqPrivModel> {
        override fun createFromParcel(parcel: Parcel): BaseReqPrivModel {
            return BaseReqPrivModel(parcel)
        }

        override fun newArray(size: Int): Array<BaseReqPrivModel?> {
            return arrayOfNulls(size)
        }
    }
}
