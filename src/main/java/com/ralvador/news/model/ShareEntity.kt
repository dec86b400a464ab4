/*
 * Holds the data for one share action (text, links, thumbnails, a mini program target and a
 * numeric share type) and lets it pass between Android components as a Parcelable. Instances are
 * filled either through the setters or through the nested builder. With the builder, you start
 * with aShareEntity(), chain with* calls and finish with build(). writeToParcel and the Parcel
 * constructor must handle the same seventeen values in the same order, because a Parcel carries no
 * field names. The CREATOR field is what the platform uses to rebuild an instance on the receiving
 * side.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The no-argument constructor leaves every string null, shareType 0 and shareMiniprogram false;
 * both the builder and the Parcel constructor start from it.
 */
class ShareEntity() : Parcelable {
    @JvmField var title: String? = null
    fun getTitle(): String? = title
    fun setTitle(title: String?) {
        this.title = title
    }
    @JvmField var content: String? = null
    fun getContent(): String? = content
    fun setContent(content: String?) {
        this.content = content
    }
    @JvmField var url: String? = null
    fun getUrl(): String? = url
    fun setUrl(url: String?) {
        this.url = url
    }
    @JvmField var type: String? = null
    fun getType(): String? = type
    @JvmField var id: String? = null
    fun getId(): String? = id
    fun setId(id: String?) {
        this.id = id
    }
    @JvmField var thumb: String? = null
    fun getThumb(): String? = thumb
    fun setThumb(thumb: String?) {
        this.thumb = thumb
    }
    /**
     * The builder never sets this field, so a built entity keeps null here until it is assigned
     * directly; it still travels through the Parcel.
     */
    var share_thumb_url: String? = null
    @JvmField var shareTitle: String? = null
    fun getShareTitle(): String? = shareTitle
    @JvmField var imageFilePath: String? = null
    fun getImageFilePath(): String? = imageFilePath

    //小程序
    @JvmField var miniprogramId: String? = null
    fun getMiniprogramId(): String? = miniprogramId
    fun setMiniprogramId(miniprogramId: String?) {
        this.miniprogramId = miniprogramId
    }
    @JvmField var miniprogramPath: String? = null
    fun getMiniprogramPath(): String? = miniprogramPath
    fun setMiniprogramPath(miniprogramPath: String?) {
        this.miniprogramPath = miniprogramPath
    }
    @JvmField var miniprogramThumb: String? = null
    fun getMiniprogramThumb(): String? = miniprogramThumb
    fun setMiniprogramThumb(miniprogramThumb: String?) {
        this.miniprogramThumb = miniprogramThumb
    }

    @JvmField var webShareUrl: String? = null
    fun getWebShareUrl(): String? = webShareUrl
    fun setWebShareUrl(webShareUrl: String?) {
        this.webShareUrl = webShareUrl
    }
    /**
     * Meant to hold one of the SHARE_TYPE_ constants; the default 0 matches none of them, so an
     * entity whose type is never set names no share kind.
     */
    @JvmField var shareType: Int = 0
    fun getShareType(): Int = shareType
    fun setShareType(shareType: Int) {
        this.shareType = shareType
    }

    var sharePlatform: String? = null
    var page: String? = null

