/*
 * Holds the text and two switches for a reservation dialog, built either from a JSON string or
 * from a Parcel. The JSON constructor fills only the keys it finds and leaves the rest at null or
 * false. writeToParcel and the Parcel constructor must keep the same field order: three strings,
 * then two bytes.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import com.ralvador.ext.JsonUtils
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import json.GsonProvider

class ReserveDialogModel(): Parcelable {
    var title: String? = null
    var desc: String? = null
    var button: String? = null
    var showNetwork: Boolean = false
    var defaultAllow: Boolean = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(desc)
        parcel.writeString(button)
        // Each boolean travels as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        parcel.writeByte(if (showNetwork) 1.toByte() else 0)
        parcel.writeByte(if (defaultAllow) 1.toByte() else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        desc = parcel.readString()
        button = parcel.readString()
        showNetwork = parcel.readByte() != 0.toByte()
        defaultAllow = parcel.readByte() != 0.toByte()
    }

    companion object CREATOR : Parcelable.Creator<ReserveDialogModel> {
        override fun createFromParcel(parcel: Parcel): ReserveDialogModel {
            return ReserveDialogModel(parcel)
        }

        override fun newArray(size: Int): Array<ReserveDialogModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A null string, or one that Gson cannot parse into a JsonObject, returns early and leaves
     * every field at its default.
     */
    constructor(json: String?) : this() {
        if (json == null) return
        val g = GsonProvider.getSingletonGson()
        val jsonBase: JsonObject? = try {
            g.fromJson(json, object : TypeToken<JsonObject>() {}.type)
        } catch (e: Exception) {
            null
        }
        val jsonObj = jsonBase ?: return
        if (jsonObj.has("title")) {
            title = JsonUtils.getString(jsonObj, "title")
        }
        if (jsonObj.has("desc")) {
            desc = JsonUtils.getString(jsonObj, "desc")
        }
        // The JSON key show_wireless_select feeds showNetwork and default_selected feeds
        // defaultAllow, so the property names differ from the wire names.
        if (jsonObj.has("show_wireless_select")) {
            showNetwork = JsonUtils.getBoolean(jsonObj, "show_wireless_select", false)!!
        }
        if (jsonObj.has("default_selected")) {
            defaultAllow = JsonUtils.getBoolean(jsonObj, "default_selected", false)!!
        }
        if (jsonObj.has("button")) {
            button = JsonUtils.getString(jsonObj, "button")
        }
    }
}
