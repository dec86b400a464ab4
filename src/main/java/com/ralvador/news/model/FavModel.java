/*
 * Holds a favourite's id, type, name, avatar, channel id, icon and colour and carries them through
 * a Parcel. All seven are strings, written and read in the same order, and a null value comes back
 * as null.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/** The user's favourite team or channel, from the config answer. */
public class FavModel implements Parcelable {

    public String id;
    public String type;
    public String name;
    public String avatar;
    public String channel_id;
    public String icon;
    /**
     * color is kept as it arrives; nothing here parses or checks it.
     */
    public String color;

    public FavModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.channel_id);
        dest.writeString(this.icon);
        dest.writeString(this.color);
    }

    protected FavModel(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        this.channel_id = in.readString();
        this.icon = in.readString();
        this.color = in.readString();
    }

    /**
     * The framework finds this field by name to rebuild a FavModel; newArray leaves every slot
     * null.
     */
    public static final Creator<FavModel> CREATOR = new Creator<FavModel>() {
        @Override
        public FavModel createFromParcel(Parcel source) {
            return new FavModel(source);
        }

        @Override
        public FavModel[] newArray(int size) {
            return new FavModel[size];
        }
    };
}
