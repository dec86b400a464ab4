/*
 * Holds public string and int fields and makes them Parcelable. writeToParcel writes string,
 * string, int, string, int in declaration order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SignDataEntity implements Parcelable{
    public String gold_num;
    public String convertible_money;
    public int is_sign;
    public String sign_gold;
    public int sign_notice;


    public SignDataEntity() {
    }

    protected SignDataEntity(Parcel in) {
        this.gold_num = in.readString();
        this.convertible_money = in.readString();
        this.is_sign = in.readInt();
        this.sign_gold = in.readString();
        this.sign_notice = in.readInt();
    }

    public static final Creator<SignDataEntity> CREATOR = new Creator<SignDataEntity>() {
        @Override
        public SignDataEntity createFromParcel(Parcel source) {
            return new SignDataEntity(source);
        }

        @Override
        public SignDataEntity[] newArray(int size) {
            return new SignDataEntity[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor. Unset ints are written as 0 and unset
        // strings as null.
        dest.writeString(this.gold_num);
        dest.writeString(this.convertible_money);
        dest.writeInt(this.is_sign);
        dest.writeString(this.sign_gold);
        dest.writeInt(this.sign_notice);
    }
}
