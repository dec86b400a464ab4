/*
 * Carries an author and a list of videos across Parcel boundaries, nested as
 * FeedVideoRelatedEntity, EntityData, Author and Video. Each class writes its fields in
 * writeToParcel and reads them back in a protected constructor called by its CREATOR, so both
 * sides must keep the same field order. Nested objects go through writeParcelable or
 * writeTypedList and are rebuilt by their own CREATOR.
 */
package com.renrebex.video.entity

import android.os.Parcel
import android.os.Parcelable

class FeedVideoRelatedEntity : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FeedVideoRelatedEntity> {
            override fun createFromParcel(parcel: Parcel): FeedVideoRelatedEntity {
                return FeedVideoRelatedEntity(parcel)
            }

            override fun newArray(size: Int): Array<FeedVideoRelatedEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    var entityData: EntityData? = null

    constructor()

    protected constructor(parcel: Parcel) {
        // The class loader of EntityData lets readParcelable resolve the class name that
        // writeParcelable stored.
        this.entityData = parcel.readParcelable(EntityData::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null entityData is written as a null marker and reads back as null.
        parcel.writeParcelable(this.entityData, flags)
    }

    /**
     * Returning 0 declares that no file descriptors are in the parcel contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    class EntityData : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<EntityData> {
                override fun createFromParcel(parcel: Parcel): EntityData {
                    return EntityData(parcel)
                }

                override fun newArray(size: Int): Array<EntityData?> {
                    return arrayOfNulls(size)
                }
            }
        }

        var author: Author? = null
        var videos: List<Video>? = null

        constructor()

        protected constructor(parcel: Parcel) {
            this.author = parcel.readParcelable(Author::class.java.classLoader)
            // Typed lists carry no class names, so Video.CREATOR builds every element, and a null
            // list written by writeTypedList comes back as null here.
            this.videos = parcel.createTypedArrayList(Video.CREATOR)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(this.author, flags)
            // Must stay after author to match the read order in the constructor.
            parcel.writeTypedList(videos)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * name: String,
     * avatar_url: String,
     * signature: String,
     * nickname: String,
     * description: String,
     */
    class Author : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Author> {
                override fun createFromParcel(parcel: Parcel): Author {
                    return Author(parcel)
                }

                override fun newArray(size: Int): Array<Author?> {
                    return arrayOfNulls(size)
                }
            }
        }

        var name: String? = null
        var avatarUrl: String? = null
        var signature: String? = null
        var nickname: String? = null
        var description: String? = null

        // not written to the parcel
        var verified: Boolean = false
        constructor()

        /**
         * Reads the five strings in the order writeToParcel writes them, and verified keeps its
         * false default after unparceling.
         */
        protected constructor(parcel: Parcel) {
            this.name = parcel.readString()
            this.avatarUrl = parcel.readString()
            this.signature = parcel.readString()
            this.nickname = parcel.readString()
            this.description = parcel.readString()
        }

        /**
         * Adding a field means appending it here and at the same point in the parcel constructor.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(this.name)
            parcel.writeString(this.avatarUrl)
            parcel.writeString(this.signature)
            parcel.writeString(this.nickname)
            parcel.writeString(this.description)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * title: String,
     * cover_url: String,
     * duration: String,
     * url: String,
     * date: String,
     */
    class Video : Parcelable {
        /**
         * This CREATOR is the one EntityData passes to createTypedArrayList when rebuilding its
         * videos list.
         */
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Video> {
                override fun createFromParcel(parcel: Parcel): Video {
                    return Video(parcel)
                }

                override fun newArray(size: Int): Array<Video?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * All fields are nullable strings, and writeString accepts null that readString then
         * returns unchanged.
         */
        var title: String? = null
        var coverUrl: String? = null
        var duration: String? = null
        var url: String? = null
        var date: String? = null

        constructor()

        /**
         * Order title, coverUrl, duration, url, date mirrors writeToParcel, and a mismatch shifts
         * every later string.
         */
        protected constructor(parcel: Parcel) {
            this.title = parcel.readString()
            this.coverUrl = parcel.readString()
            this.duration = parcel.readString()
            this.url = parcel.readString()
            this.date = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(this.title)
            parcel.writeString(this.coverUrl)
            parcel.writeString(this.duration)
            parcel.writeString(this.url)
            parcel.writeString(this.date)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

}
