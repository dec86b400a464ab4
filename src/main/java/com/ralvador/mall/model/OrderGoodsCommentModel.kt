/*
 * Holds one comment on an ordered item (its id, text, creation time, author, item and pictures)
 * and lets it be passed between Android components as a Parcel. writeToParcel writes the scalar
 * fields first, then hands the author and the item to writeParcelable. The protected Parcel
 * constructor reads them back in exactly that order. Each CREATOR is the entry point the framework
 * calls to rebuild an instance from a Parcel. The no-argument constructors leave every field at
 * its default, so callers can fill the fields through their setters.
 */
package com.ralvador.mall.model

import android.os.Parcel
import android.os.Parcelable

@Deprecated("")
class OrderGoodsCommentModel : Parcelable {

    var id: Int = 0
    var content: String? = null
    var created_at: String? = null
    var user: UserEntity? = null
    var item_info: OrderShopInfo? = null
    var pictures: List<PicturesEntity>? = null

    /**
     * Author of the comment, parceled as three strings in the order user_id, avatar, user_name.
     */
    class UserEntity : Parcelable {

        var user_id: String? = null
        var avatar: String? = null
        var user_name: String? = null

        constructor()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(user_id)
            dest.writeString(avatar)
            dest.writeString(user_name)
        }

        protected constructor(`in`: android.os.Parcel) {
            this.user_id = `in`.readString()
            this.avatar = `in`.readString()
            this.user_name = `in`.readString()
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<UserEntity> = object : Parcelable.Creator<UserEntity> {
                override fun createFromParcel(source: android.os.Parcel): UserEntity? {
                    return UserEntity(source)
                }

                override fun newArray(size: Int): Array<UserEntity?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    class PicturesEntity {
        var url: String? = null
        var thumb_url: String? = null
    }

    constructor()

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order is id, content, created_at, user, item_info, and the Parcel constructor must
     * read in the same sequence, or every later value lands in the wrong field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.id)
        dest.writeString(this.content)
        dest.writeString(this.created_at)
        // writeParcelable stores the class name before the object's data and writes a null marker
        // when user is null, so a missing author comes back as null.
        dest.writeParcelable(this.user, 0)
        dest.writeParcelable(this.item_info, 0)
    }

    protected constructor(`in`: android.os.Parcel) {
        this.id = `in`.readInt()
        this.content = `in`.readString()
        this.created_at = `in`.readString()
        // The class loader lets readParcelable resolve the class name that writeParcelable stored
        // ahead of the object's data.
        this.user = `in`.readParcelable(UserEntity::class.java.classLoader)
        this.item_info = `in`.readParcelable(OrderShopInfo::class.java.classLoader)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<OrderGoodsCommentModel> = object : Parcelable.Creator<OrderGoodsCommentModel> {
            override fun createFromParcel(source: android.os.Parcel): OrderGoodsCommentModel {
                return OrderGoodsCommentModel(source)
            }

            override fun newArray(size: Int): Array<OrderGoodsCommentModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
