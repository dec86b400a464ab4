/*
 * Holds one hot-topic block: a title, a more_scheme string, a position and its list of
 * HotTopicDetailModel entries, parcelled in that order. click turns a scheme into an Intent
 * through the shared SchemeRouter and starts that Intent.
 */
package com.ralvador.news.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import router.SchemeRouter

class HotTopicModel() : Parcelable {

    var title: String? = null
    @JvmField var more_scheme: String? = null
    var pos = 0
    @JvmField var list: List<HotTopicDetailModel>? = null

    /**
     * Uses the scheme passed in, not more_scheme. When the router returns no Intent, nothing is
     * started.
     */
    fun click(context: Context, scheme: String?) {
        val intent = SchemeRouter.getInstance().resolveIntent(context,scheme)
        if (intent != null) context.startActivity(intent)
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(more_scheme)
        parcel.writeInt(pos)
        parcel.writeTypedList(list)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        more_scheme = parcel.readString()
        pos = parcel.readInt()
        list = parcel.createTypedArrayList(HotTopicDetailModel.CREATOR)
    }


    companion object CREATOR : Parcelable.Creator<HotTopicModel> {
        override fun createFromParcel(parcel: Parcel): HotTopicModel {
            return HotTopicModel(parcel)
        }

        override fun newArray(size: Int): Array<HotTopicModel?> {
            return arrayOfNulls(size)
        }
    }



}
