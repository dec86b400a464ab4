/*
 * Describes one reserved app download: where to fetch it, its size and package, retry limits and
 * counters, and the texts of several dialogs, each held as a nested model. It can be built from a
 * JSON string, where each nested dialog is parsed again by its own JSON constructor, or from a
 * Parcel, whose read order must mirror writeToParcel field for field. Identity is packageName
 * alone, and ReserveListModel relies on this to replace and find entries. canDownload and
 * canInstall compare the retry limits against the counters.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.ralvador.ext.JsonUtils
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import json.GsonProvider

class ReserveModel() : Parcelable {

    /**
     * Two models with the same packageName are equal whatever their other fields hold, and two
     * null packageNames also compare equal through TextUtils.equals.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is ReserveModel) {
            TextUtils.equals(packageName, other.packageName)
        } else {
            false
        }
    }

    var downloadRetry: Int = 3//重新下载重试
    var installRetry: Int = 3//重新安装重试
    var wirelessEnable: Boolean? = false//移动网络下可下载
    /**
     * Counts download attempts so far; canDownload allows another attempt while this is below
     * downloadRetry.
     */
    var downloadRetryCount: Int = 0
    var installRetryCount: Int = 0

    var url: String? = null
    var apkSize: Long = 0L
    var packageName: String? = null
    var downId: Long = 0L
    var localFilePath: String? = null
    var reserveDialog: ReserveDialogModel? = null
    var installDialog: TitleDescDialogModel? = null
    var permissionDialog: TitleDescDialogModel? = null
    var downloadDialog: TitleDescDialogModel? = null
    var notification: TitleDescDialogModel? = null
    var space: TitleDescDialogModel? = null
    var state: Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(downloadRetry)
        parcel.writeInt(installRetry)
        parcel.writeInt(downloadRetryCount)
        parcel.writeInt(installRetryCount)
        parcel.writeString(url)
        parcel.writeLong(apkSize)
        parcel.writeString(packageName)
        parcel.writeLong(downId)
        parcel.writeString(localFilePath)
        // wirelessEnable is nullable but travels as one byte, so null is written as 0 and comes
        // back as false.
        parcel.writeByte(if (wirelessEnable == true) 1.toByte() else 0.toByte())
        // writeParcelable also stores each dialog's class name, so a null dialog is written as
        // null and read back as null.
        parcel.writeParcelable(reserveDialog, flags)
        parcel.writeParcelable(installDialog, flags)
        parcel.writeParcelable(permissionDialog, flags)
        parcel.writeParcelable(downloadDialog, flags)
        parcel.writeParcelable(notification, flags)
        parcel.writeParcelable(space, flags)
    }

    constructor(parcel: Parcel) : this() {
        downloadRetry = parcel.readInt()
        installRetry = parcel.readInt()
        downloadRetryCount = parcel.readInt()
        installRetryCount = parcel.readInt()
        url = parcel.readString()
        apkSize = parcel.readLong()
        packageName = parcel.readString()
        downId = parcel.readLong()
        localFilePath = parcel.readString()
        wirelessEnable = parcel.readByte() != 0.toByte()

        // Each readParcelable gets the dialog class's loader so that the nested Parcelable class
        // can be found when the parcel is unpacked.
        reserveDialog = parcel.readParcelable<ReserveDialogModel>(ReserveDialogModel::class.java.classLoader)
        installDialog = parcel.readParcelable<TitleDescDialogModel>(TitleDescDialogModel::class.java.classLoader)
        permissionDialog = parcel.readParcelable<TitleDescDialogModel>(TitleDescDialogModel::class.java.classLoader)
        downloadDialog = parcel.readParcelable<TitleDescDialogModel>(TitleDescDialogModel::class.java.classLoader)
        notification = parcel.readParcelable<TitleDescDialogModel>(TitleDescDialogModel::class.java.classLoader)
        space = parcel.readParcelable<TitleDescDialogModel>(TitleDescDialogModel::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReserveModel> {
        override fun createFromParcel(parcel: Parcel): ReserveModel {
            return ReserveModel(parcel)
        }

        override fun newArray(size: Int): Array<ReserveModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * JSON that cannot be parsed returns early and keeps the defaults, such as 3 download and 3
     * install retries; keys that are absent also keep their defaults.
     */
    constructor(json: String) : this() {

        val g = GsonProvider.getSingletonGson()
        val jsonBase: JsonObject? = try {
            g.fromJson(json, object : TypeToken<JsonObject>() {}.type)
        } catch (e: Exception) {
            null
        }
        val jsonObj = jsonBase ?: return
        if (jsonObj.has("apk_size")) {
            apkSize = JsonUtils.getLong(jsonObj, "apk_size", 0L)!!
        }
        if (jsonObj.has("package_name")) {
            packageName = JsonUtils.getString(jsonObj, "package_name")
        }
        if (jsonObj.has("url")) {
            url = JsonUtils.getString(jsonObj, "url")
        }
        if (jsonObj.has("download_retry")) {
            downloadRetry = JsonUtils.getInt(jsonObj, "download_retry", 3)!!
        }
        if (jsonObj.has("install_retry")) {
            installRetry = JsonUtils.getInt(jsonObj, "install_retry", 3)!!
        }
        // Each nested dialog is read as a string from its key and handed to the dialog model's own
        // JSON constructor, which parses it again.
        if (jsonObj.has("reserve")) {
            reserveDialog = ReserveDialogModel(JsonUtils.getString(jsonObj, "reserve"))
        }
        if (jsonObj.has("install")) {
            installDialog = TitleDescDialogModel(JsonUtils.getString(jsonObj, "install"))
        }
        if (jsonObj.has("download")) {
            downloadDialog = TitleDescDialogModel(JsonUtils.getString(jsonObj, "download"))
        }
        if (jsonObj.has("permission")) {
            permissionDialog = TitleDescDialogModel(JsonUtils.getString(jsonObj, "permission"))
        }
        if (jsonObj.has("notification")) {
            notification = TitleDescDialogModel(JsonUtils.getString(jsonObj, "notification"))
        }
        if (jsonObj.has("space_not_enough")) {
            space = TitleDescDialogModel(JsonUtils.getString(jsonObj, "space_not_enough"))
        }
    }

    /**
     * A limit of zero or less is raised to 1 and stored, so one attempt is allowed while the
     * counter is 0. Example: downloadRetry 3 with downloadRetryCount 2 gives true, and with 3
     * gives false.
     */
    fun canDownload(): Boolean {
        if (downloadRetry <= 0) {
            downloadRetry = 1
        }
        return downloadRetry > downloadRetryCount
    }

    /**
     * Installs follow the same rule: installRetry -2 becomes 1, so installRetryCount 0 gives true
     * and 1 gives false.
     */
    fun canInstall(): Boolean {
        if (installRetry <= 0) {
            installRetry = 1
        }
        return installRetry > installRetryCount
    }
}
