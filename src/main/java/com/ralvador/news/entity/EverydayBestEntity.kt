/*
 * Models a nested structure that can be passed through an Android Parcel. The top object holds a
 * code, a message and a DataBean. The DataBean holds a next value and a list of TopicBeanX. Each
 * TopicBeanX holds a date and a list of ThreadEntity. Each class's Parcel constructor reads its
 * fields in the same order its writeToParcel writes them, and each nested object is rebuilt
 * through its own class's CREATOR.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class EverydayBestEntity() : Parcelable {
    var code: Int = 0
    var message: String? = null
    var data: DataBean? = null
    var newData: List<EverydayBestListEntity>? = null

    protected constructor(parcel: Parcel) : this() {
        code = parcel.readInt()
        message = parcel.readString()
        // The DataBean class loader lets readParcelable find the DataBean CREATOR, and a null
        // written by writeParcelable reads back as null.
        data = parcel.readParcelable(DataBean::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(message)
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EverydayBestEntity> {
        override fun createFromParcel(parcel: Parcel): EverydayBestEntity {
            return EverydayBestEntity(parcel)
        }

        override fun newArray(size: Int): Array<EverydayBestEntity?> {
            return arrayOfNulls(size)
        }
    }

    class DataBean() : Parcelable {
        var next: String? = null
        var topic: List<TopicBeanX>? = null

        protected constructor(parcel: Parcel) : this() {
            next = parcel.readString()
            // This pairs with writeTypedList in writeToParcel, and each element is rebuilt through
            // TopicBeanX.CREATOR. A list written as null comes back as null.
            topic = parcel.createTypedArrayList(TopicBeanX.CREATOR)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(next)
            parcel.writeTypedList(topic)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<DataBean> {
            override fun createFromParcel(parcel: Parcel): DataBean {
                return DataBean(parcel)
            }

            override fun newArray(size: Int): Array<DataBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    class TopicBeanX() : Parcelable {
        var date: String? = null
        var topic: List<ThreadEntity>? = null

        protected constructor(parcel: Parcel) : this() {
            date = parcel.readString()
            // Each element is rebuilt by ThreadEntity.CREATOR, so ThreadEntity must stay
            // Parcelable and keep a matching CREATOR.
            topic = parcel.createTypedArrayList(ThreadEntity.CREATOR)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(date)
            parcel.writeTypedList(topic)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<TopicBeanX> {
            override fun createFromParcel(parcel: Parcel): TopicBeanX {
                return TopicBeanX(parcel)
            }

            override fun newArray(size: Int): Array<TopicBeanX?> {
                return arrayOfNulls(size)
            }
        }


    }
}
