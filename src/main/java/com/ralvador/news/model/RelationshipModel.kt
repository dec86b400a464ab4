/*
 * Describes another user as shown in a relationship list: identity, avatar, follower counts,
 * relation, gender, region, ranking and medal data, selection state and name colors. It serves
 * UserNameModel through myUserName and myUserNameColors and parcels a subset of its fields.
 * writeToParcel and the Parcel constructor must list those fields in the same order, with region
 * nested as its own Parcelable.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class RelationshipModel() : Parcelable, UserNameModel {
    @JvmField var id: Int = 0
    fun getId(): Int = id
    fun setId(id: Int) {
        this.id = id
    }
    @JvmField var username: String? = null
    fun getUsername(): String? = username
    fun setUsername(username: String?) {
        this.username = username
    }
    @JvmField var avatar: String? = null
    fun getAvatar(): String? = avatar
    fun setAvatar(avatar: String?) {
        this.avatar = avatar
    }
    @JvmField var followers_total: Int = 0
    fun getFollowers_total(): Int = followers_total
    fun setFollowers_total(followers_total: Int) {
        this.followers_total = followers_total
    }
    @JvmField var relation: String? = null
    fun getRelation(): String? = relation
    fun setRelation(relation: String?) {
        this.relation = relation
    }
    @JvmField var gender: String? = null
    fun getGender(): String? = gender
    fun setGender(gender: String?) {
        this.gender = gender
    }
    @JvmField var region: RegionModel? = null
    fun getRegion(): RegionModel? = region
    fun setRegion(region: RegionModel?) {
        this.region = region
    }
    @JvmField var search: String? = null
    fun getSearch(): String? = search
    fun setSearch(search: String?) {
        this.search = search
    }
    var rank: Int = 0
    var liveday: String? = null
    var act_num: Int = 0
    var desc: List<FansRankingExplainModel>? = null


    var following_total: Int = 0
    /**
     * Whether this entry is currently selected. It is parceled as a byte, 1 or 0, and read back as
     * true for any nonzero byte.
     */
    var checked: Boolean = false//是否已选中
    var viewType: Int = 0

    @JvmField var medal_id: Int = 0
    fun getMedal_id(): Int = medal_id
    fun setMedal_id(medal_id: Int) {
        this.medal_id = medal_id
    }
    var medal_url: String? = null


    var user_name_color: List<String>? = null

    /**
     * Gives UserNameModel the username field, so both return the same value.
     */
    override val myUserName: String?
        get() = username

    override val myUserNameColors: List<String>?
        get() = user_name_color


    /**
     * rank, liveday, act_num, desc, following_total and viewType are not written here, so they
     * come back at their defaults after a round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(username)
        dest.writeString(avatar)
        dest.writeInt(followers_total)
        dest.writeString(relation)
        dest.writeString(gender)
        // Writes region as a nested Parcelable with no flags; a null region is written as null and
        // read back as null.
        dest.writeParcelable(region, 0)
        dest.writeString(search)
        dest.writeInt(medal_id)
        dest.writeByte((if (checked) 1 else 0).toByte())
        dest.writeString(medal_url)
        dest.writeStringList(user_name_color)
    }

    override fun describeContents(): Int {
        return 0
    }

    private constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        username = parcel.readString()
        avatar = parcel.readString()
        followers_total = parcel.readInt()
        relation = parcel.readString()
        gender = parcel.readString()
        // RegionModel's class loader is passed so the nested parcelable's class can be resolved
        // when reading.
        region = parcel.readParcelable(RegionModel::class.java.classLoader)
        search = parcel.readString()
        medal_id = parcel.readInt()
        checked = parcel.readByte() != 0.toByte()
        medal_url = parcel.readString()
        user_name_color = parcel.createStringArrayList()
    }

    companion object CREATOR : Parcelable.Creator<RelationshipModel> {
        override fun createFromParcel(parcel: Parcel): RelationshipModel {
            return RelationshipModel(parcel)
        }

        override fun newArray(size: Int): Array<RelationshipModel?> {
            return arrayOfNulls(size)
        }
    }


}
