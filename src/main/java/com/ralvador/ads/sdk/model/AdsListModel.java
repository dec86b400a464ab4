/*
 * Parcelable wrapper around a list of AdsModel, written with writeTypedList and rebuilt through
 * AdsModel.CREATOR.
 */
package com.ralvador.ads.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AdsListModel implements Parcelable {
    public List<AdsModel> list;

    public AdsListModel() {

    }

    public AdsListModel(List<AdsModel> list) {
        this.list = list;
    }

    public AdsListModel(Parcel in) {
        // A list written as null reads back as null. Each element is recreated by
        // AdsModel.CREATOR, so it must match what AdsModel writes.
        list = in.createTypedArrayList(AdsModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }

    public static final Creator<AdsListModel> CREATOR = new Creator<AdsListModel>() {
        @Override
        public AdsListModel createFromParcel(Parcel in) {
            return new AdsListModel(in);
        }

        @Override
        public AdsListModel[] newArray(int size) {
            return new AdsListModel[size];
        }
    };
}
