/*
 * Bundles a list of LogisticsCompanyModel entries with a nested Info receiving block, header text
 * and insurance strings, all parcelable. writeToParcel and the Parcel constructor walk the same
 * seven fields in the same order: the list, then Info, then five strings. Info has its own
 * CREATOR, so it nests inside the outer parcel.
 */
package com.ralvador.mall.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class LogisticsCompanyWrapperModel : Parcelable {

    @JvmField var data: List<LogisticsCompanyModel>? = null
    @JvmField var recieving_info: Info? = null
    @JvmField var head_detail: String? = null
    @JvmField var head_title: String? = null
    var insurance_cnt: String? = null
    var ins_icon: String? = null
    @JvmField var ins_claim: String? = null

    constructor()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeTypedList writes a count and then each element without class names, so the reader
        // must supply LogisticsCompanyModel.CREATOR. A null list is written as a count of -1.
        dest.writeTypedList(data)
        dest.writeParcelable(recieving_info, flags)
        dest.writeString(head_detail)
        dest.writeString(head_title)
        dest.writeString(insurance_cnt)
        dest.writeString(ins_icon)
        dest.writeString(ins_claim)
    }

    /**
     * Holds the receiving name, address and phone. It parcels them in that order and is read back
     * through its own CREATOR.
     */
    class Info : Parcelable {

        @JvmField var recieving_name: String? = null
        @JvmField var recieving_address: String? = null
        @JvmField var recieving_phone: String? = null

        constructor()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(recieving_name)
            dest.writeString(recieving_address)
            dest.writeString(recieving_phone)
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Info> {
                override fun createFromParcel(source: Parcel): Info {
                    return Info(source)
                }

                override fun newArray(size: Int): Array<Info?> {
                    return arrayOfNulls(size)
                }
            }
        }

        protected constructor(`in`: Parcel) {
            recieving_name = `in`.readString()
            recieving_address = `in`.readString()
            recieving_phone = `in`.readString()
        }
    }

    protected constructor(`in`: Parcel) {
        // Rebuilds the list with the element CREATOR and returns null when -1 was written, so data
        // stays null if it was null.
        data = `in`.createTypedArrayList(LogisticsCompanyModel.CREATOR)
        // Info's class loader lets readParcelable find the Info class named in the parcel.
        recieving_info = `in`.readParcelable<Info>(Info::class.java.getClassLoader())
        head_detail = `in`.readString()
        head_title = `in`.readString()
        insurance_cnt = `in`.readString()
        ins_icon = `in`.readString()
        ins_claim = `in`.readString()
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<LogisticsCompanyWrapperModel> {
            override fun createFromParcel(source: Parcel): LogisticsCompanyWrapperModel {
                return LogisticsCompanyWrapperModel(source)
            }

            override fun newArray(size: Int): Array<LogisticsCompanyWrapperModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
