/*
 * Declares the Parcelable contract a request model fulfils: its url and module, response parsing,
 * and handling of an empty response.
 */
package com.ralvador.news.model.req

import android.os.Parcelable

interface ReqModelImpl:Parcelable{

    fun url():String?

    fun module():String?

    fun parse(json:String?):Any?

    fun onEmptyResponseData(success:String?,error:String?,code:Int):Any?

}
