/*
 * Bundles several nullable lists of news, coterie and thread items with an editor model, a next
 * string and a line count, and flattens them into a Parcel and back. writeToParcel and the Parcel
 * constructor walk the fields in one fixed order, which must stay in step because a Parcel carries
 * no field names.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import com.ralvador.news.entity.ThreadEntity
import com.ralvador.news.model.gson.CoterieModel
import com.ralvador.news.model.gson.NewsGsonModel

class GroupDataModel() : Parcelable {
    var loop: List<NewsGsonModel>? = null
    var group: List<CoterieModel>? = null
    var hot: List<CoterieModel>? = null
    var topic_hot: List<ThreadEntity>? = null
    var editor: EditorModel? = null
    var next: String? = null
    /**
     * The default of 5 applies only to objects built with the no-argument constructor; unparceling
     * replaces it with the stored value.
     */
    var group_line = 5

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeTypedList accepts a null list, and createTypedArrayList then reads it back as null,
        // so absent lists survive the round trip.
        dest.writeTypedList(loop)
        dest.writeTypedList(group)
        dest.writeTypedList(hot)
        dest.writeTypedList(topic_hot)
        dest.writeParcelable(editor, flags)
        dest.writeString(next)
        dest.writeInt(group_line)
    }

    constructor(parcel: Parcel) : this() {
        loop = parcel.createTypedArrayList(NewsGsonModel.CREATOR)
        group = parcel.createTypedArrayList(CoterieModel.CREATOR)
        hot = parcel.createTypedArrayList(CoterieModel.CREATOR)
        topic_hot = parcel.createTypedArrayList(ThreadEntity.CREATOR)
        editor = parcel.readParcelable(EditorModel::class.java.classLoader)
        next = parcel.readString()
        group_line = parcel.readInt()
    }


    companion object CREATOR : Parcelable.Creator<GroupDataModel> {
        override fun createFromParcel(parcel: Parcel): GroupDataModel {
            return GroupDataModel(parcel)
        }

        override fun newArray(size: Int): Array<GroupDataModel?> {
            return arrayOfNulls(size)
        }
    }

}
