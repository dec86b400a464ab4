/*
 * Implements ReqModelImpl as an empty model. url, module, parse and onEmptyResponseData all return
 * null whatever arguments they receive, and nothing is written to or read from a Parcel.
 */
package com.ralvador.news.model.req.pub

import android.os.Parcel
import android.os.Parcelable
import com.ralvador.news.model.req.ReqModelImpl

/**
 * 对外开放模块Model对象
 */
class BaseReqPubModel() : ReqModelImpl {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    override fun module(): String? {
        return null
    }

    override fun url(): String? {
        return null
    }

    override fun parse(json: String?): Any? {
        return null
    }

    override fun onEmptyResponseData(success: String?, error: String?,code:Int): Any? {
        return null
    }

    /**
     * Reads nothing, which matches writeToParcel writing nothing. Any field added later must be
     * written and read in both places, in the same order.
     */
    constructor(parcel: Parcel) : this() {

    }

    companion object CREATOR : Parcelable.Creator<BaseReqPubModel> {
        override fun createFromParcel(parcel: Parcel): BaseReqPubModel {
            return BaseReqPubModel(parcel)
        }

        override fun newArray(size: Int): Array<BaseReqPubModel?> {
            return arrayOfNulls(size)
        }
    }
}
