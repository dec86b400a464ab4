/*
 * Holds a template's name, download address and md5 string, and passes them through a Parcel as
 * three strings in name, url, md5 order.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A page template the app downloads, checked by its md5. */
public class NewsTemplateModel implements Parcelable {

    private String name;
    private String url;
    /**
     * Stored as given. Nothing in this class computes or compares it.
     */
    private String md5;

    public NewsTemplateModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeString(this.md5);
    }

    /**
     * Must read in the same order writeToParcel writes. Any of the three may come back null.
     */
    protected NewsTemplateModel(Parcel in) {
        this.name = in.readString();
        this.url = in.readString();
        this.md5 = in.readString();
    }

    /**
     * Rebuilds a template through the protected constructor. newArray only allocates, leaving each
     * slot null.
     */
    public static final Creator<NewsTemplateModel> CREATOR = new Creator<NewsTemplateModel>() {
        @Override
        public NewsTemplateModel createFromParcel(Parcel source) {
            return new NewsTemplateModel(source);
        }

        @Override
        public NewsTemplateModel[] newArray(int size) {
            return new NewsTemplateModel[size];
        }
    };
}
