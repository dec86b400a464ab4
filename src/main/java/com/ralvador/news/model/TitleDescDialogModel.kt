/*
 * Holds the title, description and button text for a dialog, filled either from a Parcel or from a
 * JSON string. The JSON path parses with the shared Gson instance and copies only the keys that
 * are present. Parcelling writes and reads the three strings in the same order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import com.ralvador.ext.JsonUtils
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import json.GsonProvider

class TitleDescDialogModel() : Parcelable {

    var title : String? = null
    var desc : String? = null
    var button:String? = null
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        desc = parcel.readString()
        button = parcel.readString()
    }

    constructor(json: String?) : this() {
        json ?: return
        var jsonObject: JsonObject? = null
        // Malformed JSON is swallowed here, leaving jsonObject null. The next line then returns an
        // instance with all fields null, the same result as a null json.
        try {
            jsonObject = GsonProvider.getSingletonGson().fromJson(json, object : TypeToken<JsonObject>() {}.type)
        } catch (e: Exception) {
        }
        jsonObject ?: return
        // Absent keys stay null: for example, {"title":"Hi"} gives title Hi while desc and button
        // stay null.
        if (jsonObject.has("title")) {
            title = JsonUtils.getString(jsonObject, "title")
        }
        if (jsonObject.has("desc")) {
            desc = JsonUtils.getString(jsonObject, "desc")
        }
        if (jsonObject.has("button")) {
            button = JsonUtils.getString(jsonObject, "button")
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(desc)
        parcel.writeString(button)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TitleDescDialogModel> {
        override fun createFromParcel(parcel: Parcel): TitleDescDialogModel {
            return TitleDescDialogModel(parcel)
        }

        override fun newArray(size: Int): Array<TitleDescDialogModel?> {
            return arrayOfNulls(size)
        }
    }
}
