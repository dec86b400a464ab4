/*
 * Parcelable bundle of eleven nullable strings and one int card count, with two helpers that read
 * the string "1" as true. The Parcel constructor and writeToParcel handle all twelve fields in one
 * fixed order, with card the only int, so a field added or moved on one side must change the other
 * at the same place.
 */
package com.ralvador.race.model

import android.os.Parcel
import android.os.Parcelable

class RaceEntryModel : Parcelable{

    var can_ans: String? = null
    var card: Int = 0
    var share_url: String? = null
    var share_title: String? = null
    var kwasaddr: String? = null
    var kwaschatid: String? = null
    var start_time: String? = null
    var time_left: String? = null
    var answer_img: String? = null
    var answer_music: String? = null
    var is_live: String? = null//1 直播中
    var rule: String? = null

    /**
     * True only for the exact string "1"; a null can_ans, "0" or "true" all give false.
     */
    fun canJoinRace(): Boolean {
        return "1" == can_ans
    }

    /**
     * Same exact-"1" test as canJoinRace, applied to is_live.
     */
    fun is_live_2(): Boolean {
        return "1" == is_live
    }

    fun setIs_live(is_live: String?) {
        this.is_live = is_live
    }

    /**
     * Leaves every field at its default: all strings null and card 0.
     */
    constructor()
    /**
     * Reads each field in the same order writeToParcel writes it, with card read by readInt
     * between can_ans and share_url.
     */
    protected constructor(`in`: Parcel) {
        can_ans = `in`.readString()
        card = `in`.readInt()
        share_url = `in`.readString()
        share_title = `in`.readString()
        kwasaddr = `in`.readString()
        kwaschatid = `in`.readString()
        start_time = `in`.readString()
        time_left = `in`.readString()
        answer_img = `in`.readString()
        answer_music = `in`.readString()
        is_live = `in`.readString()
        rule = `in`.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(can_ans)
        dest.writeInt(card)
        dest.writeString(share_url)
        dest.writeString(share_title)
        dest.writeString(kwasaddr)
        dest.writeString(kwaschatid)
        dest.writeString(start_time)
        dest.writeString(time_left)
        dest.writeString(answer_img)
        dest.writeString(answer_music)
        dest.writeString(is_live)
        dest.writeString(rule)
    }

    /**
     * Zero means no special objects such as file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RaceEntryModel> = object : Parcelable.Creator<RaceEntryModel> {
            override fun createFromParcel(source: Parcel): RaceEntryModel? {
                return RaceEntryModel(source)
            }

            override fun newArray(size: Int): Array<RaceEntryModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
