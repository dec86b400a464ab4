/*
 * A tab of the lottery match menu, with four string fields that are flattened into a Parcel so the
 * tab can travel in an Intent or a Bundle and be rebuilt through CREATOR.
 */
package com.ralvador.news.model.lottery;

import android.os.Parcel;
import android.os.Parcelable;

/** A tab of the lottery match menu. */
public class LotteryTabModel implements Parcelable {

    public String id;
    public String label;
    public String api;
    public String type;

    public LotteryTabModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in this order, and the Parcel constructor reads them back in the
        // same order. Changing one side without the other swaps the fields.
        dest.writeString(this.id);
        dest.writeString(this.label);
        dest.writeString(this.api);
        dest.writeString(this.type);
    }

    protected LotteryTabModel(Parcel in) {
        this.id = in.readString();
        this.label = in.readString();
        this.api = in.readString();
        this.type = in.readString();
    }

    public static final Creator<LotteryTabModel> CREATOR = new Creator<LotteryTabModel>() {
        @Override
        public LotteryTabModel createFromParcel(Parcel source) {
            return new LotteryTabModel(source);
        }

        @Override
        public LotteryTabModel[] newArray(int size) {
            return new LotteryTabModel[size];
        }
    };
}
