/*
 * Models a response with a status code, a message and a data block that nests contour groups, each
 * holding a list of contours. Every level implements Parcelable the same way: writeToParcel writes
 * the fields in a fixed order, and a protected constructor taking a Parcel reads them back in that
 * exact order. Each CREATOR lets Android rebuild an instance, and the enclosing level uses the
 * child's CREATOR to read typed lists. Adding or reordering a field means changing both the write
 * and the read at that level.
 */
package com.ralvador.usercenter.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

class UserVipGsonModel() : Parcelable {
    var code = 0
    var message: String? = null
    var data: DataModel? = null

    /**
     * Reads in the same order writeToParcel writes: code, message, then data; any mismatch shifts
     * every later field.
     */
    protected constructor(`in`: Parcel) : this() {
        code = `in`.readInt()
        message = `in`.readString()
        // DataModel's class loader is passed so the nested class can be found when reading; a null
        // data is written and read back as null.
        data = `in`.readParcelable(DataModel::class.java.classLoader)
    }

    /**
     * Zero means none of these objects carry file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(code)
        dest.writeString(message)
        dest.writeParcelable(data, flags)
    }

    class DataModel() : Parcelable {
        var contour_id = 0
        var contour_groups: List<ContourGroupsModel?>? = null

        protected constructor(`in`: Parcel) : this() {
            contour_id = `in`.readInt()
            // Pairs with writeTypedList below; a null list is written as a length of -1 and read
            // back as null.
            contour_groups = `in`.createTypedArrayList(ContourGroupsModel.CREATOR)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(contour_id)
            // Each element is written through its own writeToParcel without a class name, which is
            // why the read side must supply ContourGroupsModel.CREATOR.
            dest.writeTypedList(contour_groups)
        }

        class ContourGroupsModel() : Parcelable {
            var title: String? = null
            var contourlist: List<ContourlistModel?>? = null

            protected constructor(`in`: Parcel) : this() {
                title = `in`.readString()
                contourlist = `in`.createTypedArrayList(ContourlistModel.CREATOR)
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                dest.writeTypedList(contourlist)
            }

            class ContourlistModel() : Parcelable {
                var contour_id = 0
                var contour_type: String? = null
                var contour_title: String? = null
                var contour_img: String? = null
                var selected = false
                protected constructor(`in`: Parcel) : this() {
                    contour_id = `in`.readInt()
                    contour_type = `in`.readString()
                    contour_title = `in`.readString()
                    contour_img = `in`.readString()
                    // The boolean travels as a byte; writeToParcel stores 1 or 0, and any nonzero
                    // byte reads as true.
                    selected = `in`.readByte().toInt() != 0
                }

                override fun describeContents(): Int {
                    return 0
                }

                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeInt(contour_id)
                    dest.writeString(contour_type)
                    dest.writeString(contour_title)
                    dest.writeString(contour_img)
                    dest.writeByte((if (selected) 1 else 0).toByte())
                }

                companion object {
                    /**
                     * JvmField exposes CREATOR as a static field, which is where the Android
                     * Parcelable machinery looks for it.
                     */
                    @kotlin.jvm.JvmField
                    val CREATOR: Creator<ContourlistModel?> = object : Creator<ContourlistModel?> {
                        override fun createFromParcel(`in`: Parcel): ContourlistModel? {
                            return ContourlistModel(`in`)
                        }

                        override fun newArray(size: Int): Array<ContourlistModel?> {
                            // newArray only allocates an array of the requested size filled with
                            // nulls.
                            return arrayOfNulls(size)
                        }
                    }
                }
            }

            companion object {
                @kotlin.jvm.JvmField
                val CREATOR: Parcelable.Creator<ContourGroupsModel?> =
                object : Parcelable.Creator<ContourGroupsModel?> {
                    override fun createFromParcel(`in`: Parcel): ContourGroupsModel {
                        return ContourGroupsModel(`in`)
                    }

                    override fun newArray(size: Int): Array<ContourGroupsModel?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        companion object {
            @kotlin.jvm.JvmField
            val CREATOR: Creator<DataModel?> = object : Creator<DataModel?> {
                override fun createFromParcel(`in`: Parcel): DataModel {
                    return DataModel(`in`)
                }

                override fun newArray(size: Int): Array<DataModel?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        @kotlin.jvm.JvmField
        val CREATOR: Parcelable.Creator<UserVipGsonModel?> =
        object : Parcelable.Creator<UserVipGsonModel?> {
            override fun createFromParcel(source: Parcel): UserVipGsonModel {
                return UserVipGsonModel(source)
            }

            override fun newArray(size: Int): Array<UserVipGsonModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
