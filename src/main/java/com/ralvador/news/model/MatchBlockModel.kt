/*
 * Holds a competition or team entry with a block_value bit mask and a nested list of the same
 * type, and moves the whole tree through an Android Parcel. isBlock tests the mask against the
 * TYPE_ flags kept in the CREATOR companion and logs each check. The nested list is written first
 * and read back using this class's own CREATOR, which recurses into every child.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import com.alvoro.core.Logger2

class MatchBlockModel() : Parcelable {

    var list: MutableList<MatchBlockModel>? = null

    // Lazily creates the list so callers always get a non-null one
    val myList: MutableList<MatchBlockModel>
        get() {
            if (list == null) {
                list = ArrayList<MatchBlockModel>()
            }
            return list!!
        }

    var competition_id: String? = null
    var competition_name: String? = null
    var team_id: String? = null
    var team_name: String? = null
    var block_value: Int = 0
    var cmp_type: String? = null

    fun isBlock(type: Int): Boolean {
        Logger2.instance.log("MatchBlockModel", "[isBlock] $block_value & $type = ${block_value and type}")
        // Kotlin's infix and binds tighter than ==, so this is (block_value and type) == type.
        // With block_value 5 and type 4 it gives 4 == 4, which is true; with type 2 it gives 0,
        // which is false. A combined type such as 3 is true only if both bits are set.
        return block_value and type == type
    }

    protected constructor(`in`: Parcel) : this() {
        this.list = `in`.createTypedArrayList(MatchBlockModel.CREATOR)
        this.competition_id = `in`.readString()
        this.competition_name = `in`.readString()
        this.team_id = `in`.readString()
        this.team_name = `in`.readString()
        this.block_value = `in`.readInt()
        this.cmp_type = `in`.readString()
    }

    companion object CREATOR : Parcelable.Creator<MatchBlockModel> {
        @JvmField
        var TYPE_BASKETBALL = 1
        @JvmField
        var TYPE_ELECTRONIC = 2
        @JvmField
        var TYPE_OTHER = 4
        @JvmField
        var TYPE_MATCH_TEAM = 8


        override fun createFromParcel(source: Parcel): MatchBlockModel {
            return MatchBlockModel(source)
        }

        override fun newArray(size: Int): Array<MatchBlockModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(this.list)
        dest.writeString(this.competition_id)
        dest.writeString(this.competition_name)
        dest.writeString(this.team_id)
        dest.writeString(this.team_name)
        dest.writeInt(this.block_value)
        dest.writeString(this.cmp_type)
    }

    override fun describeContents(): Int {
        return 0
    }
}
