/*
 * Holds the id, name and logo of a coach's team and moves them through a Parcel as three strings,
 * written and read in the same order: id, name, logo.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/** The team a coach leads. */
public class CoachModel implements Parcelable {

    public String team_id;
    public String team_name;
    public String team_logo;

    public CoachModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.team_id);
        dest.writeString(this.team_name);
        dest.writeString(this.team_logo);
    }

    protected CoachModel(Parcel in) {
        this.team_id = in.readString();
        this.team_name = in.readString();
        this.team_logo = in.readString();
    }

    /**
     * The framework looks this static field up by name to rebuild instances; newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<CoachModel> CREATOR = new Creator<CoachModel>() {
        @Override
        public CoachModel createFromParcel(Parcel source) {
            return new CoachModel(source);
        }

        @Override
        public CoachModel[] newArray(int size) {
            return new CoachModel[size];
        }
    };
}
