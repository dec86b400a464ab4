/*
 * Wraps a message, an integer code and a list of DarenTeamDataModel items. It is parcelled as a
 * string, then an int, then a typed list, and read back in that same order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class DarenTeamModel() : Parcelable
{


    private var message:String?=null
    private var code:Int = 0
    private var data:List<DarenTeamDataModel>? = null
    fun setCode(code:Int)
    {
     this.code = code;
    }
    fun getCode():Int
    {
        return this.code;
    }
    fun setMessage(message:String?)
    {
     this.message = message;
    }
    fun getMessage():String?
    {
        return this.message;
    }
    fun setData(data:List<DarenTeamDataModel>?)
    {
     this.data = data;
    }
    fun getData():List<DarenTeamDataModel>?
    {
        return this.data;
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeInt(code)
        // writeTypedList writes the list length, or -1 when the list is null, and then each item
        // through its own writeToParcel.
        parcel.writeTypedList(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        message = parcel.readString()
        code = parcel.readInt()
        // DarenTeamDataModel here names its companion CREATOR. The list comes back as an
        // ArrayList, or as null if it was written as null.
        data = parcel.createTypedArrayList(DarenTeamDataModel)
    }

    companion object CREATOR : Parcelable.Creator<DarenTeamModel> {

        override fun createFromParcel(parcel: Parcel): DarenTeamModel {
            return DarenTeamModel(parcel)
        }

        override fun newArray(size: Int): Array<DarenTeamModel?> {
            return arrayOfNulls(size)
        }
    }
}
