/*
 * Holds the data for a launch image (duration, redirect_url, image URLs, ad_id, the strings h and
 * w, scheme, into_type, and the skip and is_ad flags) and passes it between Android components as
 * a Parcel. writeToParcel and the protected Parcel constructor must handle the fields in the same
 * order.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LaunchImageModel implements Parcelable {
    public int duration;
    public String redirect_url;
    public String image_url1;
    public String ad_id;
    public String h, w, img_url, scheme, into_type;
    public boolean skip, is_ad;

    public String getImage_url1() {
        return image_url1;
    }

    public void setImage_url1(String image_url1) {
        this.image_url1 = image_url1;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public LaunchImageModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.duration);
        dest.writeString(this.redirect_url);
        dest.writeString(this.image_url1);
        dest.writeString(this.ad_id);
        dest.writeString(this.h);
        dest.writeString(this.w);
        dest.writeString(this.img_url);
        dest.writeString(this.scheme);
        dest.writeString(this.into_type);
        dest.writeByte(this.skip ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_ad ? (byte) 1 : (byte) 0);
    }

    protected LaunchImageModel(Parcel in) {
        this.duration = in.readInt();
        this.redirect_url = in.readString();
        this.image_url1 = in.readString();
        this.ad_id = in.readString();
        this.h = in.readString();
        this.w = in.readString();
        this.img_url = in.readString();
        this.scheme = in.readString();
        this.into_type = in.readString();
        // Any nonzero byte reads back as true, which matches the 1/0 encoding in writeToParcel.
        this.skip = in.readByte() != 0;
        this.is_ad = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to size arrays of them.
     */
    public static final Creator<LaunchImageModel> CREATOR = new Creator<LaunchImageModel>() {
        @Override
        public LaunchImageModel createFromParcel(Parcel source) {
            return new LaunchImageModel(source);
        }

        @Override
        public LaunchImageModel[] newArray(int size) {
            return new LaunchImageModel[size];
        }
    };
}
