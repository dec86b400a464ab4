/*
 * Models a ranking entry that can nest further rankings in data, customTab and list, along with
 * season, tab and position fields, and passes whole trees between components as a Parcelable. It
 * extends TabsGsonModel, whose Parcel handling runs first in both directions, so this class's
 * fields follow the parent's in the stream. Nested rankings are written with writeTypedList and
 * rebuilt through this class's CREATOR, so a tree of any depth is written and restored
 * recursively.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable
import com.ralvador.news.model.SeasonModel

/**
 * Open for subclassing, but nested items restored from a Parcel always come back as
 * RankingGsonModel, because CREATOR builds only this class.
 */
open class RankingGsonModel : TabsGsonModel, Parcelable {
    var uiType = 0
    var isAssists: Boolean = false
    var isSchedule: String? = null
    var isDivision: Boolean = false
    var top: Int = 0
    var end: Int = 0
    var competition_id: Int = 0
    var special: String? = null
    var last_modify: String? = null
    var reposition: Int = 0
    var title: String? = null
    var data: List<RankingGsonModel>? = null
    var customTab: List<RankingGsonModel>? = null
    var list: List<RankingGsonModel>? = null
    var itemType: Int = 0
    @JvmField
    var sub_tabs: List<com.ralvador.news.model.data.RankingTabModel>? = null
    @JvmField
    var season: SeasonModel? = null
    var season_name: String? = null
    var season_id: String? = null
    var index: Int = 0
    var position: Int = 0
    var first_tip: Int = 0
    var item_type: String? = null
    var item_url: String? = null

    /** The competition's table tabs (the field is plain for the data page's Java reads). */
    fun getSub_tabs(): List<com.ralvador.news.model.data.RankingTabModel>? = sub_tabs

    /**
     * Equality uses only id, declared in TabsGsonModel, so two rankings with different titles or
     * lists still compare equal when their ids match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (other is RankingGsonModel) id == other.id else false
    }

    /**
     * Multiplies a running value by 31 and adds the next field's hash, with null counting as 0.
     * Nested lists contribute through List.hashCode, which hashes every element, so hashing a deep
     * tree visits all of it.
     */
    override fun hashCode(): Int {
        var result = isAssists.hashCode()
        result = 31 * result + (isSchedule?.hashCode() ?: 0)
        result = 31 * result + isDivision.hashCode()
        result = 31 * result + top
        result = 31 * result + end
        result = 31 * result + competition_id
        result = 31 * result + (special?.hashCode() ?: 0)
        result = 31 * result + (last_modify?.hashCode() ?: 0)
        result = 31 * result + reposition
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (customTab?.hashCode() ?: 0)
        result = 31 * result + (list?.hashCode() ?: 0)
        result = 31 * result + itemType
        result = 31 * result + (item_type?.hashCode() ?: 0)
        result = 31 * result + (item_url?.hashCode() ?: 0)
        result = 31 * result + (sub_tabs?.hashCode() ?: 0)
        result = 31 * result + (season?.hashCode() ?: 0)
        result = 31 * result + (season_name?.hashCode() ?: 0)
        result = 31 * result + (season_id?.hashCode() ?: 0)
        result = 31 * result + index
        result = 31 * result + position
        result = 31 * result + first_tip
        result = 31 * result + uiType
        return result
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The parent's fields are written first because the Parcel constructor passes the same
        // Parcel to super(in) before reading anything here.
        super.writeToParcel(dest, flags)
        dest.writeByte(if (isAssists) 1.toByte() else 0.toByte())
        dest.writeString(isSchedule)
        dest.writeByte(if (isDivision) 1.toByte() else 0.toByte())
        dest.writeInt(top)
        dest.writeInt(end)
        dest.writeInt(competition_id)
        dest.writeString(special)
        dest.writeString(last_modify)
        dest.writeInt(reposition)
        dest.writeString(title)
        // A null list is written as a -1 marker and comes back as null from createTypedArrayList,
        // so null and empty lists stay distinct.
        dest.writeTypedList(data)
        dest.writeTypedList(customTab)
        dest.writeTypedList(list)
        dest.writeInt(itemType)
        dest.writeTypedList(sub_tabs)
        // writeParcelable stores season's class name, which readParcelable then resolves with
        // SeasonModel's class loader.
        dest.writeParcelable(season, flags)
        dest.writeString(season_name)
        dest.writeString(season_id)
        dest.writeInt(index)
        dest.writeInt(position)
        dest.writeInt(first_tip)
        dest.writeString(item_type)
        dest.writeString(item_url)
        dest.writeInt(uiType)
    }

    constructor() {}
    protected constructor(`in`: Parcel) : super(`in`) {
        // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        isAssists = `in`.readByte().toInt() != 0
        isSchedule = `in`.readString()
        isDivision = `in`.readByte().toInt() != 0
        top = `in`.readInt()
        end = `in`.readInt()
        competition_id = `in`.readInt()
        special = `in`.readString()
        last_modify = `in`.readString()
        reposition = `in`.readInt()
        title = `in`.readString()
        data = `in`.createTypedArrayList(CREATOR)
        customTab = `in`.createTypedArrayList(CREATOR)
        list = `in`.createTypedArrayList(CREATOR)
        itemType = `in`.readInt()
        sub_tabs = `in`.createTypedArrayList(com.ralvador.news.model.data.RankingTabModel.CREATOR)
        season = `in`.readParcelable(SeasonModel::class.java.classLoader)
        season_name = `in`.readString()
        season_id = `in`.readString()
        index = `in`.readInt()
        position = `in`.readInt()
        first_tip = `in`.readInt()
        item_type = `in`.readString()
        item_url = `in`.readString()
        uiType = `in`.readInt()
    }

    companion object CREATOR : Parcelable.Creator<RankingGsonModel> {
        override fun createFromParcel(parcel: Parcel): RankingGsonModel {
            return RankingGsonModel(parcel)
        }

        override fun newArray(size: Int): Array<RankingGsonModel?> {
            return arrayOfNulls(size)
        }
        const val UI_TYPE_TITLE = 1001
        const val UI_TYPE_ITEM = 1002
    }
}
