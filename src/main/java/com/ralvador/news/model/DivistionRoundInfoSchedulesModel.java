/*
 * Holds a list of PlayRoundEntity matches with two integers, nownum and endnum, and carries them
 * across Android Parcels. The matches list is written first, then nownum and endnum, and the
 * protected constructor reads them back in that order.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvador.news.entity.PlayRoundEntity;

import java.util.List;

public class DivistionRoundInfoSchedulesModel implements Parcelable {
    public int nownum;
    public int endnum;

    public DivistionRoundInfoSchedulesModel() {
    }

    /**
     * Declared after the constructor but written to the Parcel before the two integers.
     */
    public List<PlayRoundEntity> matches;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.matches);
        dest.writeInt(this.nownum);
        dest.writeInt(this.endnum);
    }

    protected DivistionRoundInfoSchedulesModel(Parcel in) {
        // Rebuilds each element with PlayRoundEntity.CREATOR; a list written as null is read back
        // as null.
        this.matches = in.createTypedArrayList(PlayRoundEntity.CREATOR);
        this.nownum = in.readInt();
        this.endnum = in.readInt();
    }

    public static final Parcelable.Creator<DivistionRoundInfoSchedulesModel> CREATOR = new Parcelable.Creator<DivistionRoundInfoSchedulesModel>() {
        @Override
        public DivistionRoundInfoSchedulesModel createFromParcel(Parcel source) {
            return new DivistionRoundInfoSchedulesModel(source);
        }

        @Override
        public DivistionRoundInfoSchedulesModel[] newArray(int size) {
            return new DivistionRoundInfoSchedulesModel[size];
        }
    };
}
