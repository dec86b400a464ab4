/*
 * Holds one video's id, title, URLs and an optional NewsVideoEntity and moves them through a
 * Parcel, writing fields in a fixed order that the protected constructor reads back in the same
 * order.
 */
package com.renrebex.video.entity

import android.os.Parcel
import android.os.Parcelable
import com.ralvador.core.player.entity.NewsVideoEntity

class VideoInfoEntity : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoInfoEntity> {
            override fun createFromParcel(parcel: Parcel): VideoInfoEntity {
                return VideoInfoEntity(parcel)
            }

            override fun newArray(size: Int): Array<VideoInfoEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Defaults to 0 when built empty, and as a primitive long it is never read back as null.
     */
    var id: Long = 0
    var title: String? = null
    var coverUrl: String? = null
    var playUrl: String? = null
    var shareUrl: String? = null
    var newsVideo: NewsVideoEntity? = null

    constructor()

    protected constructor(parcel: Parcel) {
        this.id = parcel.readLong()
        this.title = parcel.readString()
        this.coverUrl = parcel.readString()
        this.playUrl = parcel.readString()
        this.shareUrl = parcel.readString()
        // newsVideo is read last because it is written last, and its class loader lets the stored
        // class name resolve.
        this.newsVideo = parcel.readParcelable(NewsVideoEntity::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(this.id)
        parcel.writeString(this.title)
        parcel.writeString(this.coverUrl)
        parcel.writeString(this.playUrl)
        parcel.writeString(this.shareUrl)
        parcel.writeParcelable(this.newsVideo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
