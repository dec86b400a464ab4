/*
 * Response-shaped model with a code, a message and a nested DataDTO, each Parcelable. The outer
 * writeToParcel and Parcel constructor handle only code and message, so an instance rebuilt by
 * CREATOR has data null, while DataDTO parcels its own four fields when used on its own.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class ChatRoomQuestionModel() : Parcelable {

    var code: Int = 0
    var message: String? = null
    var data: DataDTO? = null

    /**
     * code is read before message, the order writeToParcel uses.
     */
    protected constructor(`in`: Parcel) : this() {
        this.code = `in`.readInt()
        this.message = `in`.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.code)
        dest.writeString(this.message)
    }

    /**
     * question_id is written as an int before the three strings, and the Parcel constructor reads
     * in that same int-then-string order.
     */
    class DataDTO() : Parcelable {
        var question_id: Int = 0
        var message: String? = null
        var match_id: String? = null
        var url: String? = null

        protected constructor(`in`: Parcel) : this() {
            this.question_id = `in`.readInt()
            this.message = `in`.readString()
            this.match_id = `in`.readString()
            this.url = `in`.readString()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(this.question_id)
            dest.writeString(this.message)
            dest.writeString(this.match_id)
            dest.writeString(this.url)
        }

        companion object CREATOR : Parcelable.Creator<DataDTO> {
            override fun createFromParcel(source: Parcel): DataDTO {
                return DataDTO(source)
            }

            override fun newArray(size: Int): Array<DataDTO?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ChatRoomQuestionModel> {
        override fun createFromParcel(source: Parcel): ChatRoomQuestionModel {
            return ChatRoomQuestionModel(source)
        }

        override fun newArray(size: Int): Array<ChatRoomQuestionModel?> {
            return arrayOfNulls(size)
        }
    }
}
