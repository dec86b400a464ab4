/*
 * Holds one video feed item and passes it across an Android Parcel: text fields, counters kept as
 * strings, flags as ints, a tag list and nested parcelable objects. writeToParcel and the Parcel
 * constructor handle the same eighteen fields in the same sequence, so a field added to one must
 * be added at the same position in the other. toString prints all eighteen fields.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.core.player.entity.NewsVideoEntity
import com.ralvador.news.entity.UserEntity
import com.ralvador.news.model.gson.talk.TalkEntity

class MainVideoDetailModel() : Parcelable {

    var id: String? = null
    var type: String? = null
    var content: String? = null
    var scheme: String? = null

    var comments_total: String? = null
    var up_total: String? = null
    var read_total: String? = null
    var share_total: String? = null
    var is_follow: Int = 0
    var is_up: Int = 0

    var topic_tags: MutableList<TopicTagModel>? = null
    /**
     * Defaults to 1 for instances built with the no-argument constructor, while parceled instances
     * take whatever value was written.
     */
    var show_comments: Int = 1

    var share_data: TalkEntity.ShareDataEntity? = null
    var video_info: NewsVideoEntity? = null
    var author: UserEntity? = null
    var feed_account: FeedAccountModel? = null
    var adsModel: AdsModel? = null

    var playState: Int = 0

    protected constructor(`in`: Parcel) : this() {
        show_comments = 1
        this.id = `in`.readString()
        this.type = `in`.readString()
        this.content = `in`.readString()
        this.scheme = `in`.readString()
        this.comments_total = `in`.readString()
        this.up_total = `in`.readString()
        this.read_total = `in`.readString()
        this.share_total = `in`.readString()
        this.is_follow = `in`.readInt()
        this.is_up = `in`.readInt()
        // createTypedArrayList returns null when writeTypedList was given a null list, so a null
        // topic_tags comes back as null rather than as an empty list.
        this.topic_tags = `in`.createTypedArrayList(TopicTagModel.CREATOR)
        this.show_comments = `in`.readInt()
        // Each nested object is read with its own class's loader, which readParcelable uses to
        // resolve the class name stored by writeParcelable. A null written there reads back as
        // null.
        this.share_data = `in`.readParcelable(TalkEntity.ShareDataEntity::class.java.classLoader)
        this.video_info = `in`.readParcelable(NewsVideoEntity::class.java.classLoader)
        this.author = `in`.readParcelable(UserEntity::class.java.classLoader)
        this.feed_account = `in`.readParcelable(FeedAccountModel::class.java.classLoader)
        this.adsModel = `in`.readParcelable(AdsModel::class.java.classLoader)
        this.playState = `in`.readInt()
    }

    companion object CREATOR : Parcelable.Creator<MainVideoDetailModel> {
        override fun createFromParcel(source: Parcel): MainVideoDetailModel {
            return MainVideoDetailModel(source)
        }

        override fun newArray(size: Int): Array<MainVideoDetailModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "MainVideoDetailModel(id=$id, type=$type, content=$content, scheme=$scheme, comments_total=$comments_total, up_total=$up_total, read_total=$read_total, share_total=$share_total, is_follow=$is_follow, is_up=$is_up, topic_tags=$topic_tags, show_comments=$show_comments, share_data=$share_data, video_info=$video_info, author=$author, feed_account=$feed_account, playState=$playState, adsModel=$adsModel)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes in the exact order the Parcel constructor reads: eight strings, two ints, the typed
     * tag list, show_comments, five nested parcelables, then playState. flags is passed on to each
     * nested writeParcelable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.type)
        dest.writeString(this.content)
        dest.writeString(this.scheme)
        dest.writeString(this.comments_total)
        dest.writeString(this.up_total)
        dest.writeString(this.read_total)
        dest.writeString(this.share_total)
        dest.writeInt(this.is_follow)
        dest.writeInt(this.is_up)
        dest.writeTypedList(this.topic_tags)
        dest.writeInt(this.show_comments)
        dest.writeParcelable(this.share_data, flags)
        dest.writeParcelable(this.video_info, flags)
        dest.writeParcelable(this.author, flags)
        dest.writeParcelable(this.feed_account, flags)
        dest.writeParcelable(this.adsModel, flags)
        // playState is parceled last, so the constructor must also read it last.
        dest.writeInt(this.playState)
    }
}
