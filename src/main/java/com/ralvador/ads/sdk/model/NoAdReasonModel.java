/*
 * Parcelable bean for one reason shown when no ad is offered. It holds five private strings (type,
 * image_url, android_scheme, scheme and text) behind getters and setters. writeToParcel and the
 * Parcel constructor move the five fields in declaration order, which must stay identical on both
 * sides. toString is for logging only and does not print scheme.
 */
package com.ralvador.ads.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NoAdReasonModel implements Parcelable {
    /**
     * All five fields start null and are filled only by setters or by the parcel constructor.
     */
    private String type;
    private String image_url;
    private String android_scheme;
    private String scheme;
    private String text;

    public NoAdReasonModel(){
    }

    @Override
    public String toString() {
        return "NoAdReasonModel{" +
                "type='" + type + '\'' +
                ", image_url='" + image_url + '\'' +
                ", scheme='" + android_scheme + '\'' +
                ", text='" + text + '\'' +
                '}';
    }

    public String getAndroid_scheme() {
        return android_scheme;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getScheme() {
        return scheme;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public void setAndroid_scheme(String android_scheme) {
        this.android_scheme = android_scheme;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    protected NoAdReasonModel(Parcel in) {
        // The read order is type, image_url, android_scheme, scheme, text, matching writeToParcel.
        // Swapping the two scheme fields would compile but mix up their values.
        this.type = in.readString();
        this.image_url = in.readString();
        this.android_scheme = in.readString();
        this.scheme = in.readString();
        this.text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as null and read back as null, so getters may return null after
        // a round trip.
        dest.writeString(this.type);
        dest.writeString(this.image_url);
        dest.writeString(this.android_scheme);
        dest.writeString(this.scheme);
        dest.writeString(this.text);
    }

    public static final Parcelable.Creator<NoAdReasonModel> CREATOR = new Parcelable.Creator<NoAdReasonModel>() {
        @Override
        public NoAdReasonModel createFromParcel(Parcel source) {
            return new NoAdReasonModel(source);
        }

        @Override
        public NoAdReasonModel[] newArray(int size) {
            return new NoAdReasonModel[size];
        }
    };
}
