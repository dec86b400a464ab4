/*
 * Carries a start and end show-time pair as strings and passes them through Android Parcels,
 * writing start then end.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigHotModel implements Parcelable {
    public String show_time_start;
    public String show_time_end;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.show_time_start);
        dest.writeString(this.show_time_end);
    }

    public ConfigHotModel() {
    }

    /**
     * Reads in the same order as writeToParcel. The strings are kept as they are, with no parsing
     * and no check that start comes before end.
     */
    protected ConfigHotModel(Parcel in) {
        this.show_time_start = in.readString();
        this.show_time_end = in.readString();
    }

    public static final Parcelable.Creator<ConfigHotModel> CREATOR = new Parcelable.Creator<ConfigHotModel>() {
        @Override
        public ConfigHotModel createFromParcel(Parcel source) {
            return new ConfigHotModel(source);
        }

        @Override
        public ConfigHotModel[] newArray(int size) {
            return new ConfigHotModel[size];
        }
    };
}
