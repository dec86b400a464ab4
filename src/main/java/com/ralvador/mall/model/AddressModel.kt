/*
 * Holds a delivery address with recipient details, a nested region and UI flags, and carries it
 * across Android components as a Parcelable. writeToParcel and the parcel constructor walk the
 * same eleven fields in the same order. The nested area goes through AddressAreaModel's own
 * parceling, and the boolean travels as a byte. Any field that is added or moved must change on
 * both sides, or every later field is read from the wrong position.
 */
package com.ralvador.mall.model

import android.os.Parcel
import android.os.Parcelable

class AddressModel() : Parcelable {

    @JvmField var id: String? = null
    @JvmField var user_id: String? = null
    @JvmField var recipient_name: String? = null
    @JvmField var recipient_phone: String? = null
    @JvmField var recipient_id_no: String? = null
    @JvmField var area_id: String? = null
    @JvmField var address: String? = null
    @JvmField var area: AddressAreaModel? = null
    /**
     * Has no accessor pair below, like is_default and tips, so Java code reaches it only as a
     * field.
     */
    @JvmField var isSelect: Boolean = false
    @JvmField var is_default = 0
    @JvmField var tips: String? = null

    // Java callers of the mall side read and write these through accessors, the news side through the fields.
    fun getId(): String? = id
    fun setId(value: String?) { id = value }
    fun getUser_id(): String? = user_id
    fun setUser_id(value: String?) { user_id = value }
    fun getRecipient_name(): String? = recipient_name
    fun setRecipient_name(value: String?) { recipient_name = value }
    fun getRecipient_phone(): String? = recipient_phone
    fun setRecipient_phone(value: String?) { recipient_phone = value }
    fun getRecipient_id_no(): String? = recipient_id_no
    fun setRecipient_id_no(value: String?) { recipient_id_no = value }
    fun getArea_id(): String? = area_id
    fun setArea_id(value: String?) { area_id = value }
    fun getAddress(): String? = address
    fun setAddress(value: String?) { address = value }
    fun getArea(): AddressAreaModel? = area
    fun setArea(value: AddressAreaModel?) { area = value }

    protected constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        user_id = parcel.readString()
        recipient_name = parcel.readString()
        recipient_phone = parcel.readString()
        recipient_id_no = parcel.readString()
        area_id = parcel.readString()
        address = parcel.readString()
        // The class loader lets the nested AddressAreaModel be rebuilt, and a null area written by
        // writeParcelable comes back as null.
        area = parcel.readParcelable(AddressAreaModel::class.java.getClassLoader())
        // Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel writes for
        // isSelect.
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
        // The nested write always passes flags 0, whatever flags this method received.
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
