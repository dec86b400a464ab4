/*
 * Holds one game-center payload (a hot entry, a next string and five lists of banner, news,
 * paired-news, recommended and game items) and lets it pass between Android components as a
 * Parcelable. The parcel constructor must read fields in exactly the order writeToParcel writes
 * them: hot_info, next, banner_info, news_info, recom_info, game_list, news_info_two. That order
 * is not the declaration order. The hot entry is itself Parcelable, while list items are
 * Serializable and travel through writeList as serialized values.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class GameCenterEntity() : Parcelable {
    var hot_info: HotInfoEntity? = null
    var next: String? = null
    var banner_info: MutableList<BannerInfoEntity>? = null
    var news_info: MutableList<NewsInfoEntity>? = null
    var news_info_two: MutableList<NewsInfoEntityTwo>? = null
    var recom_info: MutableList<RecomInfoEntity>? = null
    var game_list: MutableList<GameListEntity>? = null

    /**
     * Each list is created empty before readList fills it, so a list that was null when written
     * comes back empty, not null.
     */
    protected constructor(parcel: Parcel) : this() {
        hot_info = parcel.readParcelable(HotInfoEntity::class.java.classLoader)
        next = parcel.readString()
        banner_info = mutableListOf()
        // The enclosing class's loader resolves the nested Serializable element types.
        parcel.readList(banner_info!!, GameCenterEntity::class.java.classLoader)
        news_info = mutableListOf()
        parcel.readList(news_info!!, GameCenterEntity::class.java.classLoader)
        recom_info = mutableListOf()
        parcel.readList(recom_info!!, GameCenterEntity::class.java.classLoader)
        game_list = mutableListOf()
        parcel.readList(game_list!!, GameCenterEntity::class.java.classLoader)
        news_info_two = mutableListOf()
        parcel.readList(news_info_two!!, GameCenterEntity::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null hot_info is written as a null marker and read back as null.
        parcel.writeParcelable(hot_info, 0)
        parcel.writeString(next)
        parcel.writeList(banner_info)
        parcel.writeList(news_info)
        // recom_info and game_list are written before news_info_two, so a new field must go at the
        // same position here and in the parcel constructor.
        parcel.writeList(recom_info)
        parcel.writeList(game_list)
        parcel.writeList(news_info_two)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Single featured game entry whose six fields are written and read in the same fixed order,
     * game_id first.
     */
    class HotInfoEntity() : Parcelable {
        var game_id: Int = 0
        var icon: String? = null
        var name: String? = null
        var desc: String? = null
        var pattern: String? = null
        var highlight: String? = null

        protected constructor(parcel: Parcel) : this() {
            game_id = parcel.readInt()
            icon = parcel.readString()
            name = parcel.readString()
            desc = parcel.readString()
            pattern = parcel.readString()
            highlight = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(game_id)
            parcel.writeString(icon)
            parcel.writeString(name)
            parcel.writeString(desc)
            parcel.writeString(pattern)
            parcel.writeString(highlight)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<HotInfoEntity> {
            override fun createFromParcel(parcel: Parcel): HotInfoEntity {
                return HotInfoEntity(parcel)
            }

            override fun newArray(size: Int): Array<HotInfoEntity?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Plain Serializable records like this one are not Parcelable, so they cross a parcel only as
     * elements of the parent's lists.
     */
    class BannerInfoEntity : Serializable {
        var id: Int = 0
        var image_url: String? = null
        var schema: String? = null
        var game_id: Int = 0
    }

    /**
     * Pairs two news items, either of which may be null, serialized together inside this object.
     */
    class NewsInfoEntityTwo : Serializable {
        var newsInfoEntity1: NewsInfoEntity? = null
        var newsInfoEntity2: NewsInfoEntity? = null
    }

    class NewsInfoEntity : Serializable {
        var id: Int = 0
        var pattern: String? = null
        var icon: String? = null
        var value: String? = null
    }


    class RecomInfoEntity : Serializable {
        var game_id: Int = 0
        var icon: String? = null
        var name: String? = null
        var order: Int = 0
    }

    class GameListEntity : Serializable {
        var game_id: Int = 0
        var icon: String? = null
        var besttoday: String? = null
        var highlight: String? = null
        var desc: String? = null
        var name: String? = null
        var pattern: String? = null
        var type: Int = 0
        var today_highlight: String? = null
    }

    /**
     * Android uses this CREATOR to rebuild the entity, and newArray returns an array of nulls for
     * the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<GameCenterEntity> {
        override fun createFromParcel(parcel: Parcel): GameCenterEntity {
            return GameCenterEntity(parcel)
        }

        override fun newArray(size: Int): Array<GameCenterEntity?> {
            return arrayOfNulls(size)
        }
    }
}
