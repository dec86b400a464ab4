/*
 * Holds a coin-ranking detail response and lets it travel between Android components as a
 * Parcelable. Each level holds a code, message and nested data envelope: CoinListDetailModel wraps
 * one DataModel, which holds gold counters plus lists of RankListModel and GiftListModel entries.
 * Writing goes down the tree through writeToParcel, and reading comes back up through each class's
 * CREATOR and its Parcel constructor. Every class must read its fields in exactly the order it
 * wrote them, because a Parcel carries no field names.
 */
package com.ralvador.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The no-argument primary constructor builds an empty instance whose fields are filled by
 * assignment. The Parcel constructor is reached only through CREATOR.
 */
class CoinListDetailModel() : Parcelable {
    var code: Int = 0
    var message: String? = null
    @JvmField
    var data: DataModel? = null

    /**
     * data goes through writeParcelable, which records its class name before its fields. A null
     * data is written as a null marker and comes back as null on reading.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.code)
        dest.writeString(this.message)
        dest.writeParcelable(this.data, flags)
    }

    protected constructor(parcel: Parcel) : this() {
        this.code = parcel.readInt()
        this.message = parcel.readString()
        // The class loader has to be able to load DataModel, or readParcelable cannot rebuild the
        // nested object.
        this.data = parcel.readParcelable<DataModel>(DataModel::class.java.classLoader)
    }

    /**
     * Nested under CoinListDetailModel but parcelled on its own: the outer class writes it with
     * writeParcelable and reads it back with readParcelable.
     */
    class DataModel() : Parcelable {
        @JvmField
        var receive_gold: Int = 0
        @JvmField
        var my_gold: Int = 0
        @JvmField
        var rank_list: List<RankListModel>? = null
        @JvmField
        var gift_list: List<GiftListModel>? = null

        /**
         * The two lists are written differently. rank_list uses writeList, which tags each element
         * with its type. gift_list uses writeTypedList, which writes only element contents and
         * depends on GiftListModel.CREATOR when reading.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(this.receive_gold)
            dest.writeInt(this.my_gold)
            dest.writeList(this.rank_list)
            dest.writeTypedList(this.gift_list)
        }

        protected constructor(parcel: Parcel) : this() {
            this.receive_gold = parcel.readInt()
            this.my_gold = parcel.readInt()
            // readList fills an existing list instead of returning one. So rank_list is always a
            // non-null ArrayList after reading, and it is empty when no elements were read.
            this.rank_list = ArrayList<RankListModel>()
            parcel.readList(this.rank_list!!, RankListModel::class.java.classLoader)
            // createTypedArrayList must pair with writeTypedList. It returns null when a null list
            // was written.
            this.gift_list = parcel.createTypedArrayList(GiftListModel.CREATOR)
        }

        class RankListModel() : Parcelable {
            @JvmField
            var name: String? = null
            @JvmField
            var sort: String? = null
            @JvmField
            var message: String? = null
            @JvmField
            var scheme: String? = null

            /**
             * Four nullable strings, written in the same order the Parcel constructor reads them.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(this.name)
                dest.writeString(this.sort)
                dest.writeString(this.message)
                dest.writeString(this.scheme)
            }

            protected constructor(parcel: Parcel) : this() {
                this.name = parcel.readString()
                this.sort = parcel.readString()
                this.message = parcel.readString()
                this.scheme = parcel.readString()
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<RankListModel> = object : Parcelable.Creator<RankListModel> {
                    override fun createFromParcel(source: Parcel): RankListModel? {
                        return RankListModel(source)
                    }

                    override fun newArray(size: Int): Array<RankListModel?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            override fun describeContents(): Int {
                return 0
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DataModel> = object : Parcelable.Creator<DataModel> {
                override fun createFromParcel(source: Parcel): DataModel {
                    return DataModel(source)
                }

                override fun newArray(size: Int): Array<DataModel?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }


    /**
     * Declared inside CoinListDetailModel, not inside DataModel, though only DataModel's gift_list
     * refers to it.
     */
    class GiftListModel() : Parcelable {
        @JvmField
        var id: Int = 0
        var content: String? = null
        @JvmField
        var true_gold: Int = 0
        @JvmField
        var img: String? = null
        @JvmField
        var gold: String? = null

        /**
         * The write order (id, true_gold, img, gold, content) differs from the declaration order.
         * The Parcel constructor mirrors this write order, so a new field must go in the same
         * position in both methods.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(this.id)
            dest.writeInt(this.true_gold)
            dest.writeString(this.img)
            dest.writeString(this.gold)
            dest.writeString(this.content)
        }

        protected constructor(parcel: Parcel) : this() {
            this.id = parcel.readInt()
            this.true_gold = parcel.readInt()
            this.img = parcel.readString()
            this.gold = parcel.readString()
            this.content = parcel.readString()
        }


        /**
         * Returning 0 declares that none of these models carry file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GiftListModel> = object : Parcelable.Creator<GiftListModel> {
                override fun createFromParcel(source: Parcel): GiftListModel {
                    return GiftListModel(source)
                }

                override fun newArray(size: Int): Array<GiftListModel?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoinListDetailModel> = object : Parcelable.Creator<CoinListDetailModel> {
            override fun createFromParcel(source: Parcel): CoinListDetailModel? {
                return CoinListDetailModel(source)
            }

            override fun newArray(size: Int): Array<CoinListDetailModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
