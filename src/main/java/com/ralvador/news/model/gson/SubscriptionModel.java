/*
 * Describes one subscribable item together with list state (selection and view type) and can be
 * parcelled. The favourite flag is a boolean, set either directly or through a String setter that
 * maps the server's value. All eleven fields are written to and read from the Parcel in the same
 * order, including the private total and viewType. Selection and view type therefore survive a
 * Parcel round trip.
 */
package com.ralvador.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

/** A team, league or player the user can subscribe to. */
public class SubscriptionModel implements Parcelable {

    public int id;
    public String object_id;
    public String type;
    public String name;
    public String avatar;
    public String channel_id;
    public boolean followed;
    public boolean is_favourite;
    private String total;
    /**
     * isSelect and viewType hold list state rather than server data; isSelect is reachable both
     * directly and through isSelect()/setSelect.
     */
    public boolean isSelect;
    private int viewType;

    public SubscriptionModel() {
    }

    /** An empty slot (id 0) of the given type; "" gives the no-favourite placeholder. */
    public SubscriptionModel(String type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    /**
     * Returns the same field as is_favourite(); the two names read one value.
     */
    public boolean isIs_favourite() {
        return is_favourite;
    }

    /** The favourite-all flag as SubscriptionEditActivity reads it. */
    public boolean is_favourite() {
        return is_favourite;
    }

    /** The favourite-all flag as the server writes it: "1" set, anything else cleared. */
    public void setIs_favourite(String is_favourite) {
        // Calling equals on the literal makes a null argument yield false instead of a
        // NullPointerException. Only the exact string "1" sets the flag, so "true", " 1" and "0"
        // all clear it.
        this.is_favourite = "1".equals(is_favourite);
    }

    public void setIs_favourite(boolean is_favourite) {
        // A call with a literal null resolves to the String overload, since null cannot become a
        // primitive boolean, and so clears the flag.
        this.is_favourite = is_favourite;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.object_id);
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.channel_id);
        // Each boolean is stored as a byte 1 or 0 and read back with "non-zero means true".
        dest.writeByte(this.followed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_favourite ? (byte) 1 : (byte) 0);
        dest.writeString(this.total);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.viewType);
    }

    protected SubscriptionModel(Parcel in) {
        this.id = in.readInt();
        this.object_id = in.readString();
        this.type = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        this.channel_id = in.readString();
        this.followed = in.readByte() != 0;
        this.is_favourite = in.readByte() != 0;
        this.total = in.readString();
        this.isSelect = in.readByte() != 0;
        this.viewType = in.readInt();
    }

    public static final Creator<SubscriptionModel> CREATOR = new Creator<SubscriptionModel>() {
        @Override
        public SubscriptionModel createFromParcel(Parcel source) {
            return new SubscriptionModel(source);
        }

        @Override
        public SubscriptionModel[] newArray(int size) {
            return new SubscriptionModel[size];
        }
    };
}
