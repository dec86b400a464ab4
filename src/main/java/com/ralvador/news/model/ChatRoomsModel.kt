/*
 * Parcelable holder of a tip string and a list of chat rooms. The copy constructor accepts a null
 * source and copies its list into a new ArrayList, so later changes to the source's list are not
 * seen, though both lists hold the same room objects.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

/**
 * @Desc model for chat room
 */
class ChatRoomsModel() : Parcelable {
    var tips: String? = null
    var list: List<ChatRoomModel>? = null

    /**
     * If the source or its list is null, list stays null.
     */
    constructor(chatRoomsModel: ChatRoomsModel?) : this() {
        this.tips = chatRoomsModel?.tips
        if (chatRoomsModel?.list != null) this.list = object : ArrayList<ChatRoomModel>() {
            init {
                addAll(chatRoomsModel?.list!!)
            }
        }
    }

    private constructor(parcel: Parcel) : this() {
        tips = parcel.readString()
        // readArrayList returns an untyped list, so this cast is unchecked; a null list written by
        // writeList reads back as null.
        list = parcel.readArrayList(ChatRoomModel::class.java.classLoader) as List<ChatRoomModel>?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tips)
        parcel.writeList(list)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatRoomsModel> {
        override fun createFromParcel(parcel: Parcel): ChatRoomsModel {
            return ChatRoomsModel(parcel)
        }

        override fun newArray(size: Int): Array<ChatRoomsModel?> {
            return arrayOfNulls(size)
        }
    }
}
