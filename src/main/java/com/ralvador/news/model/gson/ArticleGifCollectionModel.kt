/*
 * Wraps a status code, a message and one nested ArticleGifCollectionData, and carries the whole
 * tree through an Android Parcel. Writing descends from the outer object into the data object and
 * then into each ArticleModel in sub_items, and reading rebuilds it through each type's CREATOR.
 * Every read must mirror its write, field for field, or later values come out misaligned.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class ArticleGifCollectionModel() : Parcelable {
    var code: Int = 0
    var message: String? = null
    var data: ArticleGifCollectionData? = null

    protected constructor(parcel: Parcel) : this() {
        code = parcel.readInt()
        message = parcel.readString()
        // The class loader lets the framework find the nested type's CREATOR, and a data that was
        // null when written reads back as null.
        data = parcel.readParcelable(ArticleGifCollectionData::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(message)
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ArticleGifCollectionModel> {
            override fun createFromParcel(parcel: Parcel): ArticleGifCollectionModel {
                return ArticleGifCollectionModel(parcel)
            }

            override fun newArray(size: Int): Array<ArticleGifCollectionModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Holds the nested payload: an id, strings, a list of ArticleModel entries, a comment count
     * and a flag, parceled in declaration order.
     */
    class ArticleGifCollectionData() : Parcelable {
        var id: Long = 0
        var page_title: String? = null
        var sub_items: List<ArticleModel>? = null
        var gif_music: String? = null
        var comments_total: Int = 0
        var show_comments: Boolean = false

        protected constructor(parcel: Parcel) : this() {
            id = parcel.readLong()
            page_title = parcel.readString()
            // Each item is rebuilt with ArticleModel.CREATOR, and a null list written by
            // writeTypedList reads back as null.
            sub_items = parcel.createTypedArrayList(ArticleModel.CREATOR)
            gif_music = parcel.readString()
            comments_total = parcel.readInt()
            // The boolean travels as one byte, 1 for true and 0 for false, so any nonzero byte
            // reads as true.
            show_comments = parcel.readByte().toInt() != 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(id)
            parcel.writeString(page_title)
            parcel.writeTypedList(sub_items)
            parcel.writeString(gif_music)
            parcel.writeInt(comments_total)
            parcel.writeByte((if (show_comments) 1 else 0).toByte())
        }

        override fun describeContents(): Int {
            return 0
        }


        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ArticleGifCollectionData> {
                override fun createFromParcel(parcel: Parcel): ArticleGifCollectionData {
                    return ArticleGifCollectionData(parcel)
                }

                override fun newArray(size: Int): Array<ArticleGifCollectionData?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
