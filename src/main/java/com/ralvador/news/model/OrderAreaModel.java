/*
 * Holds the three parts of an order address as plain strings, filled through setters or rebuilt
 * from a Parcel, and joins them for display in toString. writeToParcel and the Parcel constructor
 * keep the same order, province then city then district, because a Parcel is read back strictly in
 * the order it was written.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Province, city and district of an order address. */
public class OrderAreaModel implements Parcelable {

    private String province;
    private String city;
    private String district;

    public OrderAreaModel() {
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Joins the parts with no separator, and a null part is appended as the text null, so province
     * A, city B and no district give ABnull.
     */
    @Override
    public String toString() {
        return province + city + district;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
    }

    protected OrderAreaModel(Parcel in) {
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
    }

    public static final Creator<OrderAreaModel> CREATOR = new Creator<OrderAreaModel>() {
        @Override
        public OrderAreaModel createFromParcel(Parcel source) {
            return new OrderAreaModel(source);
        }

        @Override
        public OrderAreaModel[] newArray(int size) {
            return new OrderAreaModel[size];
        }
    };
}
