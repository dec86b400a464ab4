/*
 * Holds a topic's display data and makes it Parcelable, so a TopicModel can be passed between
 * Android components inside a Parcel. The nested MenuListBean and SubjectsBean types are parceled
 * the same way. writeToParcel and the Parcel constructor walk the fields in one fixed order, so
 * the reading side depends on the writing side step for step. The derived flags classify the topic
 * from topic_type and type. MenuListBean builds its tab label from title and count.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.ralvador.news.model.gson.NewsGsonModel

class TopicModel : Parcelable {


    var name: String? = null
    /**
     * tag 是topic: tag_text =话题名称
     * tag 是subject: tag_text =专题名称
     * tag 是news: tag_text =文章标签
     * tag 是link: tag_text =跳转连接名称
     * tag 是schema: tag_text =跳转连接名称
     */
    var tag_text: String? = null
    var article_id: String? = null
    var id: Int = 0
    var read_num: String? = null
    var bullets_enabled: Boolean = false
    //发弹幕url
    var send_url: String? = null
    //弹幕url
    var bullets_url: String? = null
    var read_name: String? = null
    var talk_num: String? = null
    var talk_name: String? = null
    var message: String? = null
    var bg_img: String? = null
    var next_url: String? = null

    var introduction: String? = null
    /**
     * super、big 表示大专题，super 表示超级专题
     */
    var topic_type: String? = null
    var sort: String? = null
    /**
     * news表示资讯化专题
     */
    var type: String? = null

    var show_create_feed: Int = 0

    var menu_list: List<MenuListBean>? = null
    //按热度排序
    var sort_list: NewsGsonModel? = null
    //最热
    var menu_data: MutableList<NewsGsonModel>?= null
    //控制资讯化管理列表
    var subjects: List<SubjectsBean>? = null

    //热门
    var top_list: List<NewsGsonModel>? = null

    //分享
    var share_infos: ShareEntity? = null

    var bullet_list: List<String>? = null

    /**
     * The Android framework looks up this companion, named CREATOR, to rebuild a TopicModel from a
     * Parcel; createFromParcel delegates to the Parcel constructor further down.
     */
    companion object CREATOR : Parcelable.Creator<TopicModel> {
        override fun createFromParcel(parcel: Parcel): TopicModel {
            return TopicModel(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, as the Parcelable.Creator contract
         * expects for typed arrays.
         */
        override fun newArray(size: Int): Array<TopicModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * True for both "super" and "big", so every topic for which isSuperTopic is true is also big;
     * a null topic_type makes all the type checks false.
     */
    val isBigTopic: Boolean
        get() = "super" == this.topic_type || "big" == this.topic_type

    val isSuperTopic: Boolean
        get() = "super" == this.topic_type

    val isNewsTab: Boolean
        get() = "news" == this.type

    /**
     * Returning 0 declares that the parceled content holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here must match the Parcel constructor exactly; adding, removing or
     * reordering a field on one side only shifts every later read onto the wrong value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(tag_text)
        dest.writeString(article_id)
        dest.writeInt(id)
        dest.writeString(read_num)
        // The flag travels as a single byte, 1 or 0, and the constructor treats any nonzero byte
        // as true.
        dest.writeByte(if (bullets_enabled) 1.toByte() else 0.toByte())
        dest.writeString(send_url)
        dest.writeString(bullets_url)
        dest.writeString(read_name)
        dest.writeString(talk_num)
        dest.writeString(talk_name)
        dest.writeString(message)
        dest.writeString(bg_img)
        dest.writeString(next_url)
        dest.writeString(introduction)
        dest.writeString(topic_type)
        dest.writeString(sort)
        dest.writeString(type)
        dest.writeInt(show_create_feed)
        // writeTypedList also accepts a null list, and createTypedArrayList in the constructor
        // reads it back as null rather than as an empty list.
        dest.writeTypedList(menu_list)
        // A null sort_list is written as a null marker, and readParcelable then returns null.
        dest.writeParcelable(sort_list, flags)
        dest.writeTypedList(menu_data)
        dest.writeTypedList(subjects)
        dest.writeTypedList(top_list)
        dest.writeParcelable(share_infos, flags)
        dest.writeStringList(bullet_list)
    }


    class MenuListBean : Parcelable {

        var type: String? = null
        var title: String? = null
        var count: String? = null

        // 数量为空或为 "0" 时只显示标题
        val tabTitle: String?
            get() = if (TextUtils.isEmpty(count) || "0" == count) title else title + count

        constructor() {}

        /**
         * Reads type, title and count in the same order that writeToParcel writes them.
         */
        constructor(`in`: Parcel) {
            type = `in`.readString()
            title = `in`.readString()
            count = `in`.readString()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes three strings, with nulls allowed; the order must stay in step with the Parcel
         * constructor above.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.type)
            dest.writeString(this.title)
            dest.writeString(this.count)
        }


        companion object CREATOR : Parcelable.Creator<MenuListBean> {
            override fun createFromParcel(parcel: Parcel): MenuListBean {
                return MenuListBean(parcel)
            }

            override fun newArray(size: Int): Array<MenuListBean?> {
                return arrayOfNulls(size)
            }
        }

    }

    class SubjectsBean : Parcelable {

        var type: String? = null
        var title: String? = null
        var list: List<NewsGsonModel>? = null
        var banner_data: NewsGsonModel? = null
        var votetwo_data: List<NewsGsonModel>? = null

        constructor() {}

        /**
         * The lists are rebuilt through NewsGsonModel.CREATOR, and banner_data through
         * NewsGsonModel's class loader; the read order must mirror writeToParcel below.
         */
        constructor(`in`: Parcel) {
            type = `in`.readString()
            title = `in`.readString()
            list = `in`.createTypedArrayList(NewsGsonModel.CREATOR)
            banner_data = `in`.readParcelable(NewsGsonModel::class.java.classLoader)
            votetwo_data = `in`.createTypedArrayList(NewsGsonModel.CREATOR)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.type)
            dest.writeString(this.title)
            dest.writeTypedList(this.list)
            dest.writeParcelable(this.banner_data, flags)
            dest.writeTypedList(this.votetwo_data)
        }

        /**
         * The constants sit in the interface's companion, so callers write SubjectsBeanType.NORMAL
         * and the like. They are plain strings rather than an enum, so type can still hold any
         * other string.
         */
        interface SubjectsBeanType {

            companion object {
                // 表示普通专题
                // 表示投票
                // 表示banner广告
                // 表示两个投票
                const val NORMAL = "normal"
                const val SET = "set"
                const val VOTE = "vote"
                const val BANNER_AD = "bannerad"
                const val VOTE_TWO = "votetwo"
            }
        }

        companion object CREATOR : Parcelable.Creator<SubjectsBean> {
            override fun createFromParcel(parcel: Parcel): SubjectsBean {
                return SubjectsBean(parcel)
            }

            override fun newArray(size: Int): Array<SubjectsBean?> {
                return arrayOfNulls(size)
            }
        }


    }


    /**
     * Mirror of writeToParcel: each read consumes the next value written there, so the two
     * sequences must stay identical. menu_data gets a mutable list because createTypedArrayList
     * returns an ArrayList.
     */
    constructor(`in`: Parcel) {
        name = `in`.readString()
        tag_text = `in`.readString()
        article_id = `in`.readString()
        id = `in`.readInt()
        read_num = `in`.readString()
        // Any nonzero byte counts as true, matching the 1 or 0 that writeToParcel stores.
        bullets_enabled = `in`.readByte().toInt() != 0
        send_url = `in`.readString()
        bullets_url = `in`.readString()
        read_name = `in`.readString()
        talk_num = `in`.readString()
        talk_name = `in`.readString()
        message = `in`.readString()
        bg_img = `in`.readString()
        next_url = `in`.readString()
        introduction = `in`.readString()
        topic_type = `in`.readString()
        sort = `in`.readString()
        type = `in`.readString()
        show_create_feed= `in`.readInt()
        menu_list = `in`.createTypedArrayList(MenuListBean.CREATOR)
        sort_list = `in`.readParcelable(NewsGsonModel::class.java.classLoader)
        menu_data = `in`.createTypedArrayList(NewsGsonModel.CREATOR)
        subjects = `in`.createTypedArrayList(SubjectsBean.CREATOR)
        top_list = `in`.createTypedArrayList(NewsGsonModel.CREATOR)
        // share_infos is read with ShareEntity's class loader, and a null written on the other
        // side comes back as null.
        share_infos = `in`.readParcelable(ShareEntity::class.java.classLoader)
        bullet_list = `in`.createStringArrayList()
    }

    /**
     * Builds an empty instance: all references are null, id and show_create_feed are 0, and
     * bullets_enabled is false.
     */
    constructor() {}

}
