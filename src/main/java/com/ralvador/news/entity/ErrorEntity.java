/*
 * Carries a failed request's error details and moves them between Android components through a
 * Parcel. writeToParcel and the Parcel constructor must handle the same fields in the same order
 * (message, errCode, errMesg, logicErrCode, phone_number, country_code, data, user_id, then
 * params), because a Parcel holds no field names. data nests a second ErrorEntity, so it is
 * written and read through this same class recursively.
 */
package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Error body the server sends with a failed request. errCode is the server's code (40005 asks for a
 * captcha, 40006 for binding a phone, 40007 for a phone check), logicErrCode the mall's business code.
 * data carries the phone to check, params the social profile to bind.
 */
public class ErrorEntity implements Parcelable {

    private String message;
    private int errCode;
    private String errMesg;
    private int logicErrCode;
    private String phone_number;
    private String country_code;
    private String user_id;
    private ErrorEntity data;
    /**
     * Not Parcelable itself; writeToParcel flattens it into a presence flag followed by two
     * strings.
     */
    private Params params;

    public ErrorEntity() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    /** The server's code under the name the Kotlin callers read. */
    public int getMyErrCode() {
        return errCode;
    }

    public String getErrMesg() {
        return errMesg;
    }

    public void setErrMesg(String errMesg) {
        this.errMesg = errMesg;
    }

    public int getLogicErrCode() {
        return logicErrCode;
    }

    public void setLogicErrCode(int logicErrCode) {
        this.logicErrCode = logicErrCode;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public ErrorEntity getData() {
        return data;
    }

    public void setData(ErrorEntity data) {
        this.data = data;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public static class Params {
        private String avatar;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeInt(errCode);
        dest.writeString(errMesg);
        dest.writeInt(logicErrCode);
        dest.writeString(phone_number);
        dest.writeString(country_code);
        // writeParcelable records a null data as null, and readParcelable returns null for it, so
        // no flag is needed here.
        dest.writeParcelable(data, flags);
        dest.writeString(user_id);
        // Presence flag for params: 1 followed by avatar and nickname when set, 0 alone when null,
        // so the reader knows whether two more strings follow.
        dest.writeInt(params != null ? 1 : 0);
        if (params != null) {
            dest.writeString(params.getAvatar());
            dest.writeString(params.getNickname());
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Moving a read or a write on
     * only one side shifts every later value into the wrong field.
     */
    protected ErrorEntity(Parcel in) {
        message = in.readString();
        errCode = in.readInt();
        errMesg = in.readString();
        logicErrCode = in.readInt();
        phone_number = in.readString();
        country_code = in.readString();
        data = in.readParcelable(ErrorEntity.class.getClassLoader());
        user_id = in.readString();
        // Rebuilds params only when the flag is non-zero, so a null params stays null. For
        // example, flag 1 followed by "a.png" and "nick" gives avatar "a.png" and nickname "nick".
        if (in.readInt() != 0) {
            params = new Params();
            params.setAvatar(in.readString());
            params.setNickname(in.readString());
        }
    }

    /**
     * Lets Android rebuild ErrorEntity objects, and arrays of them, from a Parcel; the
     * readParcelable call for data reaches it through the class loader.
     */
    public static final Creator<ErrorEntity> CREATOR = new Creator<ErrorEntity>() {
        @Override
        public ErrorEntity createFromParcel(Parcel source) {
            return new ErrorEntity(source);
        }

        @Override
        public ErrorEntity[] newArray(int size) {
            return new ErrorEntity[size];
        }
    };
}
