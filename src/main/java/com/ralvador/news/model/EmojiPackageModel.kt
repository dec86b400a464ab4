/*
 * Carries a version number and two lists of EmojiPackagesModel, the like set and the chat set,
 * through a Parcel. The Parcel constructor reads version, emojis and chat in exactly the order
 * writeToParcel writes them, so adding a field means changing both in step.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

/**
 *
 * Emoji版本、数据包
 *
 */
class EmojiPackageModel() : Parcelable {
    @JvmField
    var version: Long = 0
    @JvmField
    var emojis: List<EmojiPackagesModel>? = null//点赞
    @JvmField
    var chat: List<EmojiPackagesModel>? = null//聊天

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(version)
        parcel.writeTypedList(emojis)
        parcel.writeTypedList(chat)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(parcel: Parcel) : this() {
        version = parcel.readLong()
        emojis = parcel.createTypedArrayList(EmojiPackagesModel.CREATOR)
        chat = parcel.createTypedArrayList(EmojiPackagesModel.CREATOR)
    }

    companion object CREATOR : Parcelable.Creator<EmojiPackageModel> {
        override fun createFromParcel(parcel: Parcel): EmojiPackageModel {
            return EmojiPackageModel(parcel)
        }

        override fun newArray(size: Int): Array<EmojiPackageModel?> {
            return arrayOfNulls(size)
        }
    }
}
