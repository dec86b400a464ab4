/*
 * Holds one external post: type, id, author, text fields, created_at and a list of
 * ExternalAttachmentModel. It can be passed both as Parcelable and as Serializable. writeToParcel
 * and the Parcel constructor handle eight fields in one fixed order. auto_translation,
 * auto_translation_img and isShown are left out of that order, so a parceled copy gets them back
 * as null, null and false. The secondary constructor sets only type and leaves every other field
 * at its default.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import java.io.Serializable

class ExternalInfoModel() : Parcelable,Serializable {
    var type: Int = 0
    var id: Int = 0
    var author: AuthorModel? = null
    var content: String? = null
    var created_at: String? = null
    var trans_content: String? = null
    var relate_ico: String? = null
    var attachments: ArrayList<ExternalAttachmentModel>? = null

    var auto_translation: String? = null
    var auto_translation_img: String? = null
    //自动翻译 是否已展开
    var isShown:Boolean = false

    /**
     * True only when auto_translation is non-null and non-empty; TextUtils.isEmpty treats null and
     * "" alike, so both give false.
     */
    fun needTranslate(): Boolean {
        if (TextUtils.isEmpty(this.auto_translation)) {
            return false
        } else {
            return true
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeInt(id)
        // writeParcelable stores the class name ahead of the data so readParcelable can rebuild
        // the AuthorModel; a null author round-trips as null.
        parcel.writeParcelable(author, flags)
        parcel.writeString(content)
        parcel.writeString(created_at)
        parcel.writeString(trans_content)
        parcel.writeString(relate_ico)
        parcel.writeTypedList(attachments)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExternalInfoModel> {
        const val TYPE_HEAD = 0
        const val SECTION_NORMAL = 1
        const val SECTION_SORT = 2
        const val SECTION_MORE = 3

        override fun createFromParcel(parcel: Parcel): ExternalInfoModel {
            return ExternalInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<ExternalInfoModel?> {
            return arrayOfNulls(size)
        }
    }

    constructor(type:Int):this(){
        this.type = type
    }

    protected constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        id = parcel.readInt()
        author = parcel.readParcelable<AuthorModel>(AuthorModel::class.java.classLoader)
        content = parcel.readString()
        created_at = parcel.readString()
        trans_content = parcel.readString()
        relate_ico = parcel.readString()
        attachments = parcel.createTypedArrayList(ExternalAttachmentModel)
    }
}
