/*
 * Holds one live match update that can travel between Android components as a Parcelable or
 * through Java serialization. Scores, cards and corners are kept per team as nullable strings,
 * with timing, signal and display fields beside them and an optional nested expert-info object.
 * The protected Parcel constructor and writeToParcel must handle the same fields in the same order
 * with the same read and write types, and CREATOR rebuilds instances through that constructor.
 * getTypeName turns the G and RC type codes into display labels and passes any other value through
 * unchanged.
 */
package com.ralvador.news.model.lottery

import android.os.Parcel
import android.os.Parcelable
import com.ralvador.news.entity.MatchExpertLiveInfoEntity
import java.io.Serializable

class MatchPlayingEntity() : Parcelable, Serializable {
    var match_id: String? = null
    var relate_type: String? = null      //关联类型
    var relate_id: String? = null      //关联ID
    var fs_A: String? = null      //主场总进球
    var fs_B: String? = null     //客场总进球
    var hts_A: String? = null       ///主场上半场进球
    var hts_B: String? = null       //客场上半场进球
    var ets_A: String? = null      //主场加时进球
    var ets_B: String? = null      //客场加时进球
    var ps_A: String? = null     //主场点球进球
    var ps_B: String? = null     //客场点球进球
    var ags_A: String? = null        //主场点球未进球
    var ags_B: String? = null        //客场点球未进球
    var yc_A: String? = null        //主场黄牌
    var yc_B: String? = null        //客场黄牌
    var rc_A: String? = null        //主场红牌
    var rc_B: String? = null        //客场红牌
    var corners_A: String? = null   //主场角球
    var corners_B: String? = null   //客场
    var status: String? = null
    var playing_time: String? = null       //baskball fallball时间 正在比赛的时间秒值
    var score_info: String? = null         //单选使用的时候的比分
    var minute_period: String? = null      //baskball fallball时间
    var minute_extra: String? = null       //baskball fallball时间
    var timestamp: String? = null   //进球时间
    var team_A_name: String? = null         //断线重连时提示用字段
    var odd_tip: String? = null    //1:主队进球  2:客队进球  3客队红牌
    var team_B_name: String? = null   //1,2,3信号时的球名
    var target_team: Int = 0            //花钱信号 1主队   2客队
    var type: String? = null            //直播的类型
    var id: String? = null              //string 花钱信号id 用来请求花钱信号 标记查看过的比赛
    var minute2: Long = 0           //比赛时间  花钱信号
    var minute: String? = null
    var minute3: Long = 0           //普通直播比赛时间
    var source: Int = 0                 // !!!! 值为1 的时候是单选  值为2 的时候是盘口  值为0 的时候是篮球足球左边头
    /**
     * Java serialization of this object works only when this field is null or holds a Serializable
     * object, since the field is not marked transient.
     */
    var match_expert_live_info: MatchExpertLiveInfoEntity? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding a field at a different
     * position in one method shifts every later value, so an Int could be read where a String was
     * written.
     */
    protected constructor(`in`: Parcel) : this() {
        match_id = `in`.readString()
        relate_type = `in`.readString()
        relate_id = `in`.readString()
        fs_A = `in`.readString()
        fs_B = `in`.readString()
        hts_A = `in`.readString()
        hts_B = `in`.readString()
        ets_A = `in`.readString()
        ets_B = `in`.readString()
        ps_A = `in`.readString()
        ps_B = `in`.readString()
        ags_A = `in`.readString()
        ags_B = `in`.readString()
        yc_A = `in`.readString()
        yc_B = `in`.readString()
        rc_A = `in`.readString()
        rc_B = `in`.readString()
        corners_A = `in`.readString()
        corners_B = `in`.readString()
        status = `in`.readString()
        playing_time = `in`.readString()
        score_info = `in`.readString()
        minute_period = `in`.readString()
        minute_extra = `in`.readString()
        timestamp = `in`.readString()
        team_A_name = `in`.readString()
        odd_tip = `in`.readString()
        team_B_name = `in`.readString()
        // The reads of target_team, minute2, minute3 and source must keep their Int and Long types
        // to stay aligned with the matching writeInt and writeLong calls.
        target_team = `in`.readInt()
        type = `in`.readString()
        id = `in`.readString()
        minute2 = `in`.readLong()
        minute = `in`.readString()
        minute3 = `in`.readLong()
        source = `in`.readInt()
        // Uses the nested entity's class loader so its CREATOR can be found during unparcelling. A
        // null written by writeParcelable comes back as null.
        match_expert_live_info = `in`.readParcelable(MatchExpertLiveInfoEntity::class.java!!.getClassLoader())
    }

    /**
     * The constant is the receiver of equals, so a null type fails both checks and null is
     * returned. For example, "RC" gives the red-card label, "G" gives the goal label, and "X"
     * returns "X" unchanged.
     */
    fun getTypeName(): String? {
        if (TYPE_RC.equals(type)) {
            return "红牌"
        } else if (TYPE_G.equals(type)) {
            return "进球"
        }
        return type
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in the order the Parcel constructor reads them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(match_id)
        dest.writeString(relate_type)
        dest.writeString(relate_id)
        dest.writeString(fs_A)
        dest.writeString(fs_B)
        dest.writeString(hts_A)
        dest.writeString(hts_B)
        dest.writeString(ets_A)
        dest.writeString(ets_B)
        dest.writeString(ps_A)
        dest.writeString(ps_B)
        dest.writeString(ags_A)
        dest.writeString(ags_B)
        dest.writeString(yc_A)
        dest.writeString(yc_B)
        dest.writeString(rc_A)
        dest.writeString(rc_B)
        dest.writeString(corners_A)
        dest.writeString(corners_B)
        dest.writeString(status)
        dest.writeString(playing_time)
        dest.writeString(score_info)
        dest.writeString(minute_period)
        dest.writeString(minute_extra)
        dest.writeString(timestamp)
        dest.writeString(team_A_name)
        dest.writeString(odd_tip)
        dest.writeString(team_B_name)
        dest.writeInt(target_team)
        dest.writeString(type)
        dest.writeString(id)
        dest.writeLong(minute2)
        dest.writeString(minute)
        dest.writeLong(minute3)
        dest.writeInt(source)
        // Passes the caller's flags down to the nested object. A null value is written as a null
        // marker.
        dest.writeParcelable(match_expert_live_info, flags)
    }

    /**
     * Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that the
     * Parcelable framework looks up.
     */
    companion object CREATOR : Parcelable.Creator<MatchPlayingEntity> {
        override fun createFromParcel(parcel: Parcel): MatchPlayingEntity {
            return MatchPlayingEntity(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, which the framework then
         * populates.
         */
        override fun newArray(size: Int): Array<MatchPlayingEntity?> {
            return arrayOfNulls(size)
        }

        /**
         * The codes that getTypeName compares against type: G for a goal and RC for a red card.
         */
        const val TYPE_G = "G"
        const val TYPE_RC = "RC"
    }
}
