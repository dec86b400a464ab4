/*
 * Represents one feed account row: identity and profile strings, follow and unread state, a nested
 * latest-article object, and three public list-display fields. It moves through a Parcel, with
 * every field written and read in one matching order. That order differs from the declaration
 * order because url is sent after report, so the two parcel methods, not the field list, are the
 * reference for any change. The nested report is a Parcelable and is rebuilt with NewsGsonModel's
 * class loader.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.ralvador.news.model.gson.NewsGsonModel;

/** A feed account the user follows or may follow, with its latest article (report). */
public class NewsSubscriptionListModel implements Parcelable {

    private String id;
    private String user_id;
    private String name;
    private String icon;
    private String intro;
    private String scheme;
    public String medal_url;
    /** Address of a tab's account list (the tabs of the all-accounts screen). */
    public String url;
    private String updated_at;
    private String created_at;
    /**
     * The unread count is kept as a string, so it passes through writeString and may be null.
     */
    private String un_read;
    private boolean has_follow;
    /**
     * May be null. writeParcelable stores a null marker for it, which reads back as null.
     */
    private NewsGsonModel report;
    /** Row type of the lists that show it (0: an account row). */
    private int itemType;
    /** The follow list shows the latest article's time instead of a follow button. */
    public boolean isShowTime;
    /** Set when the user taps follow, so the list reloads once the change is saved. */
    public boolean isReFresh;

    public NewsSubscriptionListModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getMedal_url() {
        return medal_url;
    }

    public void setMedal_url(String medal_url) {
        this.medal_url = medal_url;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUn_read() {
        return un_read;
    }

    public void setUn_read(String un_read) {
        this.un_read = un_read;
    }

    public boolean isHas_follow() {
        return has_follow;
    }

    public void setHas_follow(boolean has_follow) {
        this.has_follow = has_follow;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public NewsGsonModel getReport() {
        return report;
    }

    public void setReport(NewsGsonModel report) {
        this.report = report;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.user_id);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.intro);
        dest.writeString(this.scheme);
        dest.writeString(this.medal_url);
        dest.writeString(this.updated_at);
        dest.writeString(this.created_at);
        dest.writeString(this.un_read);
        dest.writeByte(this.has_follow ? (byte) 1 : (byte) 0);
        // Uses the caller's flags so the nested object sees the same write context.
        dest.writeParcelable(this.report, flags);
        dest.writeString(this.url);
        dest.writeInt(this.itemType);
        // Both public display flags travel too, so a rebuilt row keeps their values rather than
        // resetting them to false.
        dest.writeByte(this.isShowTime ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isReFresh ? (byte) 1 : (byte) 0);
    }

    protected NewsSubscriptionListModel(Parcel in) {
        // Reads mirror writeToParcel step for step. A mismatch would, for example, hand the url
        // string to the wrong field or misread the int.
        this.id = in.readString();
        this.user_id = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        this.intro = in.readString();
        this.scheme = in.readString();
        this.medal_url = in.readString();
        this.updated_at = in.readString();
        this.created_at = in.readString();
        this.un_read = in.readString();
        this.has_follow = in.readByte() != 0;
        // Passing NewsGsonModel's class loader lets the Parcel find the nested class by the name
        // written with it.
        this.report = in.readParcelable(NewsGsonModel.class.getClassLoader());
        this.url = in.readString();
        this.itemType = in.readInt();
        this.isShowTime = in.readByte() != 0;
        this.isReFresh = in.readByte() != 0;
    }

    /**
     * Framework hook for rebuilding rows. newArray leaves each slot null.
     */
    public static final Creator<NewsSubscriptionListModel> CREATOR = new Creator<NewsSubscriptionListModel>() {
        @Override
        public NewsSubscriptionListModel createFromParcel(Parcel source) {
            return new NewsSubscriptionListModel(source);
        }

        @Override
        public NewsSubscriptionListModel[] newArray(int size) {
            return new NewsSubscriptionListModel[size];
        }
    };
}
