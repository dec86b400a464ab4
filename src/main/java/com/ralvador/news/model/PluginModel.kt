/*
 * Describes a plugin by its name, version, download location, size, description and package name,
 * and lets it pass between Android components as a Parcelable. A Parcel holds no field names, so
 * writeToParcel and the Parcel constructor must keep the same field order. CREATOR rebuilds
 * instances from that stream.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class PluginModel() : Parcelable {
    var name: String? = null
    @JvmField
    var version: Int = 0
    var download: String? = null
    var size: String? = null
    var description: String? = null
    @JvmField
    var packagename: String? = null

    fun getVersion(): Int = version

    fun setVersion(version: Int) {
        this.version = version
    }

    fun getPackagename(): String? = packagename

    fun setPackagename(packagename: String?) {
        this.packagename = packagename
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(version)
        dest.writeString(download)
        dest.writeString(size)
        dest.writeString(description)
        dest.writeString(packagename)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        version = parcel.readInt()
        download = parcel.readString()
        size = parcel.readString()
        description = parcel.readString()
        packagename = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<PluginModel> {
        override fun createFromParcel(parcel: Parcel): PluginModel {
            return PluginModel(parcel)
        }

        override fun newArray(size: Int): Array<PluginModel?> {
            return arrayOfNulls(size)
        }
    }
}
