/*
 * Pairs a template key string with a content string and parcels them in that order. TemplateEnum
 * gathers the known key strings as constants. Nothing in this class compares template against
 * them, so any string, or null, can be stored.
 */
package com.ralvador.news.model.data

import android.os.Parcel
import android.os.Parcelable

class DataTemplateModel() : Parcelable {
    @JvmField
    var template: String? = null
    @JvmField
    var content: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(template)
        dest.writeString(content)
    }

    override fun describeContents() = 0

    /**
     * Reads template before content, the same order that writeToParcel writes them.
     */
    protected constructor(parcel: Parcel) : this() {
        template = parcel.readString()
        content = parcel.readString()
    }

    /**
     * An interface used only as a namespace for constants through its companion object; it
     * declares nothing to implement.
     */
    interface TemplateEnum {
        companion object {
            const val SCHEDULE = "schedule"
            const val EURO_SCORE = "euro_score"
            const val FIFA_TEAM = "fifa_team"
            /**
             * Several constant names do not match their values word for word (RANKING_TYPE is
             * ranking_types, TEAM_PERSON_RANKING is person_ranking), so match on the string
             * values.
             */
            const val RANKING_TYPE = "ranking_types"
            const val TEAM_POINT_RANKING = "team_point_ranking"
            const val TEAM_POINT_STATISTIC_RANKING = "team_statistic_ranking"
            const val TEAM_PERSON_RANKING = "person_ranking"
        }
    }

    companion object CREATOR : Parcelable.Creator<DataTemplateModel> {
        override fun createFromParcel(parcel: Parcel) = DataTemplateModel(parcel)

        override fun newArray(size: Int) = arrayOfNulls<DataTemplateModel?>(size)
    }
}
