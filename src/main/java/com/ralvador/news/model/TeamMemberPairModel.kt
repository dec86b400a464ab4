/*
 * Pairs two team members, left and right, under a section type, and parcels them as the section
 * type followed by each member. The constants name the section types, and each constructor sets
 * only the fields it takes.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class TeamMemberPairModel : Parcelable {
    var title: String? = null
    @JvmField
    var sectionType = 0
    @JvmField
    var leftModel: TeamMemberModel? = null
    @JvmField
    var rightModel: TeamMemberModel? = null

    private constructor(parcel: Parcel) {
        sectionType = parcel.readInt()
        leftModel = parcel.readParcelable(TeamMemberModel::class.java.classLoader)
        rightModel = parcel.readParcelable(TeamMemberModel::class.java.classLoader)
    }

    /**
     * Leaves sectionType at 0, which equals SECTION_TYPE_NORMAL.
     */
    constructor(leftModel: TeamMemberModel?, rightModel: TeamMemberModel?) {
        this.leftModel = leftModel
        this.rightModel = rightModel
    }

    constructor(sectionType: Int) {
        this.sectionType = sectionType
    }

    constructor()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(sectionType)
        // A null member is written as a null marker, so readParcelable in the Parcel constructor
        // returns null for it. The two reads there use TeamMemberModel's class loader to find its
        // CREATOR.
        dest.writeParcelable(leftModel, 0)
        dest.writeParcelable(rightModel, 0)
    }

    companion object {
        const val SECTION_TYPE_NORMAL = 0
        const val SECTION_TYPE_TITLE = 1
        const val SECTION_TYPE_NO_DATA = 6

        @JvmField
        val CREATOR: Parcelable.Creator<TeamMemberPairModel> = object : Parcelable.Creator<TeamMemberPairModel> {
            override fun createFromParcel(source: Parcel): TeamMemberPairModel? {
                return TeamMemberPairModel(source)
            }

            override fun newArray(size: Int): Array<TeamMemberPairModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
