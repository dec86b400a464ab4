package com.ralvador.news.model;

/**
 * 与客服聊天申请接口model
 */

public class IMModel {
    public String im_user_id;
    public String im_user_password;
    public String chat_target;
    public String chat_target_avatar;

    public IMModel() {

    }

    /**
     * Joins the four fields in declaration order with colons, with the password masked. A null
     * field appears as the text null.
     */
    @Override
    public String toString() {
        return "IMModel toString "
                + im_user_id
                + ":"
                + (im_user_password == null ? "null" : "***")
                + ":"
                + chat_target
                + ":"
                + chat_target_avatar;
    }
}
