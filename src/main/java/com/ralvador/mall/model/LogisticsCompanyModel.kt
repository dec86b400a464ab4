/*
 * Pairs a logistics company code with its name and parcels both strings. Its string form is the
 * name alone.
 */
package com.ralvador.mall.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class LogisticsCompanyModel : Parcelable {


    @JvmField var logistics_company_code: String? = null
    @JvmField var logistics_company_name: String? = null

    constructor()

    /**
     * Returns just the name, so any code that turns this object into text shows the company name.
     */
    override fun toString(): String {
        return logistics_company_name!!
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(logistics_company_code)
        dest.writeString(logistics_company_name)
    }

    protected constructor(`in`: Parcel) {
        logistics_company_code = `in`.readString()
        logistics_company_name = `in`.readString()
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<LogisticsCompanyModel> {
            override fun createFromParcel(source: Parcel): LogisticsCompanyModel {
                return LogisticsCompanyModel(source)
            }

            override fun newArray(size: Int): Array<LogisticsCompanyModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
