/*
 * Carries one subscription model, a list of subscription models and an int code, and lets Android
 * move them through a Parcel. writeToParcel writes the single model, then the list, then the code.
 * The Parcel constructor, reached through CREATOR, must read them back in that same order.
 */
package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvador.news.model.gson.SubscriptionModel;

import java.util.List;

public class MySpecialListEntity implements Parcelable {

    private SubscriptionModel favourite_team;
    private List<SubscriptionModel> favourite_list;
    private int code;

    public SubscriptionModel getFavourite_team() {
        return favourite_team;
    }

    public void setFavourite_team(SubscriptionModel favourite_team) {
        this.favourite_team = favourite_team;
    }

    public List<SubscriptionModel> getFavourite_list() {
        return favourite_list;
    }

    public void setFavourite_list(List<SubscriptionModel> favourite_list) {
        this.favourite_list = favourite_list;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public MySpecialListEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the data, which is why the read side
        // passes SubscriptionModel's class loader; a null team is written as a marker and read
        // back as null.
        dest.writeParcelable(this.favourite_team, flags);
        dest.writeTypedList(this.favourite_list);
        dest.writeInt(this.code);
    }

    protected MySpecialListEntity(Parcel in) {
        this.favourite_team = in.readParcelable(SubscriptionModel.class.getClassLoader());
        // A null list written by writeTypedList comes back null here; otherwise
        // SubscriptionModel.CREATOR rebuilds each element into a new ArrayList.
        this.favourite_list = in.createTypedArrayList(SubscriptionModel.CREATOR);
        this.code = in.readInt();
    }

    public static final Parcelable.Creator<MySpecialListEntity> CREATOR = new Parcelable.Creator<MySpecialListEntity>() {
        @Override
        public MySpecialListEntity createFromParcel(Parcel source) {
            return new MySpecialListEntity(source);
        }

        @Override
        public MySpecialListEntity[] newArray(int size) {
            return new MySpecialListEntity[size];
        }
    };
}
