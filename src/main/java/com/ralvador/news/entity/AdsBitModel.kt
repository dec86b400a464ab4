/*
 * Carries two lists of integers and a queue length across an Android Parcel, written as
 * click_interval, then imp_interval, then the int. Its fields are public through @JvmField, so
 * other code reads and sets them directly rather than through accessors.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

import kotlin.jvm.JvmField

class AdsBitModel : Parcelable {

    @JvmField
    var click_interval: List<Int>? = null
    @JvmField
    var imp_interval: List<Int>? = null
    @JvmField
    var queue_length: Int = 0

    fun readFromParcel(source: Parcel) {
        // Each list is created empty and stored in its field before readList appends into it, so
        // after reading, both fields hold non-null lists.
        val clickList = ArrayList<Int>()
        this.click_interval = clickList
        source.readList(clickList, Int::class.java.classLoader)
        val impList = ArrayList<Int>()
        this.imp_interval = impList
        source.readList(impList, Int::class.java.classLoader)
        this.queue_length = source.readInt()
    }

    override fun toString(): String = "AdsBitModel{" +
            "click_interval=" + click_interval +
            ", imp_interval=" + imp_interval +
            ", queue_length=" + queue_length +
            '}'

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This order (click_interval, imp_interval, queue_length) is the order both readers
        // expect.
        dest.writeList(this.click_interval)
        dest.writeList(this.imp_interval)
        dest.writeInt(this.queue_length)
    }

    constructor()

    /**
     * Same steps as readFromParcel; keep the two in step with writeToParcel.
     */
    protected constructor(`in`: Parcel) {
        val clickList = ArrayList<Int>()
        this.click_interval = clickList
        `in`.readList(clickList, Int::class.java.classLoader)
        val impList = ArrayList<Int>()
        this.imp_interval = impList
        `in`.readList(impList, Int::class.java.classLoader)
        this.queue_length = `in`.readInt()
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AdsBitModel> = object : Parcelable.Creator<AdsBitModel> {
            override fun createFromParcel(source: Parcel): AdsBitModel {
                return AdsBitModel(source)
            }

            override fun newArray(size: Int): Array<AdsBitModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
