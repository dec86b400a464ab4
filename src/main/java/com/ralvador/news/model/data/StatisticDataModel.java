/*
 * Holds one statistics row as strings plus one untyped weex_info value and passes it between
 * Android components as a Parcel. The nine fields are written and read in the same order, so each
 * must stay in the same place on both sides.
 */
package com.ralvador.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/** One row of a player or team statistics ranking. */
public class StatisticDataModel implements Parcelable {

    /**
     * rank and count are strings, so numeric ordering needs parsing first.
     */
    public String rank;
    public String person_id;
    /** The player page's extra data as the server sends it (handed on with a tap on the player). */
    public Object weex_info;
    public String person_name;
    public String person_logo;
    public String team_id;
    public String team_name;
    public String team_logo;
    public String count;

    public StatisticDataModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rank);
        dest.writeString(this.person_id);
        // writeValue writes a type tag before the value, so weex_info may be null or any type
        // Parcel supports. An unsupported type makes this call throw a RuntimeException.
        dest.writeValue(this.weex_info);
        dest.writeString(this.person_name);
        dest.writeString(this.person_logo);
        dest.writeString(this.team_id);
        dest.writeString(this.team_name);
        dest.writeString(this.team_logo);
        dest.writeString(this.count);
    }

    protected StatisticDataModel(Parcel in) {
        this.rank = in.readString();
        this.person_id = in.readString();
        // The class loader lets readValue resolve Parcelable or Serializable contents. This read
        // must stay between person_id and person_name to match the write.
        this.weex_info = in.readValue(StatisticDataModel.class.getClassLoader());
        this.person_name = in.readString();
        this.person_logo = in.readString();
        this.team_id = in.readString();
        this.team_name = in.readString();
        this.team_logo = in.readString();
        this.count = in.readString();
    }

    public static final Creator<StatisticDataModel> CREATOR = new Creator<StatisticDataModel>() {
        @Override
        public StatisticDataModel createFromParcel(Parcel source) {
            return new StatisticDataModel(source);
        }

        @Override
        public StatisticDataModel[] newArray(int size) {
            return new StatisticDataModel[size];
        }
    };
}
