/*
 * Holds one team's record as nullable strings and integer counts and moves it between Android
 * components through a Parcel. Writing and reading walk all eleven fields in one fixed order, and
 * the CREATOR companion rebuilds a model through the protected constructor. Equality and hashing
 * look only at id.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class CoterieTeamModel() : Parcelable {

    var id: Int = 0//球队ID
    var username: String? = null//球队名称
    var avatar: String? = null//球队LOGO
    var formation: String? = null//阵型
    var tactical: String? = null//战术图片
    var odds: String? = null//盘口
    var success: Int = 0 //胜利场次
    var flat: Int = 0//平局场次
    var failure: Int = 0//失败场次
    var unread_num: Int = 0//未读消息
    var desc: String? = null//描述信息

    /**
     * Two models are equal only when the other object is a CoterieTeamModel with the same id, and
     * every other field is ignored. For example, a model with id 7 and username A equals one with
     * id 7 and username B.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }

        val result = other is CoterieTeamModel && other.id == id
        return result
    }

    /**
     * Returns the id alone, so models that equals treats as the same share one hash code.
     */
    override fun hashCode(): Int {
        return id
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.id)
        dest.writeString(this.username)
        dest.writeString(this.avatar)
        dest.writeString(this.formation)
        dest.writeString(this.tactical)
        dest.writeString(this.odds)
        dest.writeInt(this.success)
        dest.writeInt(this.flat)
        dest.writeInt(this.failure)
        dest.writeInt(this.unread_num)
        dest.writeString(this.desc)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Adding or moving a field in
     * one place but not the other shifts every later value.
     */
    protected constructor(`in`: Parcel) : this() {
        this.id = `in`.readInt()
        this.username = `in`.readString()
        this.avatar = `in`.readString()
        this.formation = `in`.readString()
        this.tactical = `in`.readString()
        this.odds = `in`.readString()
        this.success = `in`.readInt()
        this.flat = `in`.readInt()
        this.failure = `in`.readInt()
        this.unread_num = `in`.readInt()
        this.desc = `in`.readString()
    }

    companion object CREATOR : Parcelable.Creator<CoterieTeamModel> {
        override fun createFromParcel(parcel: Parcel): CoterieTeamModel {
            return CoterieTeamModel(parcel)
        }

        override fun newArray(size: Int): Array<CoterieTeamModel?> {
            return arrayOfNulls(size)
        }
    }

}
