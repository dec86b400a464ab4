/*
 * Carries an expert's live-stream info (avatar, live flag, name, tag and tag colour) across a
 * Parcel, and compares entries by only two of these fields. equals and hashCode both use
 * expert_avatar and is_living alone, so two entries that differ only in name, tag or tag_color are
 * equal. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

import java.util.Objects

/**
 * @Description:专家直播信息
 */
class MatchExpertLiveInfoEntity : Parcelable {
    @JvmField
    var expert_avatar: String? = null
    @JvmField
    var is_living = 0
    @JvmField
    var name: String? = null
    @JvmField
    var tag: String? = null
    @JvmField
    var tag_color: String? = null

    constructor()

    protected constructor(parcel: Parcel) {
        expert_avatar = parcel.readString()
        is_living = parcel.readInt()
        name = parcel.readString()
        tag = parcel.readString()
        tag_color = parcel.readString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || MatchExpertLiveInfoEntity::class.java != other.javaClass) {
            return false
        }
        val that = other as MatchExpertLiveInfoEntity
        // Example: is_living 1 against 0 returns false at once. Both avatars null with equal
        // is_living returns true. Otherwise Kotlin ==, which handles null, compares the avatar
        // strings.
        return if (is_living != that.is_living) {
            false
        } else if (expert_avatar == null && that.expert_avatar == null) {
            true
        } else expert_avatar == that.expert_avatar
    }

    override fun hashCode(): Int {
        // Hashes the same two fields that equals compares, so equal objects hash alike.
        return Objects.hash(expert_avatar, is_living)
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(expert_avatar)
        dest.writeInt(is_living)
        dest.writeString(name)
        dest.writeString(tag)
        dest.writeString(tag_color)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MatchExpertLiveInfoEntity> {
        override fun createFromParcel(parcel: Parcel): MatchExpertLiveInfoEntity {
            return MatchExpertLiveInfoEntity(parcel)
        }

        override fun newArray(size: Int): Array<MatchExpertLiveInfoEntity?> {
            return arrayOfNulls(size)
        }
    }

}
