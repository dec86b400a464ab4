/*
 * Describes one feed entry, including optional ad data and an album, and makes it Parcelable so it
 * can be handed between Android components. writeToParcel and the Parcel constructor walk the same
 * seventeen fields in the same order. The nested AdsModel and FeedAlbumModel objects are written
 * with writeParcelable and restored with the class loader of their own class. Any field added here
 * must go at the same position on both sides, or every later read gets the wrong value.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

import com.ralvador.ads.sdk.model.AdsModel

class FeedListModel() : Parcelable {


    var id: String? = null
    var account: String? = null
    var relate_type: String? = null
    var relate_ico: String? = null
    var avatar: String? = null
    var note: String? = null
    /**
     * 朋友圈正文
     */
    var original_text: String? = null
    /**
     * 朋友圈翻译文本
     */
    var translation_text: String? = null

    /**
     * auto_translation_img, auto_translation and has_translate are never written to or read from
     * the parcel, so an instance rebuilt by CREATOR has them at null, null and false.
     */
    var auto_translation_img: String? = null

    var auto_translation: String? = null
    var has_translate: Boolean = false
    /**
     * 朋友圈评论数量
     */
    var comments_total: Int = 0
    var scheme: String? = null
    var is_video: String? = null

    var mAdsModel: AdsModel? = null

    var isAd: Boolean = false
    var user_id: String? = null
    var published_at: String? = null

    var channel: String? = null
    var album: FeedAlbumModel? = null


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.account)
        dest.writeString(this.relate_type)
        dest.writeString(this.relate_ico)
        dest.writeString(this.avatar)
        dest.writeString(this.note)
        dest.writeString(this.original_text)
        dest.writeString(this.translation_text)
        dest.writeInt(this.comments_total)
        dest.writeString(this.scheme)
        dest.writeString(this.is_video)
        // writeParcelable also records the class name, which is why readParcelable needs a class
        // loader; a null model reads back as null.
        dest.writeParcelable(this.mAdsModel, flags)
        dest.writeByte(if (this.isAd) 1.toByte() else 0.toByte())
        dest.writeString(this.user_id)
        dest.writeString(this.published_at)
        dest.writeString(this.channel)
        dest.writeParcelable(this.album, flags)
    }

    protected constructor(`in`: Parcel) : this() {
        this.id = `in`.readString()
        this.account = `in`.readString()
        this.relate_type = `in`.readString()
        this.relate_ico = `in`.readString()
        this.avatar = `in`.readString()
        this.note = `in`.readString()
        this.original_text = `in`.readString()
        this.translation_text = `in`.readString()
        this.comments_total = `in`.readInt()
        this.scheme = `in`.readString()
        this.is_video = `in`.readString()
        this.mAdsModel = `in`.readParcelable(AdsModel::class.java.classLoader)
        // Read as a byte: 0 is false, any other value true.
        this.isAd = `in`.readByte().toInt() != 0
        this.user_id = `in`.readString()
        this.published_at = `in`.readString()
        this.channel = `in`.readString()
        this.album = `in`.readParcelable(FeedAlbumModel::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<FeedListModel> {
        override fun createFromParcel(parcel: Parcel): FeedListModel {
            return FeedListModel(parcel)
        }

        override fun newArray(size: Int): Array<FeedListModel?> {
            return arrayOfNulls(size)
        }
    }
}
