/*
 * Holds what a shareable match image needs: a type code, a match id and nested match info with
 * team details, scores and a list of events, all passed between Android components as Parcelables.
 * Each class writes its fields in a fixed order in writeToParcel and reads them back in that same
 * order in its Parcel constructor. Its CREATOR calls that constructor. MatchInfo travels as a
 * nested parcelable, while EventModle items travel as a typed list. Changing the field order, or
 * adding a field to one side only, breaks decoding.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

class ShareImageModel : Parcelable {
    var type = 0
    var match_id: Long = 0
    @JvmField var match_info: MatchInfo? = null

    fun getMatch_info(): MatchInfo? = match_info

    constructor()

    /**
     * Reads the int, the long and then the nested parcelable, in the order writeToParcel writes
     * them.
     */
    protected constructor(`in`: Parcel) {
        type = `in`.readInt()
        match_id = `in`.readLong()
        // The MatchInfo class loader lets the parcel build the nested object, and a null written
        // on the other side comes back as null here.
        match_info = `in`.readParcelable(MatchInfo::class.java.getClassLoader())
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeLong(match_id)
        // writeParcelable records the class before the contents, which is how readParcelable finds
        // MatchInfo.CREATOR again.
        dest.writeParcelable(match_info, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class MatchInfo : Parcelable {
        @JvmField var match_title: String? = null
        var team_A_id: String? = null
        @JvmField var team_A_name: String? = null
        @JvmField var team_A_logo: String? = null
        var team_B_id: String? = null
        @JvmField var team_B_name: String? = null
        @JvmField var team_B_logo: String? = null
        @JvmField var fs_A: String? = null
        @JvmField var fs_B: String? = null
        @JvmField var events: List<EventModle>? = null
        @JvmField var ps_info: String? = null
        @JvmField var start_play: String? = null

        constructor()

        /**
         * The events list sits between fs_B and ps_info both here and in writeToParcel, so its
         * position must move in both places or neither.
         */
        protected constructor(`in`: Parcel) {
            match_title = `in`.readString()
            team_A_id = `in`.readString()
            team_A_name = `in`.readString()
            team_A_logo = `in`.readString()
            team_B_id = `in`.readString()
            team_B_name = `in`.readString()
            team_B_logo = `in`.readString()
            fs_A = `in`.readString()
            fs_B = `in`.readString()
            // Each element is rebuilt with EventModle.CREATOR, and a list written as null reads
            // back as null.
            events = `in`.createTypedArrayList(EventModle.CREATOR)
            ps_info = `in`.readString()
            start_play = `in`.readString()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(match_title)
            dest.writeString(team_A_id)
            dest.writeString(team_A_name)
            dest.writeString(team_A_logo)
            dest.writeString(team_B_id)
            dest.writeString(team_B_name)
            dest.writeString(team_B_logo)
            dest.writeString(fs_A)
            dest.writeString(fs_B)
            // writeTypedList writes a count followed by each element without its class name, so
            // the reader must already know the element type.
            dest.writeTypedList(events)
            dest.writeString(ps_info)
            dest.writeString(start_play)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Creator<MatchInfo> {
            override  fun createFromParcel(parcel: Parcel): MatchInfo {
                return MatchInfo(parcel)
            }

            override fun newArray(size: Int): Array<MatchInfo?> {
                return arrayOfNulls(size)
            }

        }
    }

    /**
     * One match event, flattened as nine strings that are written and read in the same order.
     */
    class EventModle : Parcelable {
        var minute: String? = null
        @JvmField var event_pic: String? = null
        var person: String? = null
        var person_href: String? = null
        var person_id: String? = null
        var score: String? = null
        var event_name: String? = null
        var minute_extra: String? = null
        var team_type: String? = null

        constructor()

        protected constructor(`in`: Parcel) {
            minute = `in`.readString()
            event_pic = `in`.readString()
            person = `in`.readString()
            person_href = `in`.readString()
            person_id = `in`.readString()
            score = `in`.readString()
            event_name = `in`.readString()
            minute_extra = `in`.readString()
            team_type = `in`.readString()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(minute)
            dest.writeString(event_pic)
            dest.writeString(person)
            dest.writeString(person_href)
            dest.writeString(person_id)
            dest.writeString(score)
            dest.writeString(event_name)
            dest.writeString(minute_extra)
            dest.writeString(team_type)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Creator<EventModle> {
            override  fun createFromParcel(parcel: Parcel): EventModle {
                return EventModle(parcel)
            }

            override fun newArray(size: Int): Array<EventModle?> {
                return arrayOfNulls(size)
            }

        }
    }

    companion object CREATOR : Creator<ShareImageModel> {
        /**
         * type is parcelled as a plain int, so a code such as this one survives the round trip
         * unchanged.
         */
        const val TYPE_SHARE_NEW_WEB = 3

        override  fun createFromParcel(parcel: Parcel): ShareImageModel {
            return ShareImageModel(parcel)
        }

        override fun newArray(size: Int): Array<ShareImageModel?> {
            return arrayOfNulls(size)
        }

    }
}
