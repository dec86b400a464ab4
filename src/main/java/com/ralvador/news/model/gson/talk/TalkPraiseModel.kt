/*
 * Wraps a response made of a code, a message, a nested TalkPraiseEntity result and an optional
 * TaskToastModel, all passed through a Parcel. The outer writeToParcel hands data and sign_task to
 * writeParcelable, which calls each nested object's own writeToParcel. For that reason the write
 * and read orders must match inside TalkPraiseEntity as well as in the outer class.
 */
package com.ralvador.news.model.gson.talk

import android.os.Parcel
import android.os.Parcelable
import com.ralvador.news.model.TaskToastModel

class TalkPraiseModel() : Parcelable {

    var code: Int = 0
    var message: String? = null
    var data: TalkPraiseEntity? = null
    var sign_task: TaskToastModel? = null

    /**
     * Result payload nested in the response; its three fields are written as a byte, a string and
     * an int, in that order.
     */
    class TalkPraiseEntity() : Parcelable {

        var success: Boolean = false
        var up: String? = null
        var is_up: Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The boolean is stored as a single byte, 1 for true and 0 for false, and any nonzero
            // byte reads back as true.
            dest.writeByte(if (this.success) 1.toByte() else 0.toByte())
            dest.writeString(this.up)
            dest.writeInt(this.is_up)
        }

        /**
         * The order must follow writeToParcel: the success byte first, then up, then is_up.
         */
        protected constructor(parcel: Parcel) : this() {
            this.success = parcel.readByte().toInt() != 0
            this.up = parcel.readString()
            this.is_up = parcel.readInt()
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<TalkPraiseEntity> {
            override fun createFromParcel(parcel: Parcel): TalkPraiseEntity {
                return TalkPraiseEntity(parcel)
            }

            override fun newArray(size: Int): Array<TalkPraiseEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.code)
        dest.writeString(this.message)
        dest.writeParcelable(this.data, flags)
        // sign_task is written last, so the constructor must read it after data.
        dest.writeParcelable(this.sign_task, flags)
    }

    protected constructor(parcel: Parcel) : this() {
        this.code = parcel.readInt()
        this.message = parcel.readString()
        // The nested class's loader is passed so readParcelable can find TalkPraiseEntity's
        // CREATOR; a null data reads back as null.
        this.data = parcel.readParcelable<TalkPraiseEntity>(TalkPraiseEntity::class.java.classLoader)
        this.sign_task = parcel.readParcelable<TaskToastModel>(TaskToastModel::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TalkPraiseModel> {
        override fun createFromParcel(parcel: Parcel): TalkPraiseModel {
            return TalkPraiseModel(parcel)
        }

        override fun newArray(size: Int): Array<TalkPraiseModel?> {
            return arrayOfNulls(size)
        }
    }
}
