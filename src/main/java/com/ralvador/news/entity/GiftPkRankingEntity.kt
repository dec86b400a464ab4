/*
 * Holds the result of a gift PK between a home and a guest team, and lets it travel between
 * Android components as a Parcelable. writeToParcel writes each field in a fixed order, and the
 * Parcel constructor reads them back in exactly that order. Team and Gift follow the same pattern,
 * and each type's CREATOR companion lets the framework rebuild it. Any added field must be written
 * and read at the same position in both methods, or every later field is misread.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class GiftPkRankingEntity() : Parcelable {
    var home: Team? = null
    var guest: Team? = null
    var total_number: String? = null
    var gift_total: String? = null
    var mvp_user_id: String? = null
    var mvp_user: String? = null
    var mvp_user_avatar: String? = null
    var mvp_user_homechannel_thumb: String? = null
    var pk_gift_list: MutableList<Gift>? = null
    var user_contribution: MutableList<UserGiftPkRankingEntity>? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeParcelable also stores the class name (or null), so the reading side must supply a
        // class loader that can find Team.
        dest.writeParcelable(this.home, flags)
        dest.writeParcelable(this.guest, flags)
        dest.writeString(this.total_number)
        dest.writeString(this.gift_total)
        dest.writeString(this.mvp_user_id)
        dest.writeString(this.mvp_user)
        dest.writeString(this.mvp_user_avatar)
        dest.writeString(this.mvp_user_homechannel_thumb)
        // writeTypedList writes the element count (-1 for a null list) and then each element
        // without its class name, so the reading side must use the matching CREATOR.
        dest.writeTypedList(this.pk_gift_list)
        dest.writeTypedList(this.user_contribution)
    }

    class Team() : Parcelable{
        var team_name: String? = null
        var team_logo: String? = null
        var gift_total: String? = null

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.team_name)
            dest.writeString(this.team_logo)
            dest.writeString(this.gift_total)
        }

        /**
         * Reads the three strings in the same order writeToParcel wrote them.
         */
        protected constructor(`in`: Parcel) : this() {
            this.team_name = `in`.readString()
            this.team_logo = `in`.readString()
            this.gift_total = `in`.readString()
        }

        override fun describeContents(): Int = 0

        /**
         * A companion named CREATOR becomes a static CREATOR field, which is where the Parcelable
         * framework looks for the factory.
         */
        companion object CREATOR : Parcelable.Creator<Team> {
            override fun createFromParcel(parcel: Parcel): Team = Team(parcel)

            /**
             * Returns an array of the requested size with every slot null.
             */
            override fun newArray(size: Int): Array<Team?> = arrayOfNulls(size)
        }
    }

    class Gift() : Parcelable{
        var name: String? = null
        var image: String? = null
        /**
         * The gift count for each side defaults to 0 when never set.
         */
        var home_number: Int = 0
        var guest_number: Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.name)
            dest.writeString(this.image)
            dest.writeInt(this.home_number)
            dest.writeInt(this.guest_number)
        }

        protected constructor(`in`: Parcel) : this() {
            this.name = `in`.readString()
            this.image = `in`.readString()
            this.home_number = `in`.readInt()
            this.guest_number = `in`.readInt()
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Gift> {
            override fun createFromParcel(parcel: Parcel): Gift = Gift(parcel)

            override fun newArray(size: Int): Array<Gift?> = arrayOfNulls(size)
        }
    }

    protected constructor(`in`: Parcel) : this() {
        // Passing Team's own class loader lets readParcelable resolve the class name written by
        // writeParcelable.
        this.home = `in`.readParcelable<Team>(Team::class.java.classLoader)
        this.guest = `in`.readParcelable<Team>(Team::class.java.classLoader)
        this.total_number = `in`.readString()
        this.gift_total = `in`.readString()
        this.mvp_user_id = `in`.readString()
        this.mvp_user = `in`.readString()
        this.mvp_user_avatar = `in`.readString()
        this.mvp_user_homechannel_thumb = `in`.readString()
        // A count of -1 makes createTypedArrayList return null, so a null list stays null after a
        // round trip.
        this.pk_gift_list = `in`.createTypedArrayList<Gift>(Gift.CREATOR)
        // Elements are rebuilt with UserGiftPkRankingEntity.CREATOR, so that type's read order
        // must match its own writeToParcel.
        this.user_contribution = `in`.createTypedArrayList<UserGiftPkRankingEntity>(UserGiftPkRankingEntity.CREATOR)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GiftPkRankingEntity> {
        override fun createFromParcel(parcel: Parcel): GiftPkRankingEntity = GiftPkRankingEntity(parcel)

        override fun newArray(size: Int): Array<GiftPkRankingEntity?> = arrayOfNulls(size)
    }
}
