/*
 * Parcelable model of one page of comment danmaku. The outer wrapper holds a CommentDanmakuData,
 * which holds the danmaku list and the next page URL, and each DanmakuModel holds one comment's
 * text, style and timing. Each class writes its fields in a fixed order and reads them back in
 * that order through its CREATOR. DanmakuModel also strips <img> tags from its content, so display
 * code can use plain text.
 */
package com.ralvador.news.view.danmaku

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import java.util.regex.Pattern

class CommentDanmakuListModel() : Parcelable {

    var data: CommentDanmakuData? = null

    protected constructor(parcel: Parcel) : this() {
        // Reading with the nested class's loader lets the inner parcelable be rebuilt. A null data
        // written by writeToParcel reads back as null.
        data = parcel.readParcelable(CommentDanmakuData::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommentDanmakuListModel> {
        override fun createFromParcel(parcel: Parcel): CommentDanmakuListModel {
            return CommentDanmakuListModel(parcel)
        }

        override fun newArray(size: Int): Array<CommentDanmakuListModel?> {
            return arrayOfNulls(size)
        }
    }


    class CommentDanmakuData() : Parcelable {

        var list: List<DanmakuModel>? = null
        /**
         * URL of the following page. CommentDanmakuRepo polls it next, and a null value makes the
         * repo send no further requests.
         */
        var next: String? = null

        protected constructor(parcel: Parcel) : this() {
            // Must mirror writeTypedList below. A null list is read back as null.
            list = parcel.createTypedArrayList(DanmakuModel.CREATOR)
            next = parcel.readString()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {

            dest.writeTypedList(list)
            dest.writeString(next)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CommentDanmakuData> {
            override fun createFromParcel(parcel: Parcel): CommentDanmakuData {
                return CommentDanmakuData(parcel)
            }

            override fun newArray(size: Int): Array<CommentDanmakuData?> {
                return arrayOfNulls(size)
            }
        }
    }


    class DanmakuModel() : Parcelable {
        @JvmField var danMuType: Int = 0
        @JvmField var txtSize: Int = 0 // 字体大小
        var id: String? = null
        var user_id: String? = null
        var content: String? = null  // 这里处理掉 有图片的情况
        var time_offet: Long = 0  // 时间
        var color: String? = null
        var bg_color: String? = null  // bg
        var text_color: String? = null
        var img_url: String? = null
        var schema: String? = null
        var avatar: String? = null
        var background_color: String? = null
        /**
         * Falls back to myContent, so an unset value yields the content with its <img> tags
         * removed.
         */
        var content_charsequence: CharSequence? = null // spannel 没处理过的
            get() = field ?: myContent


        // 去掉 content 中的 <img> 标签
        val myContent: String?
            get() {
                if (TextUtils.isEmpty(content)) return content
                // The substring test only avoids compiling the regex, so content that mentions img
                // without a tag comes back unchanged. Example: "hi<img src=a.png>!" becomes "hi!".
                if (content!!.contains("img")) {
                    val p = Pattern.compile("<img\\s+[^>]*>")
                    val m = p.matcher(content ?: "")
                    return m.replaceAll("")
                }
                return content
            }

        protected constructor(parcel: Parcel) : this() {
            // The order must match writeToParcel exactly. schema, avatar, background_color and
            // content_charsequence are not carried, so they are null after a round trip.
            danMuType = parcel.readInt()
            txtSize = parcel.readInt()
            id = parcel.readString()
            user_id = parcel.readString()
            content = parcel.readString()
            time_offet = parcel.readLong()
            color = parcel.readString()
            bg_color = parcel.readString()
            text_color = parcel.readString()
            img_url = parcel.readString()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {

            dest.writeInt(danMuType)
            dest.writeInt(txtSize)
            dest.writeString(id)
            dest.writeString(user_id)
            dest.writeString(content)
            dest.writeLong(time_offet)
            dest.writeString(color)
            dest.writeString(bg_color)
            dest.writeString(text_color)
            dest.writeString(img_url)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<DanmakuModel> {
            override fun createFromParcel(parcel: Parcel): DanmakuModel {
                return DanmakuModel(parcel)
            }

            override fun newArray(size: Int): Array<DanmakuModel?> {
                return arrayOfNulls(size)
            }
        }
    }


}
