/*
 * Carries a set of nullable strings, a boolean flag and an optional nested ChatRoomEntity through
 * an Android Parcel. writeToParcel and the Parcel constructor must visit the fields in exactly the
 * same order, because Parcel reads are positional, not keyed by name. The nested entity is written
 * with writeParcelable and rebuilt through its own CREATOR. Several fields are @JvmField, so Java
 * callers can read them directly or through the explicit getters and setters.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class ChatStudioModel : Parcelable {
    var start_play: String? = null
    var end_play: String? = null
    @JvmField var title: String? = null
    fun getTitle(): String? = title
    fun setTitle(title: String?) {
        this.title = title
    }
    var description: String? = null
    @JvmField var banner: String? = null
    fun getBanner(): String? = banner
    fun setBanner(banner: String?) {
        this.banner = banner
    }
    @JvmField var peer_id: String? = null
    fun getPeer_id(): String? = peer_id
    fun setPeer_id(peer_id: String?) {
        this.peer_id = peer_id
    }
    var relate_type: String? = null
    @JvmField var relate_id: String? = null
    fun getRelate_id(): String? = relate_id
    fun setRelate_id(relate_id: String?) {
        this.relate_id = relate_id
    }
    @JvmField var state: Boolean = false
    fun getState(): Boolean = state
    fun setState(state: Boolean) {
        this.state = state
    }
    @JvmField var chatroom: ChatRoomEntity? = null
    fun getChatroom(): ChatRoomEntity? = chatroom
    fun setChatroom(chatroom: ChatRoomEntity?) {
        this.chatroom = chatroom
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here is the wire format: start_play, end_play, title, description, banner,
     * peer_id, relate_type, relate_id, state, chatroom. Adding or reordering a field means
     * changing the Parcel constructor identically, or every later field is read from the wrong
     * position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.start_play)
        dest.writeString(this.end_play)
        dest.writeString(this.title)
        dest.writeString(this.description)
        dest.writeString(this.banner)
        dest.writeString(this.peer_id)
        dest.writeString(this.relate_type)
        dest.writeString(this.relate_id)
        // The flag is stored as one byte, true as 1 and false as 0.
        dest.writeByte((if (this.state) 1 else 0).toByte())
        // A null chatroom is written as a null marker, so readParcelable gives back null for it.
        dest.writeParcelable(this.chatroom, 0)
    }

    constructor() {}

    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel, reached through
     * CREATOR.createFromParcel.
     */
    protected constructor(`in`: Parcel) {
        this.start_play = `in`.readString()
        this.end_play = `in`.readString()
        this.title = `in`.readString()
        this.description = `in`.readString()
        this.banner = `in`.readString()
        this.peer_id = `in`.readString()
        this.relate_type = `in`.readString()
        this.relate_id = `in`.readString()
        // Any nonzero byte decodes as true, so the 1 or 0 written above round-trips.
        this.state = `in`.readByte() != 0.toByte()
        // The ChatRoomEntity class loader is passed so the nested Parcelable's CREATOR can be
        // found when unparceling.
        this.chatroom = `in`.readParcelable<ChatRoomEntity>(ChatRoomEntity::class.java.classLoader)
    }

    /**
     * Nested room record parcelled as id, leancloud_id, member in that order; the reading
     * constructor must mirror that order exactly.
     */
    class ChatRoomEntity : Parcelable {

        var id: Int = 0
        @JvmField var leancloud_id: String? = null
        fun getLeancloud_id(): String? = leancloud_id
        fun setLeancloud_id(leancloud_id: String?) {
            this.leancloud_id = leancloud_id
        }
        var member: Int = 0

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(this.id)
            dest.writeString(this.leancloud_id)
            dest.writeInt(this.member)
        }

        constructor() {}

        protected constructor(`in`: Parcel) {
            this.id = `in`.readInt()
            this.leancloud_id = `in`.readString()
            this.member = `in`.readInt()
        }

        /**
         * Naming the companion CREATOR yields the static CREATOR field that the Android framework
         * looks up to recreate a Parcelable.
         */
        companion object CREATOR : Parcelable.Creator<ChatRoomEntity> {
            override fun createFromParcel(source: Parcel): ChatRoomEntity {
                return ChatRoomEntity(source)
            }

            /**
             * Supplies arrays of nulls for the framework to fill when unparceling Parcelable
             * arrays.
             */
            override fun newArray(size: Int): Array<ChatRoomEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Static CREATOR entry point used by readParcelable and the framework to rebuild a
     * ChatStudioModel.
     */
    companion object CREATOR : Parcelable.Creator<ChatStudioModel> {
        override fun createFromParcel(source: Parcel): ChatStudioModel {
            return ChatStudioModel(source)
        }

        override fun newArray(size: Int): Array<ChatStudioModel?> {
            return arrayOfNulls(size)
        }
    }
}
