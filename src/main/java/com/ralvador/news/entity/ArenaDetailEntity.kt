/*
 * Holds the detail of one arena, made of identifiers, a group and a header topic, result lists and
 * tallies kept as strings, and carries it through an Android Parcel. writeToParcel and the
 * protected constructor handle the fields in the same fixed order. Nested objects go through their
 * own Parcelable code. Only fields that writeToParcel writes survive a round trip.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

import com.ralvador.news.model.gson.GroupGsonModel

class ArenaDetailEntity : Parcelable {
    private var id: String? = null
    private var next: String? = null
    /**
     * Parceled with writeParcelable/readParcelable, so GroupGsonModel has to be Parcelable; a null
     * group round-trips as null.
     */
    private var group: GroupGsonModel? = null
    private var topic: PkArenaHeaderEntity? = null
    private var feedlist: List<PkResultEntity>? = null
    /**
     * Neither writeToParcel nor the protected constructor touches this list, so an instance
     * rebuilt from a parcel has it null even if the sender set it.
     */
    private var UIList: List<PkResultEntity>? = null
    /**
     * total and the tallies below are Strings, not numbers, so any arithmetic needs parsing first,
     * and each may be null.
     */
    private var total: String? = null
    private var success_total: String? = null             //回答成功
    private var failure_total: String? = null             //回答失败
    private var draw_count: String? = null                //观点平局
    private var win_count: String? = null                 //单方回答正确
    private var lost_count: String? = null                //单方回答失败
    private var odds: String? = null                      //回答赔率
    private var label: String? = null                     //描述

    constructor()

    fun getDraw_count(): String? = draw_count

    fun getFailure_total(): String? = failure_total

    fun getFeedlist(): List<PkResultEntity>? = feedlist

    fun getGroup(): GroupGsonModel? = group

    fun getId(): String? = id

    fun getLabel(): String? = label

    fun getLost_count(): String? = lost_count

    fun getNext(): String? = next

    fun getOdds(): String? = odds

    fun getSuccess_total(): String? = success_total

    fun getTopic(): PkArenaHeaderEntity? = topic

    fun getTotal(): String? = total

    fun getUIList(): List<PkResultEntity>? = UIList

    fun getWin_count(): String? = win_count

    fun setDraw_count(draw_count: String?) {
        this.draw_count = draw_count
    }

    fun setFailure_total(failure_total: String?) {
        this.failure_total = failure_total
    }

    fun setFeedlist(feedlist: List<PkResultEntity>?) {
        this.feedlist = feedlist
    }

    fun setGroup(group: GroupGsonModel?) {
        this.group = group
    }

    fun setId(id: String?) {
        this.id = id
    }

    fun setLabel(label: String?) {
        this.label = label
    }

    fun setLost_count(lost_count: String?) {
        this.lost_count = lost_count
    }

    fun setNext(next: String?) {
        this.next = next
    }

    fun setOdds(odds: String?) {
        this.odds = odds
    }

    fun setSuccess_total(success_total: String?) {
        this.success_total = success_total
    }

    fun setTopic(topic: PkArenaHeaderEntity?) {
        this.topic = topic
    }

    fun setTotal(total: String?) {
        this.total = total
    }

    fun setUIList(uIList: List<PkResultEntity>?) {
        UIList = uIList
    }

    fun setWin_count(win_count: String?) {
        this.win_count = win_count
    }

    override fun describeContents(): Int = 0

    /**
     * Write order is id, next, group, topic and feedlist, then the eight string tallies ending
     * with label; the constructor must read exactly this sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.next)
        dest.writeParcelable(this.group, flags)
        dest.writeParcelable(this.topic, flags)
        // Each result is written by its own writeToParcel and read back through
        // PkResultEntity.CREATOR.
        dest.writeTypedList(this.feedlist)
        dest.writeString(this.total)
        dest.writeString(this.success_total)
        dest.writeString(this.failure_total)
        dest.writeString(this.draw_count)
        dest.writeString(this.win_count)
        dest.writeString(this.lost_count)
        dest.writeString(this.odds)
        dest.writeString(this.label)
    }

    /**
     * Mirrors writeToParcel field for field, so adding a parceled field means changing both at the
     * same position.
     */
    protected constructor(`in`: Parcel) {
        this.id = `in`.readString()
        this.next = `in`.readString()
        this.group = `in`.readParcelable(GroupGsonModel::class.java.classLoader)
        this.topic = `in`.readParcelable(PkArenaHeaderEntity::class.java.classLoader)
        this.feedlist = `in`.createTypedArrayList(PkResultEntity.CREATOR)
        this.total = `in`.readString()
        this.success_total = `in`.readString()
        this.failure_total = `in`.readString()
        this.draw_count = `in`.readString()
        this.win_count = `in`.readString()
        this.lost_count = `in`.readString()
        this.odds = `in`.readString()
        this.label = `in`.readString()
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ArenaDetailEntity> = object : Parcelable.Creator<ArenaDetailEntity> {
            override fun createFromParcel(source: Parcel): ArenaDetailEntity {
                return ArenaDetailEntity(source)
            }

            override fun newArray(size: Int): Array<ArenaDetailEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
