/*
 * Carries eight nullable strings describing an expert chat entry (names, images, scheme,
 * description and ids) across an Android Parcel. writeToParcel and the CREATOR-backed Parcel
 * constructor write and read them in one fixed order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class MatchChatLiveModel() : Parcelable {

    var expert_name: String? = null
    var sub_img: String? = null
    var scheme: String? = null
    var desc: String? = null
    var portrait: String? = null
    var expert_id: String? = null
    var chatroom_id: String? = null
    var type: String? = null

    /**
     * Order matches writeToParcel field for field. Because every value is a string, a mismatch
     * would not fail; it would shift text into the wrong fields.
     */
    protected constructor(`in`: Parcel) : this() {
        this.expert_name = `in`.readString()
        this.sub_img = `in`.readString()
        this.scheme = `in`.readString()
        this.desc = `in`.readString()
        this.portrait = `in`.readString()
        this.expert_id = `in`.readString()
        this.chatroom_id = `in`.readString()
        this.type = `in`.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.expert_name)
        dest.writeString(this.sub_img)
        dest.writeString(this.scheme)
        dest.writeString(this.desc)
        dest.writeString(this.portrait)
        dest.writeString(this.expert_id)
        dest.writeString(this.chatroom_id)
        dest.writeString(this.type)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MatchChatLiveModel> {
        override fun createFromParcel(source: Parcel): MatchChatLiveModel {
            return MatchChatLiveModel(source)
        }

        override fun newArray(size: Int): Array<MatchChatLiveModel?> {
            return arrayOfNulls(size)
        }
    }
}
