/*
 * A Parcelable match model in which one class serves both as the match container and as each team
 * node: match_info, team_A and team_B are nested instances, and logo and score are read from the
 * team nodes. The parcel order is three nested objects, then logo, then score, the same in writing
 * and reading.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerScoreMatchModel implements Parcelable {
    public PlayerScoreMatchModel match_info;
    public PlayerScoreMatchModel team_A;
    public PlayerScoreMatchModel team_B;
    public String logo;
    public String score;

    /**
     * Reads in exactly the order writeToParcel writes, so fields can only be added at matching
     * positions in both.
     */
    protected PlayerScoreMatchModel(Parcel in) {
        this.match_info = in.readParcelable(PlayerScoreMatchModel.class.getClassLoader());
        this.team_A = in.readParcelable(PlayerScoreMatchModel.class.getClassLoader());
        this.team_B = in.readParcelable(PlayerScoreMatchModel.class.getClassLoader());
        this.logo = in.readString();
        this.score = in.readString();
    }

    public PlayerScoreMatchModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.match_info, flags);
        dest.writeParcelable(this.team_A, flags);
        dest.writeParcelable(this.team_B, flags);
        dest.writeString(this.logo);
        dest.writeString(this.score);
    }

    public final static Parcelable.Creator<PlayerScoreMatchModel> CREATOR = new Parcelable.Creator<PlayerScoreMatchModel>() {
        @Override
        public PlayerScoreMatchModel createFromParcel(Parcel source) {
            return new PlayerScoreMatchModel(source);
        }

        @Override
        public PlayerScoreMatchModel[] newArray(int size) {
            return new PlayerScoreMatchModel[size];
        }
    };

    /**
     * Joins the two team nodes' score strings. With team_A.score "2" and team_B.score "1" it
     * returns "2 - 1"; when either team node is null it returns "0 - 0".
     */
    public String getScore() {
        if (team_A != null && team_B != null) {
            return team_A.score + " - " + team_B.score;
        }
        return "0 - 0";
    }
}
