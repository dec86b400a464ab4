/*
 * Holds the home team's identity and display strings and can travel either in a Parcel or through
 * Java serialization, since it implements both. channel_id and team_id are ints, so an unset value
 * reads as 0 rather than null.
 */
package com.ralvador.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/** The user's home team: its channel, colours and icons for the bottom bar. */
public class MajorTeamGsonModel implements Parcelable, Serializable {

    /**
     * No serialVersionUID is declared, so Java serialization derives one from the class structure.
     * Adding or removing a field changes that value, and copies serialized earlier then fail with
     * InvalidClassException.
     */
    public String id;
    public String type;
    public String name;
    public String avatar;
    public String icon;
    public String color;
    public int channel_id;
    public int team_id;

    public MajorTeamGsonModel() {
    }

    /** A home team known only by its channel (0: no home team chosen). */
    public MajorTeamGsonModel(int channelId) {
        // Only channel_id is set; the strings stay null and team_id stays 0.
        this.channel_id = channelId;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getTeam_id() {
        return team_id;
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
        dest.writeString(this.icon);
        dest.writeString(this.color);
        // Both ints are written last and read last with readInt. Any new field must keep the same
        // position on both sides.
        dest.writeInt(this.channel_id);
        dest.writeInt(this.team_id);
    }

    protected MajorTeamGsonModel(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        this.icon = in.readString();
        this.color = in.readString();
        this.channel_id = in.readInt();
        this.team_id = in.readInt();
    }

    /**
     * Used by Android to unparcel; Java serialization does not go through it.
     */
    public static final Creator<MajorTeamGsonModel> CREATOR = new Creator<MajorTeamGsonModel>() {
        @Override
        public MajorTeamGsonModel createFromParcel(Parcel source) {
            return new MajorTeamGsonModel(source);
        }

        @Override
        public MajorTeamGsonModel[] newArray(int size) {
            return new MajorTeamGsonModel[size];
        }
    };
}
