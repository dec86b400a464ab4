/*
 * Holds a titled category with a scheme string, a list of CustomsModel entries and a selection
 * flag, and is open for subclasses. title, scheme and customs cross the parcel in that order, with
 * customs written as a generic list. The selection flag is not parceled and starts at false again
 * after unparceling.
 */
package com.ralvador.mall.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

open class CategoryModel protected constructor() : Parcelable {
    var title: String? = null
    var scheme: String? = null
    var customs: List<CustomsModel>? = null
    private var isSelected: Boolean? = false

    protected constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        scheme = parcel.readString()
        // readList fills an existing list, so a fresh ArrayList is set first, and customs is
        // therefore non-null after unparceling.
        customs = ArrayList()
        parcel.readList(customs!!, CustomsModel::class.java.getClassLoader())
    }

    /**
     * The flag is a nullable Boolean: it starts as false, but callers may set it to null.
     */
    fun getIsSelected(): Boolean? {
        return isSelected
    }

    fun setIsSelected(selected: Boolean?) {
        isSelected = selected
    }

    constructor(title: String?, scheme: String?, customs: List<CustomsModel>?) : this() {
        this.title = title
        this.scheme = scheme
        this.customs = customs
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(scheme)
        dest.writeList(customs)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryModel> = object : Parcelable.Creator<CategoryModel> {
            override fun createFromParcel(source: Parcel): CategoryModel? {
                return CategoryModel(source)
            }

            override fun newArray(size: Int): Array<CategoryModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
