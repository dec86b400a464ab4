/*
 * Carries one shared lottery purchase record, together with its per-match items and match details,
 * and moves it across a Parcel. writeToParcel and the Parcel constructor walk the fields in one
 * fixed order. That order is: two booleans as bytes, then the order strings, the items list,
 * game_way, the match_data list, the two ints, and finally img_id, profit and img_url. ItemsEntity
 * and MatchDataEntity each write and read their own strings the same way. Their CREATORs are what
 * the outer model passes to createTypedArrayList.
 */
package com.ralvador.news.model.sdk

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

/**
 * Desc:足球sdk分享购彩信息
 */
class SdkShareLotteryItemModel() : Parcelable {

    /**
     * isSelected and isOpen are written as the first two bytes of the parcel, 1 for true and 0 for
     * false, so both survive a round trip.
     */
    var isSelected:Boolean = false

    @JvmField
    var img_id:String? = null
    var order_no:String? = null
    var order_time:String? = null
    var game_way:List<String>? = null
    @JvmField
    var match_data:List<MatchDataEntity>? = null
    var app_key:String? = null
    var items:List<ItemsEntity>? = null
    var min_rate:String? = null
    var max_rate:String? = null
    var min_profit:String? = null
    var max_profit:String? = null
    var price:String? = null
    @JvmField
    var img_url:String? = null
    var profit:String? = null
    /**
     * is_over and win default to 0. They are parcelled as ints right after the match_data list.
     */
    var is_over = 0
    var win = 0

    var isOpen: Boolean = false



    /**
     * One entry of items. Its ten strings are written and read in declaration order, match_no
     * first and bqc last, so a new field must go in at the same position in both methods.
     */
    class ItemsEntity():Parcelable{
        var match_no:String? = null
        var win:String? = null
        var sure:String? = null
        /**
         * rate starts as an empty string rather than null, but only for instances made with the
         * no-arg constructor.
         */
        var rate:String? = ""
        var spf:String? = null
        var rspf:String? = null
        var ball:String? = null
        var cbf:String? = null
        var jqs:String? = null
        var bqc:String? = null



        protected constructor(parcel: Parcel) : this() {
            rate = ""
            match_no = parcel.readString()
            win = parcel.readString()
            sure = parcel.readString()
            // This read overwrites the empty default set above, so a rate that was written as null
            // comes back as null.
            rate = parcel.readString()
            spf = parcel.readString()
            rspf = parcel.readString()
            ball = parcel.readString()
            cbf = parcel.readString()
            jqs = parcel.readString()
            bqc = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(match_no)
            parcel.writeString(win)
            parcel.writeString(sure)
            parcel.writeString(rate)
            parcel.writeString(spf)
            parcel.writeString(rspf)
            parcel.writeString(ball)
            parcel.writeString(cbf)
            parcel.writeString(jqs)
            parcel.writeString(bqc)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ItemsEntity> {
            override fun createFromParcel(parcel: Parcel): ItemsEntity {
                return ItemsEntity(parcel)
            }

            override fun newArray(size: Int): Array<ItemsEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * One match's details. Its eight strings pass through the parcel in declaration order, from
     * start_time to half_score.
     */
    class MatchDataEntity():Parcelable {
        var start_time:String? = null
        var match_no:String? = null
        var no_str:String? = null
        var competition:String? = null
        var team_a:String? = null
        var team_b:String? = null
        var score:String? = null
        var half_score:String? = null


        protected constructor(parcel: Parcel) : this() {
            start_time = parcel.readString()
            match_no = parcel.readString()
            no_str = parcel.readString()
            competition = parcel.readString()
            team_a = parcel.readString()
            team_b = parcel.readString()
            score = parcel.readString()
            half_score = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(start_time)
            parcel.writeString(match_no)
            parcel.writeString(no_str)
            parcel.writeString(competition)
            parcel.writeString(team_a)
            parcel.writeString(team_b)
            parcel.writeString(score)
            parcel.writeString(half_score)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<MatchDataEntity> {
            override fun createFromParcel(parcel: Parcel): MatchDataEntity {
                return MatchDataEntity(parcel)
            }

            override fun newArray(size: Int): Array<MatchDataEntity?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch shifts every later
     * value. A list that writeTypedList or writeStringList wrote as null comes back as null here,
     * not as an empty list.
     */
    protected constructor(parcel: Parcel) : this() {
        // A byte of 1 becomes true, and any other nonzero byte would also read as true.
        isSelected = parcel.readByte() != 0.toByte()
        isOpen = parcel.readByte() != 0.toByte()
        app_key = parcel.readString()
        price = parcel.readString()
        order_time = parcel.readString()
        order_no = parcel.readString()
        min_rate = parcel.readString()
        max_rate = parcel.readString()
        min_profit = parcel.readString()
        max_profit = parcel.readString()
        // The nested CREATOR rebuilds each element through the ItemsEntity Parcel constructor.
        items = parcel.createTypedArrayList(ItemsEntity.CREATOR)
        game_way = parcel.createStringArrayList()
        match_data = parcel.createTypedArrayList(MatchDataEntity.CREATOR)
        is_over = parcel.readInt()
        win = parcel.readInt()
        img_id = parcel.readString()
        profit = parcel.readString()
        img_url = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeByte(if (isOpen) 1 else 0)
        parcel.writeString(app_key)
        parcel.writeString(price)
        parcel.writeString(order_time)
        parcel.writeString(order_no)
        parcel.writeString(min_rate)
        parcel.writeString(max_rate)
        parcel.writeString(min_profit)
        parcel.writeString(max_profit)
        parcel.writeTypedList(items)
        parcel.writeStringList(game_way)
        parcel.writeTypedList(match_data)
        parcel.writeInt(is_over)
        parcel.writeInt(win)
        parcel.writeString(img_id)
        parcel.writeString(profit)
        parcel.writeString(img_url)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the companion named CREATOR to rebuild this model from a Parcel.
     * createFromParcel passes straight to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<SdkShareLotteryItemModel> {
        override fun createFromParcel(parcel: Parcel): SdkShareLotteryItemModel {
            return SdkShareLotteryItemModel(parcel)
        }

        override fun newArray(size: Int): Array<SdkShareLotteryItemModel?> {
            return arrayOfNulls(size)
        }
    }

}
