/*
 * Bundles a score, two UserEntity sides, a list of PKStartListModel entries, statistics, three
 * counters, result info and level text into a Parcel for passing between Android components.
 * writeToParcel and the protected Parcel constructor mirror each other field for field. feedlist
 * and statistics are rebuilt through PKStartListModel.CREATOR and PKStatisticsModel.CREATOR. The
 * named companion object serves as this class's own CREATOR.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import com.ralvador.news.entity.UserEntity

class PKStartModel : Parcelable {
    var score: String? = null
    var home: UserEntity? = null
    var guest: UserEntity? = null
    var games_id: String? = null
    var feedlist: List<PKStartListModel>? = null
    var statistics: List<PKStatisticsModel>? = null
    var result_desc: String? = null
    var aFormationUrl: String? = null
    var bFormationUrl: String? = null
    var analyse_text: String? = null
    var odds: String? = null
    /**
     * These three counters are non-null and written with writeInt in the order success, flat,
     * failure. They default to 0 and cannot carry an absent value the way the String fields can.
     */
    var success: Int = 0
    var flat: Int = 0
    var failure: Int = 0
    var result_info: LeagueResultInfoModel? = null
    var level_title: String? = null
    var level_content: String? = null
    /**
     * This value is private and reached only through is_level_change() and set_level_change(). It
     * is still parceled, as the last string.
     */
    private var is_level_change: String? = null

    fun is_level_change(): String? {
        return is_level_change
    }

    fun set_level_change(is_level_change: String?) {
        this.is_level_change = is_level_change
    }

    /**
     * These are Int codes 0 to 3. PKStartListModel.viewType and PKStatisticsModel.viewType both
     * default to 0, which equals TYPE_EVENT. The values do not follow declaration order:
     * TYPE_EVENT_TITLE is 3 even though it is declared second.
     */
    interface ViewType {
        companion object {
            const val TYPE_EVENT = 0
            const val TYPE_EVENT_TITLE=3
            const val TYPE_STATISTICS = 1
            const val TYPE_RESULT=2
        }
    }

    constructor() {}

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.score)
        dest.writeParcelable(this.home, flags)
        dest.writeParcelable(this.guest, flags)
        dest.writeString(this.games_id)
        dest.writeTypedList(this.feedlist)
        dest.writeTypedList(this.statistics)
        dest.writeString(this.result_desc)
        dest.writeString(this.aFormationUrl)
        dest.writeString(this.bFormationUrl)
        dest.writeString(this.analyse_text)
        dest.writeString(this.odds)
        dest.writeInt(this.success)
        dest.writeInt(this.flat)
        dest.writeInt(this.failure)
        dest.writeParcelable(this.result_info, flags)
        dest.writeString(this.level_title)
        dest.writeString(this.level_content)
        dest.writeString(this.is_level_change)
    }

    /**
     * This constructor mirrors writeToParcel. home and guest use UserEntity's class loader to find
     * their creator. is_level_change must stay the final read because it is the final write.
     */
    protected constructor(`in`: Parcel) {
        this.score = `in`.readString()
        this.home = `in`.readParcelable(UserEntity::class.java!!.getClassLoader())
        this.guest = `in`.readParcelable(UserEntity::class.java!!.getClassLoader())
        this.games_id = `in`.readString()
        this.feedlist = `in`.createTypedArrayList(PKStartListModel.CREATOR)
        this.statistics = `in`.createTypedArrayList(PKStatisticsModel.CREATOR)
        this.result_desc = `in`.readString()
        this.aFormationUrl = `in`.readString()
        this.bFormationUrl = `in`.readString()
        this.analyse_text = `in`.readString()
        this.odds = `in`.readString()
        this.success = `in`.readInt()
        this.flat = `in`.readInt()
        this.failure = `in`.readInt()
        this.result_info = `in`.readParcelable(LeagueResultInfoModel::class.java.getClassLoader())
        this.level_title = `in`.readString()
        this.level_content = `in`.readString()
        this.is_level_change = `in`.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PKStartModel> {
        override fun createFromParcel(parcel: Parcel): PKStartModel {
            return PKStartModel(parcel)
        }

        override fun newArray(size: Int): Array<PKStartModel?> {
            return arrayOfNulls(size)
        }
    }
}
