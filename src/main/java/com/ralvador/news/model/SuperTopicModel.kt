/*
 * Holds the settings for a topic entry in a news detail page as one Parcelable object: display
 * flags, ids, styling, polling and bullet settings, live-match video fields and chat room fields.
 * Fresh server data is merged into an existing instance with assignment, which keeps the old text
 * when new text is empty. displaySuperTopic, isMatchProgramOpen and isMute turn raw fields into
 * yes/no answers. setMyIndexMatchUrl builds the request address from a base URL and
 * data_index_suffix. The Parcel constructor must read the fields in the same order that
 * writeToParcel writes them.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.ralvador.core.CoreApp
import com.ralvador.news.util.AppUtils

/**
 * A mutable holder whose public fields are filled from outside; nothing here checks that the
 * values are consistent.
 */
class SuperTopicModel: Parcelable {
    /**
     * Only has an effect together with android_version, in displaySuperTopic.
     */
    var android_topic_shows:Boolean = false
    var isDetailPage:Boolean = false

    var tab_id:String? = null
    var article_id:String? = null
    var id:String? = null
    var send_url:String? = null
    var floating_bg_color:String? = null
    var name:String? = null
    var bg_img:String? = null
    var scheme:String? = null
    var focus_count:Int = 0
    /**
     * The app version code must be strictly above this value for the topic to be shown.
     */
    var android_version:Int = 0

    var polling_interval:Int = 0 //任务间隔
    var bullets_enabled:Boolean = false
    var bullets_url:String? = null
    /**
     * Query text that setMyIndexMatchUrl joins to the base URL with "&".
     */
    var data_index_suffix:String? = null

    //直播用到的字段
    var open_match_state:String? = null //是否有比赛转播
    var open_video_addr:String? = null //视频地址
    var open_video_voice:String? = null //视频音量
    var scheme_match_open:String? = null //直播间跳转地址
    /**
     * Only setMyIndexMatchUrl writes this field; assignment does not copy it.
     */
    var indexMatchUrl:String? = null //真实接口地址


    var text:String? = null

    //会话用到的字段
    var relate_id:String? = null
    var relate_type:String? = null
    var chatroom_id:String? = null
    var height:Int = 0
    var minHeight:Int = 0
    var bullet_list:List<String>? = null

    //推送Topic相关用到的
    var match_interval:Int = 0
    /**
     * Merges model into this object. String fields and bullet_list are copied only when they hold
     * a value, so a null or "" in model keeps the current value. The boolean and int fields are
     * always overwritten, even with false or 0. isDetailPage, the chat fields, the two heights and
     * match_interval are left untouched.
     */
    fun assignment(model: SuperTopicModel) {
        this.android_topic_shows = model.android_topic_shows
        if(!TextUtils.isEmpty(model.tab_id)) {
            this.tab_id = model.tab_id
        }
        if(!TextUtils.isEmpty(model.article_id)) {
            this.article_id = model.article_id
        }
        if(!TextUtils.isEmpty(model.name)) {
            this.name = model.name
        }
        if(!TextUtils.isEmpty(model.send_url)) {
            this.send_url = model.send_url
        }
        if(!TextUtils.isEmpty(model.floating_bg_color)) {
            this.floating_bg_color = model.floating_bg_color
        }
        if(!TextUtils.isEmpty(model.id)) {
            this.id = model.id
        }
        if(!TextUtils.isEmpty(model.bg_img)) {
            this.bg_img = model.bg_img
        }
        if(!TextUtils.isEmpty(model.scheme)) {
            this.scheme = model.scheme
        }
        this.focus_count = model.focus_count
        this.android_version = model.android_version
        this.polling_interval = model.polling_interval
        this.bullets_enabled = model.bullets_enabled
        if(!TextUtils.isEmpty(model.bullets_url)) {
            this.bullets_url = model.bullets_url
        }
        if(!TextUtils.isEmpty(model.data_index_suffix)) {
            this.data_index_suffix = model.data_index_suffix
        }

        if(!TextUtils.isEmpty(model.open_match_state)) {
            this.open_match_state = model.open_match_state
        }
        if(!TextUtils.isEmpty(model.open_video_addr)) {
            this.open_video_addr = model.open_video_addr
        }
        if(!TextUtils.isEmpty(model.open_video_voice)) {
            this.open_video_voice = model.open_video_voice
        }
        if(!TextUtils.isEmpty(model.scheme_match_open)) {
            this.scheme_match_open = model.scheme_match_open
        }
        if(!TextUtils.isEmpty(model.text)) {
            this.text = model.text
        }
        // A null list makes the safe call give null, which is not true, so null and empty lists
        // are both skipped.
        if(model.bullet_list?.isNotEmpty() == true) {
            this.bullet_list = model.bullet_list
        }
    }
    /**
     * 是否显示在资讯的详情中
     */
    fun displaySuperTopic(): Boolean {
        // With version code 120, android_version 100 gives true, and android_version 120 gives
        // false.
        return android_topic_shows && AppUtils.getVersionCode(CoreApp.getContext()) > android_version
    }