    /**
     * The builder has no counterpart for this flag, so build() always yields false here; it
     * travels through the Parcel as a single byte.
     */
    var shareMiniprogram = false

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes thirteen strings, then shareType as an int, then sharePlatform and page, then the
     * flag as a byte. The Parcel constructor reads them back in this exact order. Adding, removing
     * or moving a field here needs the same change there, or every later value lands in the wrong
     * field. Null strings round-trip as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.title)
        dest.writeString(this.content)
        dest.writeString(this.url)
        dest.writeString(this.type)
        dest.writeString(this.id)
        dest.writeString(this.thumb)
        dest.writeString(this.share_thumb_url)
        dest.writeString(this.shareTitle)
        dest.writeString(this.imageFilePath)
        dest.writeString(this.miniprogramId)
        dest.writeString(this.miniprogramPath)
        dest.writeString(this.miniprogramThumb)
        dest.writeString(this.webShareUrl)
        dest.writeInt(this.shareType)
        dest.writeString(this.sharePlatform)
        dest.writeString(this.page)
        dest.writeByte((if (this.shareMiniprogram) 1 else 0).toByte())
    }

    /**
     * Reverses writeToParcel: each read takes the next value in sequence, so position alone ties a
     * value to its field.
     */
    protected constructor(`in`: Parcel) : this() {
        this.title = `in`.readString()
        this.content = `in`.readString()
        this.url = `in`.readString()
        this.type = `in`.readString()
        this.id = `in`.readString()
        this.thumb = `in`.readString()
        this.share_thumb_url = `in`.readString()
        this.shareTitle = `in`.readString()
        this.imageFilePath = `in`.readString()
        this.miniprogramId = `in`.readString()
        this.miniprogramPath = `in`.readString()
        this.miniprogramThumb = `in`.readString()
        this.webShareUrl = `in`.readString()
        this.shareType = `in`.readInt()
        this.sharePlatform = `in`.readString()
        this.page = `in`.readString()
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        this.shareMiniprogram = `in`.readByte() != 0.toByte()
    }

    /**
     * Keeps values in its own fields and copies them onto a fresh ShareEntity only in build().
     * Calling build() twice therefore gives two separate objects with the values set so far. The
     * private constructor forces callers through aShareEntity().
     */
    class ShareEntityBuilder private constructor() {
        var title: String? = null
        var content: String? = null
        var url: String? = null
        var type: String? = null
        var id: String? = null
        var thumb: String? = null
        var shareTitle: String? = null
        var imageFilePath: String? = null
        var miniprogramId: String? = null
        var miniprogramPath: String? = null
        var miniprogramThumb: String? = null
        var webShareUrl: String? = null
        var shareType: Int = 0

        var sharePlatform: String? = null
        var page: String? = null

        /**
         * Each with* method stores its argument and returns this builder so calls can be chained;
         * setting the same field twice keeps the last value.
         */
        fun withTitle(title: String?): ShareEntityBuilder{
            this.title = title
            return this
        }

        fun withContent(content: String?): ShareEntityBuilder {
            this.content = content
            return this
        }

        fun withUrl(url: String?): ShareEntityBuilder {
            this.url = url
            return this
        }

        fun withType(type: String?): ShareEntityBuilder {
            this.type = type
            return this
        }

        fun withId(id: String?): ShareEntityBuilder {
            this.id = id
            return this
        }

        fun withThumb(thumb: String?): ShareEntityBuilder {
            this.thumb = thumb
            return this
        }

        fun withShareTitle(shareTitle: String?): ShareEntityBuilder {
            this.shareTitle = shareTitle
            return this
        }

        fun withImageFilePath(imageFilePath: String?): ShareEntityBuilder {
            this.imageFilePath = imageFilePath
            return this
        }

        fun withMiniprogramId(miniprogramId: String?): ShareEntityBuilder {
            this.miniprogramId = miniprogramId
            return this
        }

        fun withMiniprogramPath(miniprogramPath: String?): ShareEntityBuilder {
            this.miniprogramPath = miniprogramPath
            return this
        }

        fun withMiniprogramThumb(miniprogramThumb: String?): ShareEntityBuilder {
            this.miniprogramThumb = miniprogramThumb
            return this
        }

        fun withWebShareUrl(webShareUrl: String?): ShareEntityBuilder {
            this.webShareUrl = webShareUrl
            return this
        }

        fun withShareType(shareType: Int): ShareEntityBuilder {
            this.shareType = shareType
            return this
        }

        fun withSharePlatform(sharePlatform: String?): ShareEntityBuilder{
            this.sharePlatform = sharePlatform
            return this
        }

        fun withPage(page: String?): ShareEntityBuilder{
            this.page = page
            return this
        }


        /**
         * Copies fifteen builder fields onto a new entity. share_thumb_url and shareMiniprogram
         * have no builder field, so they stay null and false. Builder fields never set pass on
         * their defaults, null or 0.
         */
        fun build(): ShareEntity {
            val shareEntity = ShareEntity()
            shareEntity.miniprogramThumb = miniprogramThumb
            shareEntity.miniprogramId = miniprogramId
            shareEntity.title = title
            shareEntity.miniprogramPath = miniprogramPath
            shareEntity.type = type
            shareEntity.shareTitle = shareTitle
            shareEntity.webShareUrl = webShareUrl
            shareEntity.content = content
            shareEntity.thumb = thumb
            shareEntity.id = id
            shareEntity.url = url
            shareEntity.imageFilePath = imageFilePath
            shareEntity.shareType = shareType
            shareEntity.sharePlatform = sharePlatform
            shareEntity.page = page
            return shareEntity
        }

        companion object {

            /**
             * The only way to get a builder from outside, since its constructor is private.
             */
            fun aShareEntity(): ShareEntityBuilder {
                return ShareEntityBuilder()
            }
        }
    }

    companion object {
        /**
         * Values meant for shareType.
         */
        const val SHARE_TYPE_IMG = 1 //图片分享
        const val SHARE_TYPE_URL = 2 //链接分享
        const val SHARE_TYPE_MINIPRO = 3 //小程序分享

        @JvmField
        val CREATOR: Parcelable.Creator<ShareEntity> = object : Parcelable.Creator<ShareEntity> {
            // Always returns a new instance from the Parcel constructor, despite the nullable
            // return type.
            override fun createFromParcel(source: Parcel): ShareEntity? {
                return ShareEntity(source)
            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<ShareEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
