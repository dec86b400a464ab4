/*
 * One reminder message with its author, made Serializable so that MsgnotifyListGsonModel can write
 * a whole list of them into a Parcel.
 */
package com.ralvador.news.model.gson

import com.ralvador.news.model.AuthorModel
import java.io.Serializable

// / 提醒
class MsgnotifyGsonModel : Serializable {
    var id: Int = 0 // id
    var created_at: String? = null // 创建时间
    @JvmField var is_new: Int = 0 // 是否是新消息
    @JvmField var content: String? = null // 内容
    @JvmField var url: String? = null
    fun getUrl(): String? = url
    fun setUrl(url: String?) {
        this.url = url
    }
    @JvmField var author: AuthorModel? = null
}
