/*
 * Keeps four notification switches, each true by default, and parcels them as four bytes. String
 * constants hold the same text as the field names. A new instance starts with all four on. The
 * private Parcel constructor, reached only through CREATOR, overwrites each switch in the order
 * writeToParcel wrote them.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserNotificationModel implements Parcelable {

    public boolean notice = true;
    public boolean mention = true;
    public boolean reply = true;
    public boolean silent = true;

    /**
     * Its value matches the notice field's name; setNotice likewise takes a parameter named push.
     */
    public static final String PARAM_PUSH = "notice";
    public static final String PARAM_MENTION = "mention";
    public static final String PARAM_REPLY = "reply";
    public static final String PARAM_SILENT = "silent";

    public UserNotificationModel() {

    }

    /**
     * Field initializers first set all four switches to true; each is then replaced by its parcel
     * byte, where a nonzero byte means true.
     */
    private UserNotificationModel(Parcel in) {
        this.notice = in.readByte() != 0;
        this.mention = in.readByte() != 0;
        this.reply = in.readByte() != 0;
        this.silent = in.readByte() != 0;
    }

    public boolean isNotice() {
        return notice;
    }

    public void setNotice(boolean push) {
        this.notice = push;
    }

    public boolean isMention() {
        return mention;
    }

    public void setMention(boolean mention) {
        this.mention = mention;
    }

    public boolean isReply() {
        return reply;
    }

    public void setReply(boolean reply) {
        this.reply = reply;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 1 or 0 per switch in notice, mention, reply, silent order, which the private
        // constructor reads back in the same order.
        dest.writeByte(this.notice ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mention ? (byte) 1 : (byte) 0);
        dest.writeByte(this.reply ? (byte) 1 : (byte) 0);
        dest.writeByte(this.silent ? (byte) 1 : (byte) 0);
    }

    public static final Creator<UserNotificationModel> CREATOR = new Creator<UserNotificationModel>() {
        @Override
        public UserNotificationModel createFromParcel(Parcel source) {
            return new UserNotificationModel(source);
        }

        // Returns an array of nulls of the requested size; Android fills it.
        @Override
        public UserNotificationModel[] newArray(int size) {
            return new UserNotificationModel[size];
        }
    };
}
