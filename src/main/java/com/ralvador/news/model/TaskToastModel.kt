/*
 * Holds a task reminder's message, jump scheme, icon, gold text and two int values, and passes
 * them between Android components as a Parcelable. The Parcel constructor reads the six fields in
 * the same order that writeToParcel writes them.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 任务提醒Model
 */
class TaskToastModel : Parcelable {

    var message: String? = null
    var scheme: String? = null
    var icon: String? = null
    var gold: String? = null
    /**
     * Plain ints that default to 0 and are copied through the parcel unchanged.
     */
    var show = 0
    var last_num = 0

    constructor() {}

    /**
     * Four strings, then two ints; this order must match writeToParcel.
     */
    protected constructor(`in`: Parcel) {
        message = `in`.readString()
        scheme = `in`.readString()
        icon = `in`.readString()
        gold = `in`.readString()
        show = `in`.readInt()
        last_num = `in`.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(message)
        dest.writeString(scheme)
        dest.writeString(icon)
        dest.writeString(gold)
        dest.writeInt(show)
        dest.writeInt(last_num)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android can rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<TaskToastModel> {
        override fun createFromParcel(parcel: Parcel): TaskToastModel {
            return TaskToastModel(parcel)
        }

        override fun newArray(size: Int): Array<TaskToastModel?> {
            return arrayOfNulls(size)
        }
    }

}
