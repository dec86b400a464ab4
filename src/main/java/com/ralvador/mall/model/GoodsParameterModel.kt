/*
 * Holds a product's purchase parameters (title, image, stock, price range, selectable options,
 * candidate items, status and a buyable flag) and lets the whole structure travel through an
 * Android Parcel. The outer writeToParcel and the protected Parcel constructor handle the fields
 * in the same fixed order. SelectionEntity and StatusEntity each parcel themselves and are written
 * as nested Parcelables. The option and candidate lists go through writeList, so their
 * Serializable entries are written as serialized objects.
 */
package com.ralvador.mall.model

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

class GoodsParameterModel() : Parcelable {

    var title: String? = null

    var show_img_url: String? = null

    var stock: Int = 0

    var max_price: String? = null

    var min_price: String? = null

    var selection: SelectionEntity? = null
    var status: StatusEntity? = null
    /**
     * Its setter is private, so in the shown code only the Parcel constructor assigns it;
     * otherwise it stays false.
     */
    var is_buyable: Boolean = false
        private set

    // Java callers read the flag as isIs_buyable(), the name its Java model gave it.
    fun isIs_buyable(): Boolean = is_buyable

    class SelectionEntity() : Parcelable {
        override fun describeContents(): Int {
            return 0;
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeList(options)
            dest.writeList(candidates)
        }

        var options: List<OptionsEntity>? = null
        var candidates: List<CandidatesEntity>? = null

        /**
         * Each list is created empty, assigned, then filled in place by readList, options before
         * candidates as written. A list written as null comes back as an empty list, not null.
         */
        protected constructor(parcel: Parcel) : this() {
            val optionsList = ArrayList<OptionsEntity>()
            options = optionsList
            parcel.readList(optionsList, List::class.java.classLoader)
            val candidatesList = ArrayList<CandidatesEntity>()
            candidates = candidatesList
            parcel.readList(candidatesList, List::class.java.classLoader)
        }

        /**
         * Naming the companion CREATOR gives the class the static CREATOR field that Android looks
         * up when unparceling.
         */
        companion object CREATOR : Parcelable.Creator<SelectionEntity> {
            override fun createFromParcel(parcel: Parcel): SelectionEntity {
                return SelectionEntity(parcel);
            }

            override fun newArray(size: Int): Array<SelectionEntity?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * One option dimension with its own values; being Serializable lets writeList store it
         * inside a parcel.
         */
        class OptionsEntity : Serializable {
            var value: String? = null
            var title: String? = null
            /**
             * This resolves to the nested OptionsEntity.CandidatesEntity, not the
             * SelectionEntity.CandidatesEntity that SelectionEntity.candidates holds.
             */
            var candidates: List<CandidatesEntity>? = null

            class CandidatesEntity : Serializable {
                var value: Int = 0
                var title: String? = null
                @JvmField var isSelected: Boolean = false
                /**
                 * Plain Java fields; a new value starts unselected but selectable.
                 */
                @JvmField var isSelectable: Boolean = true
                var isClick: Boolean = false

                /**
                 * Equality looks only at value, so list searches such as contains or indexOf match
                 * two entries with value 3 even if their titles or flags differ.
                 */
                override fun equals(other: Any?): Boolean {
                    return other is CandidatesEntity && other.value == value
                }
            }
        }

        class CandidatesEntity : Serializable {
            var show_img_url: String? = null
            var sale_price: String? = null
            var item_code: String? = null
            var stock: Int = 0
            /**
             * Keys map to int values; the map starts empty rather than null.
             */
            var attributesMap = HashMap<String, Int>()
            var colorSizeStr: String? = null
        }
    }

    class StatusEntity() : Parcelable {
        override fun describeContents(): Int {
            return 0;
        }

        /**
         * Writes key, title and color in the order the Parcel constructor reads them back.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(key)
            dest.writeString(title)
            dest.writeString(color)
        }

        var key: String? = null

        var title: String? = null
        var color: String? = null

        protected constructor(parcel: Parcel) : this() {
            key = parcel.readString()
            title = parcel.readString()
            color = parcel.readString()
        }

        companion object CREATOR : Parcelable.Creator<StatusEntity> {
            override fun createFromParcel(parcel: Parcel): StatusEntity {
                return StatusEntity(parcel);
            }

            override fun newArray(size: Int): Array<StatusEntity?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * The order here must match the Parcel constructor below. The boolean goes out as one byte, 1
     * or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(show_img_url)
        dest.writeInt(stock)
        dest.writeString(max_price)
        dest.writeString(min_price)
        dest.writeParcelable(selection, 0)
        dest.writeParcelable(status, 0)
        dest.writeByte(if (is_buyable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0;
    }

    protected constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        show_img_url = parcel.readString()
        stock = parcel.readInt()
        max_price = parcel.readString()
        min_price = parcel.readString()
        selection = parcel.readParcelable(SelectionEntity::class.java.classLoader)
        status = parcel.readParcelable(StatusEntity::class.java.classLoader)
        // Any non-zero byte reads back as true.
        is_buyable = parcel.readByte() != 0.toByte()
    }

    companion object CREATOR : Parcelable.Creator<GoodsParameterModel> {
        override fun createFromParcel(parcel: Parcel): GoodsParameterModel {
            return GoodsParameterModel(parcel);
        }

        override fun newArray(size: Int): Array<GoodsParameterModel?> {
            return arrayOfNulls(size)
        }
    }
}
