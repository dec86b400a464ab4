/*
 * Models the full set of hot topics as a list of HotTopicDataModel groups. Each group has a logo,
 * a title, a type and its own list of HotTopicDetailModel entries. Parcelling nests three levels:
 * writeTypedList calls each group's writeToParcel, which in turn writes its detail list. Reading
 * runs the other way, through each class's CREATOR.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

/**
 * <p>Description  : 热门话题--所有的热门话题集合.</p>
 */
class HotTopicListModel() : Parcelable {

    var topic_list: List<HotTopicDataModel>? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(topic_list)
    }

    override fun describeContents(): Int {
        return 0
    }

    class HotTopicDataModel() : Parcelable{

        var logo_url : String? = null
        var title : String? = null
        var type : String? = null
        var list : List<HotTopicDetailModel>? = null

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(logo_url)
            parcel.writeString(title)
            parcel.writeString(type)
            // Written last, so the parcel constructor reads it after the three strings. A null
            // list is stored as a -1 length and read back as null.
            parcel.writeTypedList(list)
        }

        override fun describeContents(): Int {
            return 0
        }

        constructor(parcel: Parcel) : this() {
            logo_url = parcel.readString()
            title = parcel.readString()
            type = parcel.readString()
            list = parcel.createTypedArrayList(HotTopicDetailModel.CREATOR)
        }

        companion object CREATOR : Parcelable.Creator<HotTopicDataModel> {
            override fun createFromParcel(parcel: Parcel): HotTopicDataModel {
                return HotTopicDataModel(parcel)
            }

            override fun newArray(size: Int): Array<HotTopicDataModel?> {
                return arrayOfNulls(size)
            }
        }

    }


    companion object CREATOR : Parcelable.Creator<HotTopicListModel> {
        override fun createFromParcel(parcel: Parcel): HotTopicListModel {
            return HotTopicListModel(parcel)
        }

        override fun newArray(size: Int): Array<HotTopicListModel?> {
            return arrayOfNulls(size)
        }
    }



    constructor(parcel: Parcel) : this() {
        // Each group is rebuilt by the nested HotTopicDataModel.CREATOR, which reads the same four
        // values it wrote.
        topic_list = parcel.createTypedArrayList(HotTopicDataModel.CREATOR)
    }


}
