/*
 * Bundles untyped lists of strings, longs and ints together with area models, local notifications,
 * a footmark map and history, and two search-word histories into one Parcelable. writeToParcel and
 * the Parcel constructor keep the same order: three untyped lists, two typed lists, the map, then
 * three typed lists. The untyped lists and the map go through writeList and writeMap, which tag
 * each element with its type. The typed lists depend on each element class's CREATOR.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

import com.ralvador.news.model.FootMarkModel
import com.ralvador.news.model.SearchModel

import kotlin.jvm.JvmField

class TemplateEntity() : Parcelable {
    @JvmField var strings : List<String>? = null
    @JvmField var longs : List<Long>? = null
    @JvmField var integers : List<Int>? = null
    @JvmField var areaModels : List<AreaModel>? = null
    @JvmField var localNotifies : List<LocalNotifyEntity>? = null
    @JvmField var footMarks : Map<String, FootMarkModel>? = null
    @JvmField var footMarkModelsHistory : List<FootMarkModel>? = null
    @JvmField var searchWordHistory : List<SearchModel>? = null
    @JvmField var groupSearchWordHistory : List<SearchModel>? = null

    /**
     * The three simple lists are created empty before readList appends into them, so after
     * unparceling each one is a non-null ArrayList.
     */
    protected constructor(parcel: Parcel) : this() {
        strings = ArrayList<String>()
        longs = ArrayList<Long>()
        integers = ArrayList<Int>()
        parcel.readList(strings!!, String::class.java.classLoader)
        parcel.readList(longs!!, Long::class.java.classLoader)
        parcel.readList(integers!!, Int::class.java.classLoader)
        // Typed lists are read back with their CREATORs in the same order writeTypedList wrote
        // them.
        areaModels = parcel.createTypedArrayList(AreaModel.CREATOR)
        localNotifies = parcel.createTypedArrayList(LocalNotifyEntity.CREATOR)
        // readHashMap rebuilds the entries with FootMarkModel's class loader and returns null when
        // a null map was written.
        footMarks = parcel.readHashMap(FootMarkModel::class.java.classLoader) as Map<String, FootMarkModel>?
        footMarkModelsHistory = parcel.createTypedArrayList(FootMarkModel.CREATOR)
        searchWordHistory = parcel.createTypedArrayList(SearchModel.CREATOR)
        groupSearchWordHistory = parcel.createTypedArrayList(SearchModel.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeList stores each element with a type tag, so these lists can hold only values the
        // Parcel knows how to write.
        parcel.writeList(strings)
        parcel.writeList(longs)
        parcel.writeList(integers)
        parcel.writeTypedList(areaModels)
        parcel.writeTypedList(localNotifies)
        // Must sit between localNotifies and footMarkModelsHistory to match the read order in the
        // constructor.
        parcel.writeMap(footMarks)
        parcel.writeTypedList(footMarkModelsHistory)
        parcel.writeTypedList(searchWordHistory)
        parcel.writeTypedList(groupSearchWordHistory)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TemplateEntity> {
        override fun createFromParcel(parcel: Parcel): TemplateEntity {
            return TemplateEntity(parcel)
        }

        override fun newArray(size: Int): Array<TemplateEntity?> {
            return arrayOfNulls(size)
        }
    }

}
