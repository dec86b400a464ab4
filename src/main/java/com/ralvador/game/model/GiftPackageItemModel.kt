/*
 * Represents one gift package entry for a list, tagged with a viewType that tells gift rows (2)
 * from info rows (1), and is Parcelable so lists of items can be passed inside
 * GiftPackageModel.Data.
 */
package com.ralvador.game.model

import android.os.Parcel
import android.os.Parcelable

class GiftPackageItemModel : Parcelable {
    /**
     * Starts as the gift view type; the companion getters expose the private codes so callers can
     * set or test viewType.
     */
    var viewType = VIEW_TYPE_GIFT
    var id: String? = null
    var game_id: String? = null
    var title: String? = null
    var recived: Int = 0
    var type: String? = null
    var image_url: String? = null
    var comment: String? = null
    var left_num: Int = 0
    var start_at: Long = 0L



    constructor()


    override fun describeContents(): Int {
        return 0
    }

    /**
     * viewType is not written; the Parcel constructor resets it to the gift type, so an item set
     * to the info type comes back as a gift after a round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.game_id)
        dest.writeString(this.title)
        dest.writeInt(this.recived)
        dest.writeString(this.type)
        dest.writeString(this.image_url)
        dest.writeString(this.comment)
        dest.writeInt(this.left_num)
        dest.writeLong(this.start_at)
    }

    /**
     * Reads in the same order writeToParcel wrote: id, game_id, title, recived, type, image_url,
     * comment, left_num, start_at.
     */
    protected constructor(`in`: Parcel) {
        this.viewType = VIEW_TYPE_GIFT
        this.id = `in`.readString()
        this.game_id = `in`.readString()
        this.title = `in`.readString()
        this.recived = `in`.readInt()
        this.type = `in`.readString()
        this.image_url = `in`.readString()
        this.comment = `in`.readString()
        this.left_num = `in`.readInt()
        this.start_at = `in`.readLong()
    }

    companion object {

        fun getVIEW_TYPE_INFO() : Int {
            return VIEW_TYPE_INFO
        }

        fun getVIEW_TYPE_GIFT() : Int {
            return VIEW_TYPE_GIFT
        }

        @JvmField
        val CREATOR: Parcelable.Creator<GiftPackageItemModel?> = object : Parcelable.Creator<GiftPackageItemModel?> {
            override fun createFromParcel(source: Parcel): GiftPackageItemModel? {
                return GiftPackageItemModel(source)
            }

            override fun newArray(size: Int): Array<GiftPackageItemModel?> {
                return arrayOfNulls(size)
            }
        }
        private val VIEW_TYPE_INFO = 1
        private val VIEW_TYPE_GIFT = 2
    }
}
