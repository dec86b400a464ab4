package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable
import com.ralvador.news.model.ArticleCommentModel
import com.ralvador.news.model.PlayerInfoModel

/**
 * Parcelable holder for a comment page: scalar strings, nested article and player models, several
 * CommentEntity lists and a nested share copy of itself. writeToParcel and the Parcel constructor
 * walk the same fields in the same order, and the Parcel format carries no field names. Adding,
 * removing or reordering a field in one of them without the other shifts every later read onto the
 * wrong value. The CREATOR companion is how Android rebuilds instances, calling the protected
 * Parcel constructor.
 */
class CommentNewListEntity : Parcelable {

    var article_id: String? = null
    var title: String? = null
    var comment_total: String? = null
    var is_admin: String? = null
    var next: String? = null
    var is_hide_user: String? = null
    var article: ArticleCommentModel? = null
    var pendant: PendantEntity? = null

    var recommend_list: MutableList<CommentEntity>? = null
    var comment_list: MutableList<CommentEntity>? = null
    var user_list: MutableList<UserEntity>? = null

    var option_id: String? = null
    var user_score_list: String? = null
    var name: String? = null
    var person_name: String? = null
    var score: String? = null
    var total_score: String? = null
    var color: String? = null
    var font_color: String? = null
    var level: String? = null
    var url: String? = null
    var description: String? = null
    var scheme: String? = null
    var detail_scheme: String? = null
    var option_list: MutableList<CommentEntity>? = null
    var player_info: PlayerInfoModel? = null

    var comment_tips_text: String? = null
    var comment_tips_img_url: String? = null
    /**
     * Same type as the enclosing class, so parcelling recurses through each nested share until a
     * null one is reached.
     */
    var share: CommentNewListEntity? = null
    var user_can_post: CommentEntity? = null

    var logo: String? = null
    var up_image: String? = null
    var up_image_high: String? = null

    /**
     * The only primitive field, so it defaults to 0 and is written with writeInt rather than as a
     * nullable value.
     */
    var like_effects_valid: Int = 0
    var like_effects: String? = null

    /**
     * No-arg constructor for code that fills the fields by assignment, since the Parcel
     * constructor is protected.
     */
    constructor()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(article_id)
        dest.writeString(title)
        dest.writeString(comment_total)
        dest.writeString(is_admin)
        dest.writeString(next)
        dest.writeString(is_hide_user)
        // writeParcelable records the concrete class name or a null marker, so a null article
        // round-trips as null.
        dest.writeParcelable(article, flags)
        // PendantEntity is written with Java serialization, not as a Parcelable, and the
        // constructor casts it back.
        dest.writeSerializable(pendant)
        // writeTypedList writes a null list as a marker, so createTypedArrayList reads it back as
        // null rather than as an empty list.
        dest.writeTypedList(recommend_list)
        dest.writeTypedList(comment_list)
        dest.writeTypedList(user_list)
        dest.writeString(option_id)
        dest.writeString(user_score_list)
        dest.writeString(name)
        dest.writeString(person_name)
        dest.writeString(score)
        dest.writeString(total_score)
        dest.writeString(color)
        dest.writeString(font_color)
        dest.writeString(level)
        dest.writeString(url)
        dest.writeString(description)
        dest.writeString(scheme)
        dest.writeString(detail_scheme)
        dest.writeTypedList(option_list)
        dest.writeParcelable(player_info, flags)
        dest.writeString(comment_tips_text)
        dest.writeString(comment_tips_img_url)
        // Nested copy of the same type, read back through this class's own class loader.
        dest.writeParcelable(share, flags)
        dest.writeParcelable(user_can_post, flags)
        dest.writeString(logo)
        dest.writeString(up_image)
        dest.writeString(up_image_high)
        dest.writeInt(like_effects_valid)
        dest.writeString(like_effects)
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, starting from the first string.
     */
    protected constructor(`in`: Parcel) {
        article_id = `in`.readString()
        title = `in`.readString()
        comment_total = `in`.readString()
        is_admin = `in`.readString()
        next = `in`.readString()
        is_hide_user = `in`.readString()
        article = `in`.readParcelable<ArticleCommentModel>(ArticleCommentModel::class.java.classLoader)
        // Nullable cast: a null pendant comes back as null, and any other stored type throws
        // ClassCastException.
        pendant = `in`.readSerializable() as PendantEntity?
        recommend_list = `in`.createTypedArrayList(CommentEntity.CREATOR)
        comment_list = `in`.createTypedArrayList(CommentEntity.CREATOR)
        user_list = `in`.createTypedArrayList(UserEntity.CREATOR)
        option_id = `in`.readString()
        user_score_list = `in`.readString()
        name = `in`.readString()
        person_name = `in`.readString()
        score = `in`.readString()
        total_score = `in`.readString()
        color = `in`.readString()
        font_color = `in`.readString()
        level = `in`.readString()
        url = `in`.readString()
        description = `in`.readString()
        scheme = `in`.readString()
        detail_scheme = `in`.readString()
        option_list = `in`.createTypedArrayList(CommentEntity.CREATOR)
        // The class loader lets readParcelable find the PlayerInfoModel class named in the stream.
        player_info = `in`.readParcelable<PlayerInfoModel>(PlayerInfoModel::class.java.classLoader)
        comment_tips_text = `in`.readString()
        comment_tips_img_url = `in`.readString()
        share = `in`.readParcelable<CommentNewListEntity>(CommentNewListEntity::class.java.classLoader)
        user_can_post = `in`.readParcelable<CommentEntity>(CommentEntity::class.java.classLoader)
        logo = `in`.readString()
        up_image = `in`.readString()
        up_image_high = `in`.readString()
        like_effects_valid = `in`.readInt()
        like_effects = `in`.readString()
    }

    /**
     * Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that Android
     * looks up when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<CommentNewListEntity> {
        override fun createFromParcel(parcel: Parcel): CommentNewListEntity {
            return CommentNewListEntity(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, for the framework to populate.
         */
        override fun newArray(size: Int): Array<CommentNewListEntity?> {
            return arrayOfNulls(size)
        }
    }
}
