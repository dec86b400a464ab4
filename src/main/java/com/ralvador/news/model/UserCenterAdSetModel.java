/*
 * A response whose data is a single boolean. writeToParcel writes only that flag, as one byte (1
 * for true, 0 for false), and the Parcel constructor reads it back, treating any nonzero byte as
 * true.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserCenterAdSetModel extends BaseResponse {
    public boolean data;

    public UserCenterAdSetModel() {
    }

    public boolean getData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This method writes no fields from BaseResponse, so the constructor reads just this one
        // byte to stay aligned.
        dest.writeByte(this.data ? (byte) 1 : (byte) 0);
    }

    protected UserCenterAdSetModel(Parcel in) {
        this.data = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UserCenterAdSetModel> CREATOR = new Parcelable.Creator<UserCenterAdSetModel>() {
        @Override
        public UserCenterAdSetModel createFromParcel(Parcel source) {
            return new UserCenterAdSetModel(source);
        }

        @Override
        public UserCenterAdSetModel[] newArray(int size) {
            return new UserCenterAdSetModel[size];
        }
    };
}
