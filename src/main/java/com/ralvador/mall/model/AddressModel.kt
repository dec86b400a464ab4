package com.ralvador.mall.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable delivery address; area is nested as its own Parcelable.
 */
class AddressModel() : Parcelable {

    var id: String? = null
    var user_id: String? = null
    var recipient_name: String? = null
    var recipient_phone: String? = null
    var recipient_id_no: String? = null
    var area_id: String? = null
    var address: String? = null
    var area: AddressAreaModel? = null
    var isSelect: Boolean = false
    var is_default = 0
    var tips: String? = null

    /**
     * Field order here must mirror writeToParcel exactly, including the nested area and the byte
     * flag.
     */
    protected constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        user_id = parcel.readString()
        recipient_name = parcel.readString()
        recipient_phone = parcel.readString()
        recipient_id_no = parcel.readString()
        area_id = parcel.readString()
        address = parcel.readString()
        // Uses AddressAreaModel's class loader so the nested Parcelable's class resolves when
        // unparcelling.
        area = parcel.readParcelable(AddressAreaModel::class.java.getClassLoader())
        // isSelect travels as one byte: 1 for true, 0 for false.
        isSelect = parcel.readByte().toInt() != 0
        is_default = parcel.readInt()
        tips = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(user_id)
        dest.writeString(recipient_name)
        dest.writeString(recipient_phone)
        dest.writeString(recipient_id_no)
        dest.writeString(area_id)
        dest.writeString(address)
        // Written with flags 0; a null area reads back as null.
        dest.writeParcelable(area, 0)
        dest.writeByte((if (isSelect) 1 else 0).toByte())
        dest.writeInt(is_default)
        dest.writeString(tips)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AddressModel> {
        override fun createFromParcel(parcel: Parcel): AddressModel {
            return AddressModel(parcel)
        }

        override fun newArray(size: Int): Array<AddressModel?> {
            return arrayOfNulls(size)
        }
    }
}
