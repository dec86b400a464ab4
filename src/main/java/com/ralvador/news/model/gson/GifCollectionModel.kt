/*
 * Pairs an ArticleModel with a GifModel and parcels both as nested Parcelables, each written with
 * its own class name.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class GifCollectionModel() : Parcelable {
    var articleModel: ArticleModel? = null
    var gifModel: GifModel? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(articleModel, flags)
        dest.writeParcelable(gifModel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(`in`: Parcel) : this() {
        // Reads the article first and the gif second to match writeToParcel, and each read uses
        // its own class's loader.
        articleModel = `in`.readParcelable(ArticleModel::class.java.classLoader)
        gifModel = `in`.readParcelable(GifModel::class.java.classLoader)

    }

    companion object CREATOR : Parcelable.Creator<GifCollectionModel> {
        override fun createFromParcel(parcel: Parcel): GifCollectionModel {
            return GifCollectionModel(parcel)
        }

        override fun newArray(size: Int): Array<GifCollectionModel?> {
            return arrayOfNulls(size)
        }
    }

}
