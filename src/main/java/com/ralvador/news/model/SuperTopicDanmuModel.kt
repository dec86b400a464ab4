/*
 * Bundles a polling interval with a list of danmaku items and passes them between components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the int before the list.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.ralvador.news.view.danmaku.CommentDanmakuListModel

class SuperTopicDanmuModel : Parcelable {
    var polling_interval: Int = 0
    var list: List<CommentDanmakuListModel.DanmakuModel>? = null

    constructor()

    protected constructor(`in`: Parcel) {
        polling_interval = `in`.readInt()
        // Each item is rebuilt through CommentDanmakuListModel.DanmakuModel.CREATOR, and a list
        // written as null comes back null.
        list = `in`.createTypedArrayList(CommentDanmakuListModel.DanmakuModel.CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(polling_interval)
        dest.writeTypedList(list)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Creator<SuperTopicDanmuModel> {
        override fun createFromParcel(parcel: Parcel): SuperTopicDanmuModel {
            return SuperTopicDanmuModel(parcel)
        }

        override fun newArray(size: Int): Array<SuperTopicDanmuModel?> {
            return arrayOfNulls(size)
        }

    }
}
