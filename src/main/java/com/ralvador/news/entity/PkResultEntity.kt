/*
 * Carries one PK result row for a list (titles, period, home and guest results, vote totals,
 * statistics and comment counts) and moves it between Android components as a Parcelable. The
 * protected Parcel constructor reads fields in exactly the order that writeToParcel writes them.
 * The CREATOR companion routes Parcel reads into that constructor. The list-state fields isOpen,
 * isDivider and titleType are not parcelled, so a rebuilt copy holds their default values.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

import com.ralvador.news.model.PKStatisticsModel
import com.ralvador.news.model.gson.GroupGsonModel

/**
 * 新PK结果实体类
 */
class PkResultEntity() : Parcelable {

    //titleType的取值
    interface TitleType {
        /**
         * Values for titleType; the field's default of 0 matches neither constant.
         */
        companion object {
            const val NEW_DATA = 1
            const val HISTORY_DATA = 2
        }
    }

    /**
     * Not written to the parcel, so it is false on any copy built by createFromParcel.
     */
    var isOpen = false

    /**
     * 列表的viewType
     */
    var viewType = 0
    /**
     * 是否显示分割线
     */
    var isDivider: Boolean = false
    /**
     * 是否是历史PK  NEW_DATA：新的  HISTORY_DATA：历史PK
     */
    var titleType = 0
    /**
     * game_id
     */
    var games_id: String? = null
    /**
     * pk标题
     */
    var title: String? = null
    /**
     * pk期数
     */
    var ring: String? = null
    /**
     * 跳转topic_id
     */
    var topic_id: String? = null
    /**
     * 用户选择状态
     */
    var score: String? = null
    /**
     * PK结果
     */
    var results = 0

    /**
     * 评论数目
     */
    var comments_num: String? = null
    /**
     * 发布时间
     */
    var created_at: String? = null
    /**
     * 赛事精彩战术
     */
    var tactical: String? = null
    /**
     * group标签
     */
    var group: GroupGsonModel? = null
    /**
     * topic
     */
    var topic: PkArenaHeaderEntity? = null
    /**
     * 主队
     */
    var home: PkPlayerResultEntity? = null
    /**
     * 客队
     */
    var guest: PkPlayerResultEntity? = null
    /**
     * 投票总数
     */
    var total: String? = null
    /**
     * 成功总数
     */
    var success_total: String? = null
    /**
     * 失败总数
     */
    var failure_total: String? = null
    /**
     * 是否是管理员
     */
    var is_admin: String? = null
    /**
     * PK赛事统计的数据
     */
    var statistics: MutableList<PKStatisticsModel>? = null

    /**
     * 评论总数
     */
    var comment_total: Int = 0

    /**
     * Each read must keep the same position as its write in writeToParcel: inserting or reordering
     * one field shifts every later read onto the wrong bytes. Null strings and null Parcelables
     * written by the other side read back as null.
     */
    protected constructor(parcel: Parcel) : this() {
        viewType = parcel.readInt()
        games_id = parcel.readString()
        title = parcel.readString()
        ring = parcel.readString()
        topic_id = parcel.readString()
        score = parcel.readString()
        results = parcel.readInt()
        comments_num = parcel.readString()
        created_at = parcel.readString()
        tactical = parcel.readString()
        group = parcel.readParcelable(GroupGsonModel::class.java.classLoader)
        topic = parcel.readParcelable(PkArenaHeaderEntity::class.java.classLoader)
        home = parcel.readParcelable(PkPlayerResultEntity::class.java.classLoader)
        guest = parcel.readParcelable(PkPlayerResultEntity::class.java.classLoader)
        total = parcel.readString()
        success_total = parcel.readString()
        failure_total = parcel.readString()
        is_admin = parcel.readString()
        // A null list written by writeTypedList reads back as null here; otherwise each element is
        // rebuilt through PKStatisticsModel.CREATOR.
        statistics = parcel.createTypedArrayList(PKStatisticsModel.CREATOR)
        comment_total = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(viewType)
        parcel.writeString(games_id)
        parcel.writeString(title)
        parcel.writeString(ring)
        parcel.writeString(topic_id)
        parcel.writeString(score)
        parcel.writeInt(results)
        parcel.writeString(comments_num)
        parcel.writeString(created_at)
        parcel.writeString(tactical)
        // writeParcelable stores the class name before the object, and readParcelable resolves
        // that name with the class loader passed on the read side.
        parcel.writeParcelable(group, flags)
        parcel.writeParcelable(topic, flags)
        parcel.writeParcelable(home, flags)
        parcel.writeParcelable(guest, flags)
        parcel.writeString(total)
        parcel.writeString(success_total)
        parcel.writeString(failure_total)
        parcel.writeString(is_admin)
        parcel.writeTypedList(statistics)
        parcel.writeInt(comment_total)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
     * rebuild this class from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PkResultEntity> {
        override fun createFromParcel(parcel: Parcel): PkResultEntity {
            return PkResultEntity(parcel)
        }

        override fun newArray(size: Int): Array<PkResultEntity?> {
            return arrayOfNulls(size)
        }
    }
}
