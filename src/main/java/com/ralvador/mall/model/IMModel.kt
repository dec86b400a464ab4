package com.ralvador.mall.model

class IMModel {
    var im_user_id:String? = null
    var im_user_password:String? = null
    var chat_target:String? = null//聊天对象
    var chat_target_avatar:String? = null
    /**
     * Joins the four fields with colons, with the password masked; null fields print as "null".
     */
    override fun toString(): String {
        return "IMModel toString $im_user_id:${if (im_user_password == null) "null" else "***"}:$chat_target:$chat_target_avatar"
    }
}
