/*
 * Carries an album's count and picture list through a Parcel, writing total and then pics so the
 * Parcel constructor can read them back in that same order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class FeedAlbumModel() : Parcelable {


    var total = 0
    var pics: List<FeedAbumPicModel>? = null


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.total)
        dest.writeTypedList(this.pics)
    }

    protected constructor(`in`: Parcel) : this() {
        this.total = `in`.readInt()
        // Each picture is rebuilt through FeedAbumPicModel.CREATOR; a list written as null comes
        // back as null.
        this.pics = `in`.createTypedArrayList(FeedAbumPicModel.CREATOR)
    }

    companion object CREATOR : Parcelable.Creator<FeedAlbumModel> {
        override fun createFromParcel(parcel: Parcel): FeedAlbumModel {
            return FeedAlbumModel(parcel)
        }

        override fun newArray(size: Int): Array<FeedAlbumModel?> {
            return arrayOfNulls(size)
        }
    }
}
