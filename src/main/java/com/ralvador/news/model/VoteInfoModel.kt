/*
 * Holds one vote or rating item and derives the participation text, the viewer's own score and a
 * colour from the average score. It can also be packed into an Android Parcel. The voting state
 * lives in options: hasVoted, getVoteScore and getInputText each scan that list for an option
 * whose voted flag is set. The secondary constructor and writeToParcel must keep the same field
 * order, and the CREATOR companion rebuilds instances through that constructor.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import com.ralvador.core.CoreApp
import com.alvoro.core.StringUtils
import com.renvato.core.R

class VoteInfoModel() : Parcelable {
    var id: String? = null
    @JvmField var type: Int? = 0
    var title: String? = null //标题
    var desc: String? = null //描述
    var created_at: String? = null //时间
    var name: String? = null //添加人
    var avatar: String? = null //头像
    var can_vote: Boolean? = false //是否可以投票
    var expire_at: String? = null
    var expire_str: String? = null //过期时间
    var voted: Boolean? = false //true = 已投票
    var auth: Boolean? = false
    var total: Int? = 0 //参与人数
    var options: MutableList<VoteOptionsModel>? = null //投票选项
    var message: String? = null //组合字符串
    var allscore: String? = null //平均分
    var showShare: Boolean? = false //是否已分享到朋友圈或更多
    var canShare: Boolean? = true //是否可以分享到朋友圈与更多
    var is_vote: Boolean? = false //true = 已评分
    var max_vote: Int? = 0
    var isLocal: Boolean? = false //true为本地封装的数据
    /**
     * Kept only in memory: neither position nor unfold is written to the parcel, so a restored
     * copy has 0 and false.
     */
    var position: Int = 0 //本地属性 位置
    var unfold: Boolean = false  //点击展开


    //是否已经 投了
    fun hasVoted(): Boolean {
        // A null or empty list counts as not voted; otherwise the loop returns true at the first
        // option marked voted.
        if (options ==null || options!!.isEmpty()){
            return false
        }else {

           options!!.forEach {
               if (it.voted){
                  return true
               }
            }

            return false

        }

    }

    //参与人数文案
    fun getDiscussTotal(): String {
        // For example, a total of 12 gives "12人已参与".
        return "$total" + "人已参与"
    }

    //MOD输入框
    fun getInputText(): String {

        if (hasVoted()) {
            // Index 0 exists here because hasVoted only returns true for a non-empty list. If the
            // first option is the voted one, vote_red is shown; if any other option is voted,
            // vote_blue is shown.
            if (options!![0].voted) {

                return CoreApp.app().getResources().getString(R.string.vote_red)

            } else {

                return CoreApp.app().getResources().getString(R.string.vote_blue)


            }


        } else {

            return CoreApp.app().getResources().getString(R.string.vote_text)

        }


    }


    //item显示评分人数
    fun getMyTotal(): String {

        // For example, a total of 5 gives "5人评分".
        return "${total?.toString()}人评分"


    }

    private fun getAllScoreDouble() : Double{
        return StringUtils.instance.f1(allscore)
    }

    //我投的分数
    fun getVoteScore(): Int {
        // Returns the score of the first option marked voted. A result of 0 means either no vote
        // or a voted score of 0.
        if (options != null) {
            if (!options!!.isEmpty()){
                options!!.forEach {
                    if (it.voted) {
                        return it.score
                    }
                }

            }

        }
        return 0

    }

    //按平均分取颜色
    fun getAllScoreColor(): Int {
        val allScoreDouble = getAllScoreDouble()
        // Checks run from the highest band down. A value of 8.0 or more gives player_remark_red,
        // 6.0 up to below 8.0 (for example 7.5) gives player_remark_middle, and anything lower
        // gives v7_font_color4.
        return when {
            allScoreDouble >= 8.0 -> CoreApp.app().resources.getColor(R.color.player_remark_red)
            allScoreDouble >= 6.0 -> CoreApp.app().resources.getColor(R.color.player_remark_middle)
            else -> CoreApp.app().resources.getColor(R.color.v7_font_color4)
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each flag is one byte, and any
     * non-zero byte means true.
     */
    constructor(parcel: Parcel?) : this() {
        id = parcel?.readString()
        type = parcel?.readInt()
        title = parcel?.readString()
        desc = parcel?.readString()
        created_at = parcel?.readString()
        name = parcel?.readString()
        avatar = parcel?.readString()
        expire_at = parcel?.readString()
        expire_str = parcel?.readString()
        can_vote = parcel?.readByte() != 0.toByte()
        is_vote = parcel?.readByte() != 0.toByte()
        max_vote = parcel?.readInt()
        voted = parcel?.readByte() != 0.toByte()
        auth = parcel?.readByte() != 0.toByte()
        allscore = parcel?.readString()
        total = parcel?.readInt()
        // Uses VoteOptionsModel's CREATOR to rebuild the list that writeTypedList wrote.
        options = parcel?.createTypedArrayList(VoteOptionsModel)
        message = parcel?.readString()
        showShare = parcel?.readByte() != 0.toByte()
        canShare = parcel?.readByte() != 0.toByte()
        isLocal = parcel?.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // Null numbers are written as 0 and null flags as byte 0, so after a round trip a null
        // type, max_vote or total comes back as 0 and a null flag as false.
        parcel.writeInt(type ?: 0)
        parcel.writeString(title)
        parcel.writeString(desc)
        parcel.writeString(created_at)
        parcel.writeString(name)
        parcel.writeString(avatar)
        parcel.writeString(expire_at)
        parcel.writeString(expire_str)
        parcel.writeByte(if (can_vote == true) 1 else 0)
        parcel.writeByte(if (is_vote == true) 1 else 0)
        parcel.writeInt(max_vote ?: 0)
        parcel.writeByte(if (voted == true) 1 else 0)
        parcel.writeByte(if (auth == true) 1 else 0)
        parcel.writeString(allscore)
        parcel.writeInt(total ?: 0)
        parcel.writeTypedList(options)
        parcel.writeString(message)
        parcel.writeByte(if (showShare == true) 1 else 0)
        parcel.writeByte(if (canShare == true) 1 else 0)
        parcel.writeByte(if (isLocal == true) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * unpacking looks up.
     */
    companion object CREATOR : Parcelable.Creator<VoteInfoModel> {
        override fun createFromParcel(parcel: Parcel): VoteInfoModel {
            return VoteInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<VoteInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
