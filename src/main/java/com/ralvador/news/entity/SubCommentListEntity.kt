/*
 * Carries a reply-list response (an error code, a message and a nested Data payload) so it can be
 * passed between Android components inside a Parcel. Each of the three Parcelable classes writes
 * its fields in writeToParcel and reads them back in its Parcel constructor in exactly the same
 * order. Each class's companion CREATOR calls that constructor, which is how the framework and
 * enclosing classes rebuild nested Data and Sort objects. Data hands its own nested values to the
 * CREATORs or class loaders of CommentEntity, UserEntity, ArticleCommentModel and Sort, while
 * PendantEntity travels through Java serialization.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

import com.ralvador.news.model.ArticleCommentModel

class SubCommentListEntity() : Parcelable{
    var errCode : Int = 0
    var errMesg : String? = null
    var data : Data? = null

    /**
     * Reads must match writeToParcel in order and type (int, string, then Data). Any mismatch
     * shifts every later read onto the wrong bytes.
     */
    protected constructor(parcel: Parcel) : this() {
        errCode = parcel.readInt()
        errMesg = parcel.readString()
        // The class loader lets the Parcel find Data.CREATOR. If a null was written, null comes
        // back.
        data = parcel.readParcelable(Data::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(errCode)
        parcel.writeString(errMesg)
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Response payload. The order of the reads in its constructor and the writes in writeToParcel
     * must be kept in step whenever a field is added or moved.
     */
    class Data() : Parcelable{
        var next : String? = null
        var prev : String? = null
        var comment_info : CommentEntity? = null
        var player_info : CommentEntity? = null
        var reply_list : List<CommentEntity>? = null
        var article : ArticleCommentModel? = null
        var pendant : PendantEntity? = null
        var user_list : List<UserEntity>? = null
        var user_score_list : String? = null
        var channel : String? = null
        var title : String? = null
        var is_admin : String? = null
        var sort : List<Sort>? = null
        var comment_total : Int = 0
        var up_image : String? = null
        var up_image_high : String? = null
        var like_effects : String? = null
        var is_hide_user : String? = null
        var like_effects_valid : Int = 0//文字表情有效性标志 0 不可用，1可用
        protected constructor(parcel: Parcel) : this() {
            next = parcel.readString()
            prev = parcel.readString()
            comment_info = parcel.readParcelable(CommentEntity::class.java.classLoader)
            player_info = parcel.readParcelable(CommentEntity::class.java.classLoader)
            // createTypedArrayList builds each element with CommentEntity.CREATOR. A list written
            // as null by writeTypedList reads back as null, not as an empty list.
            reply_list = parcel.createTypedArrayList(CommentEntity.CREATOR)
            article = parcel.readParcelable(ArticleCommentModel::class.java.classLoader)
            // PendantEntity is read as a Java-serialized object rather than a Parcelable, so the
            // cast only succeeds if the same object was written with writeSerializable. A null
            // pendant reads back as null.
            pendant = parcel.readSerializable() as PendantEntity?
            user_list = parcel.createTypedArrayList(UserEntity.CREATOR)
            user_score_list = parcel.readString()
            channel = parcel.readString()
            title = parcel.readString()
            is_admin = parcel.readString()
            sort = parcel.createTypedArrayList(Sort.CREATOR)
            comment_total = parcel.readInt()
            up_image = parcel.readString()
            up_image_high = parcel.readString()
            like_effects = parcel.readString()
            is_hide_user = parcel.readString()
            like_effects_valid = parcel.readInt()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(next)
            parcel.writeString(prev)
            parcel.writeParcelable(comment_info, flags)
            parcel.writeParcelable(player_info, flags)
            parcel.writeTypedList(reply_list)
            parcel.writeParcelable(article, flags)
            // Must stay at the same position as readSerializable in the Parcel constructor,
            // between article and user_list.
            parcel.writeSerializable(pendant)
            parcel.writeTypedList(user_list)
            parcel.writeString(user_score_list)
            parcel.writeString(channel)
            parcel.writeString(title)
            parcel.writeString(is_admin)
            // Each Sort element is written through Sort.writeToParcel and read back with
            // Sort.CREATOR.
            parcel.writeTypedList(sort)
            parcel.writeInt(comment_total)
            parcel.writeString(up_image)
            parcel.writeString(up_image_high)
            parcel.writeString(like_effects)
            parcel.writeString(is_hide_user)
            parcel.writeInt(like_effects_valid)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The Parcelable framework looks up a static field named CREATOR. Naming the companion
         * CREATOR supplies that field for Data.
         */
        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                return Data(parcel)
            }

            /**
             * Returns an array of nulls that the caller fills in.
             */
            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Key/value pair. Each element is written as two strings, key first and then value.
     */
    class Sort() : Parcelable{
        var key : String? = null
        var value : String? = null

        protected constructor(parcel: Parcel) : this() {
            key = parcel.readString()
            value = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(key)
            parcel.writeString(value)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Sort> {
            override fun createFromParcel(parcel: Parcel): Sort {
                return Sort(parcel)
            }

            override fun newArray(size: Int): Array<Sort?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Entry point used by the framework to rebuild the top-level response from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SubCommentListEntity> {
        override fun createFromParcel(parcel: Parcel): SubCommentListEntity {
            return SubCommentListEntity(parcel)
        }

        override fun newArray(size: Int): Array<SubCommentListEntity?> {
            return arrayOfNulls(size)
        }
    }

}