    /**
     * 比赛节目是否有转播
     */
    fun isMatchProgramOpen(): Boolean {
        // The match is exact and case-sensitive, so "True" or null gives false.
        return "true" == open_match_state
    }

    /**
     * 比赛节目视频的音量是否为0
     */
    fun isMute(): Boolean {
        // A missing or empty volume counts as muted, as does the exact string "0"; "0.0" does not.
        return TextUtils.isEmpty(open_video_voice) || "0" == open_video_voice
    }

    /**
     * 设置真实的请求地址
     */
    fun setMyIndexMatchUrl(url: String?) {
        // With url "list?page=1" and suffix "type=2", the result is "list?page=1&type=2"; with no
        // suffix the url is used unchanged.
        if (!TextUtils.isEmpty(data_index_suffix)) {
            indexMatchUrl = url + "&" + data_index_suffix
        } else {
            indexMatchUrl = url
        }
    }

    constructor()

    /**
     * Reads each field in the exact order writeToParcel wrote it. Booleans arrive as bytes, where
     * any nonzero byte means true.
     */
    protected constructor(`in`: Parcel) {
        android_topic_shows = `in`.readByte().toInt() != 0
        isDetailPage = `in`.readByte().toInt() != 0
        tab_id = `in`.readString()
        article_id = `in`.readString()
        id = `in`.readString()
        send_url = `in`.readString()
        floating_bg_color = `in`.readString()
        name = `in`.readString()
        bg_img = `in`.readString()
        scheme = `in`.readString()
        focus_count = `in`.readInt()
        android_version = `in`.readInt()
        polling_interval = `in`.readInt()
        bullets_enabled = `in`.readByte().toInt() != 0
        bullets_url = `in`.readString()
        data_index_suffix = `in`.readString()
        open_match_state = `in`.readString()
        open_video_addr = `in`.readString()
        open_video_voice = `in`.readString()
        scheme_match_open = `in`.readString()
        text = `in`.readString()

        relate_id = `in`.readString()
        relate_type = `in`.readString()
        chatroom_id = `in`.readString()
        height = `in`.readInt()
        minHeight = `in`.readInt()
        // Pairs with writeStringList, so a null list comes back as null.
        bullet_list = `in`.createStringArrayList()
    }

    /**
     * The order of writes here is the wire format; adding a field means adding it at the same spot
     * in the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte((if (android_topic_shows) 1 else 0).toByte())
        dest.writeByte((if (isDetailPage) 1 else 0).toByte())
        dest.writeString(tab_id)
        dest.writeString(article_id)
        dest.writeString(id)
        dest.writeString(send_url)
        dest.writeString(floating_bg_color)
        dest.writeString(name)
        dest.writeString(bg_img)
        dest.writeString(scheme)
        dest.writeInt(focus_count)
        dest.writeInt(android_version)
        dest.writeInt(polling_interval)
        dest.writeByte((if (bullets_enabled) 1 else 0).toByte())
        dest.writeString(bullets_url)
        dest.writeString(data_index_suffix)

        dest.writeString(open_match_state)
        dest.writeString(open_video_addr)
        dest.writeString(open_video_voice)
        dest.writeString(scheme_match_open)
        dest.writeString(text)

        dest.writeString(relate_id)
        dest.writeString(relate_type)
        dest.writeString(chatroom_id)
        dest.writeInt(height)
        dest.writeInt(minHeight)
        dest.writeStringList(bullet_list)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that Android can find the creator it uses to rebuild
     * objects from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SuperTopicModel> {
        override fun createFromParcel(parcel: Parcel): SuperTopicModel {
            return SuperTopicModel(parcel)
        }

        override fun newArray(size: Int): Array<SuperTopicModel?> {
            return arrayOfNulls(size)
        }
    }

}
