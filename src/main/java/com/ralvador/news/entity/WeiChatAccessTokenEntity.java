/*
 * Holds the access token, its lifetime and the user's openid from the code exchange as plain
 * fields with getters and setters.
 */
package com.ralvador.news.entity;


/** WeChat's answer to the code exchange. */
public class WeiChatAccessTokenEntity {

    private String access_token;
    /**
     * Stored as given, with no conversion; no expiry time is worked out from it here.
     */
    private int expires_in;
    private String openid;

    public WeiChatAccessTokenEntity() {
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
