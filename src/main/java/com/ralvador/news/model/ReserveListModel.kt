/*
 * Keeps reservations in a list created on the first add. ReserveModel equality compares
 * packageName only, so add replaces a matching entry instead of appending, and delete removes by
 * the same test. Lookups scan in order and return the first match.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

class ReserveListModel() : Parcelable {
    var list: MutableList<ReserveModel>? = null

    fun add(model: ReserveModel) {
        if (list == null) {
            list = ArrayList<ReserveModel>()
        }
        // Example: with a model for package a already stored, adding another model for a makes
        // indexOf find the old slot and set overwrite it, so the size stays the same.
        if (list?.contains(model) == true) {
            list?.set(list?.indexOf(model) ?: return, model)
        } else {
            list?.add(model)
        }
    }

    fun delete(model: ReserveModel): Boolean? {
        return if (list == null) {
            false
        } else {
            list?.remove(model)
        }
    }

    fun getModelByDownId(id: Long): ReserveModel? {
        if (list.isNullOrEmpty()) return null
        list?.forEach {
            if (it.downId == id) return it
        }
        return null
    }

    fun getModelByPackageName(packageName: String?): ReserveModel? {
        if (list.isNullOrEmpty()) return null
        list?.forEach {
            // TextUtils.equals treats two nulls as equal, so a null packageName finds the first
            // entry whose packageName is null.
            if (TextUtils.equals(it.packageName, packageName)) return it
        }
        return null
    }

    fun isEmpty(): Boolean {
        return list.isNullOrEmpty()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(list)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(
        parcel: Parcel
    ) : this() {
        list = parcel.createTypedArrayList(ReserveModel.CREATOR)
    }

    companion object CREATOR : Parcelable.Creator<ReserveListModel> {
        override fun createFromParcel(parcel: Parcel): ReserveListModel {
            return ReserveListModel(parcel)
        }

        override fun newArray(size: Int): Array<ReserveListModel?> {
            return arrayOfNulls(size)
        }
    }


}
