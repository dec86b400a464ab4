/*
 * Stores one bound social account as six strings (platform, nickname, avatar, openid,
 * access_token, expires_in) and passes it between components as a Parcelable in one fixed field
 * order.
 */
package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A social account bound to the user. */
public class SocialsEntity implements Parcelable {

    private String platform;
    private String nickname;
    private String avatar;
    /**
     * openid and access_token are public fields as well as having accessors, so code may set them
     * directly without the setters; both paths touch the same field.
     */
    public String openid;
    public String access_token;
    /**
     * expires_in stays a string; nothing here converts it to a number or a time, and no expiry
     * check is made.
     */
    private String expires_in;

    public SocialsEntity() {
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.platform);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.openid);
        dest.writeString(this.access_token);
        dest.writeString(this.expires_in);
    }

    protected SocialsEntity(Parcel in) {
        this.platform = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.openid = in.readString();
        this.access_token = in.readString();
        this.expires_in = in.readString();
    }

    public static final Creator<SocialsEntity> CREATOR = new Creator<SocialsEntity>() {
        @Override
        public SocialsEntity createFromParcel(Parcel source) {
            return new SocialsEntity(source);
        }

        @Override
        public SocialsEntity[] newArray(int size) {
            return new SocialsEntity[size];
        }
    };
}
