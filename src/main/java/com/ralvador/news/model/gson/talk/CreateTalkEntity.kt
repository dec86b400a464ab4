/*
 * Holds a response made of a status code, a message and one NewsGsonModel payload, and turns it
 * into a Parcelable. writeToParcel and the Parcel constructor handle the fields in the same order,
 * and CREATOR rebuilds instances from a Parcel.
 */
package com.ralvador.news.model.gson.talk

import android.os.Parcel
import android.os.Parcelable
import com.ralvador.news.model.gson.NewsGsonModel

class CreateTalkEntity() : Parcelable {

    var code: Int = 0
    var message: String? = null
    var data: NewsGsonModel? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.code)
        dest.writeString(this.message)
        dest.writeParcelable(this.data, flags)
    }

    protected constructor(parcel: Parcel) : this() {
        this.code = parcel.readInt()
        this.message = parcel.readString()
        // The loader of NewsGsonModel is passed so readParcelable can find that class; a null data
        // written by writeParcelable reads back as null.
        this.data = parcel.readParcelable<NewsGsonModel>(NewsGsonModel::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreateTalkEntity> {
        override fun createFromParcel(parcel: Parcel): CreateTalkEntity {
            return CreateTalkEntity(parcel)
        }

        override fun newArray(size: Int): Array<CreateTalkEntity?> {
            return arrayOfNulls(size)
        }
    }
}
