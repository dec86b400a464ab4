/*
 * A Parcelable response wrapper that holds a message, a code and a PlayerScoreModel payload. The
 * constructor reads them in the same order writeToParcel writes them: message, code, data.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerScoreDataModel implements Parcelable {
    public String message;
    public int code;
    public PlayerScoreModel data;

    protected PlayerScoreDataModel(Parcel in) {
        this.message = in.readString();
        this.code = in.readInt();
        // writeParcelable stores the payload's class name, which is resolved here with
        // PlayerScoreModel's class loader; a null payload comes back null.
        this.data = in.readParcelable(PlayerScoreModel.class.getClassLoader());
    }

    public PlayerScoreDataModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeInt(this.code);
        dest.writeParcelable(this.data, flags);
    }

    public final static Parcelable.Creator<PlayerScoreDataModel> CREATOR = new Parcelable.Creator<PlayerScoreDataModel>() {
        @Override
        public PlayerScoreDataModel createFromParcel(Parcel source) {
            return new PlayerScoreDataModel(source);
        }

        @Override
        public PlayerScoreDataModel[] newArray(int size) {
            return new PlayerScoreDataModel[size];
        }
    };
}
