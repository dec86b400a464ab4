/*
 * Models an item with icons, counts, images, a string-to-string stat map and a list of
 * ShowContentModel entries, and parcels all of it. ShowContentModel is not Parcelable, so
 * writeToParcel writes the list as a count followed by four strings per item. The Parcel
 * constructor rebuilds each item from those strings, so both sides must agree on field order and
 * on the -1 null marker.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class HotCircleModel() : Parcelable {
    var right_icon: String? = null
    var content: String? = null
    var scheme: String? = null
    var id: String? = null
    var follower_total: String? = null
    var topic_num: String? = null
    var stat_data: HashMap<String, String>? = null
    var show_title: String? = null
    var show_img: String? = null
    var top_img: String? = null
    var show_content: List<ShowContentModel>? = null

    protected constructor(parcel: Parcel) : this() {
        right_icon = parcel.readString()
        content = parcel.readString()
        scheme = parcel.readString()
        id = parcel.readString()
        follower_total = parcel.readString()
        topic_num = parcel.readString()
        show_title = parcel.readString()
        show_img = parcel.readString()
        top_img = parcel.readString()
        // The map is read with readHashMap and cast without a check; keys and values are expected
        // to be strings, as writeMap wrote them.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        stat_data = parcel.readHashMap(String::class.java.classLoader) as HashMap<String, String>?
        val contentCount = parcel.readInt()
        // -1 means the list was null, so show_content stays null, and 0 gives an empty list. For
        // example, a written count of 2 reads the next eight strings into two items.
        if (contentCount >= 0) {
            show_content = List(contentCount) {
                ShowContentModel().also { item ->
                    item.id = parcel.readString()
                    item.content = parcel.readString()
                    item.tag = parcel.readString()
                    item.tag_img = parcel.readString()
                }
            }
        }
    }

    /**
     * A plain holder with no Parcelable support; the outer class serializes its four fields
     * itself.
     */
    class ShowContentModel {
        var id: String? = null
        var content: String? = null
        var tag: String? = null
        var tag_img: String? = null
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(right_icon)
        parcel.writeString(content)
        parcel.writeString(scheme)
        parcel.writeString(id)
        parcel.writeString(follower_total)
        parcel.writeString(topic_num)
        parcel.writeString(show_title)
        parcel.writeString(show_img)
        parcel.writeString(top_img)
        // Written after top_img and before the list count, which matches the constructor's read
        // order rather than the declaration order.
        parcel.writeMap(stat_data)
        val list = show_content
        if (list == null) {
            parcel.writeInt(-1)
        } else {
            parcel.writeInt(list.size)
            for (item in list) {
                parcel.writeString(item.id)
                parcel.writeString(item.content)
                parcel.writeString(item.tag)
                parcel.writeString(item.tag_img)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HotCircleModel> {
        override fun createFromParcel(parcel: Parcel): HotCircleModel {
            return HotCircleModel(parcel)
        }

        override fun newArray(size: Int): Array<HotCircleModel?> {
            return arrayOfNulls(size)
        }
    }
}
