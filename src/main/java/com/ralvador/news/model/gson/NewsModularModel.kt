/*
 * Describes one module of a modular news page: shared display fields, plus one optional payload
 * per module kind (a gallery, an icon list, a hot topic, a hot group or a match). The outer class
 * is not Parcelable. Only the nested HotTalkModel and GalleryModel are, and each reads its fields
 * back from a Parcel in the same order its writeToParcel writes them. Adding a field therefore
 * means adding it to both methods at the same position.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

import com.ralvador.news.entity.MatchEntity

import java.util.ArrayList
import java.util.HashMap

class NewsModularModel {
    var id: Int = 0
    var moduleType: String? = null
    var title: String? = null
    var moreTitle: String? = null
    var scheme: String? = null
    var rightTitle: String? = null
    var image: String? = null
    /**
     * Both dimensions start at 0 until assigned, so a 0 may mean the size was never set.
     */
    var image_width: Int = 0
    var image_height: Int = 0
    var stat_data: HashMap<String, String>? = null

    //Top
    var galleryModel: GalleryModel? = null
    //4宫格 和 4个功能按钮
    var iconList: ArrayList<GalleryModel>? = null
    //热门话题
    var hotTalkModel: HotTalkModel? = null
    //热门小组
    var hotCircleModel: HotCircleModel? = null
    //比赛
    var matchEntity: MatchEntity? = null

    class HotTalkModel() : Parcelable {
        var title: String? = null
        var topicnum: String? = null
        var talksnum: String? = null
        var scheme: String? = null
        var id: String? = null
        var stat_data: HashMap<String, String>? = null

        companion object CREATOR : Parcelable.Creator<HotTalkModel> {
            override fun createFromParcel(parcel: Parcel): HotTalkModel {
                return HotTalkModel(parcel)
            }

            override fun newArray(size: Int): Array<HotTalkModel?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Reads the five strings in the same order writeToParcel writes them: title, topicnum,
         * talksnum, scheme, id.
         */
        protected constructor(`in`: Parcel) : this() {
            title = `in`.readString()
            topicnum = `in`.readString()
            talksnum = `in`.readString()
            scheme = `in`.readString()
            id = `in`.readString()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(topicnum)
            dest.writeString(talksnum)
            dest.writeString(scheme)
            dest.writeString(id)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    class GalleryModel() : Parcelable {
        var title: String? = null
        var icon: String? = null
        var scheme: String? = null
        var galleryCount: Int = 0
        var bg_color: String? = null
        var text_color: String? = null

        /**
         * Android looks up the companion named CREATOR to rebuild a GalleryModel from a Parcel.
         * newArray only sizes an array of nulls.
         */
        companion object CREATOR : Parcelable.Creator<GalleryModel> {
            override fun createFromParcel(parcel: Parcel): GalleryModel {
                return GalleryModel(parcel)
            }

            override fun newArray(size: Int): Array<GalleryModel?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * icon comes before title here to match writeToParcel rather than the declaration order.
         * galleryCount is the one int among the strings, so reordering either side shifts every
         * later value.
         */
        protected constructor(`in`: Parcel) : this() {
            icon = `in`.readString()
            title = `in`.readString()
            scheme = `in`.readString()
            galleryCount = `in`.readInt()
            bg_color = `in`.readString()
            text_color = `in`.readString()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(icon)
            dest.writeString(title)
            dest.writeString(scheme)
            dest.writeInt(galleryCount)
            dest.writeString(bg_color)
            dest.writeString(text_color)
        }

        override fun describeContents(): Int {
            return 0
        }
    }
}
