/*
 * Describes one picture as public fields: links (url, thumb, origSrc, large), a mime string, pixel
 * width and height, and a byte size. Accessors exist for all fields except large and size. It
 * round-trips through a Parcel by writing and reading the eight fields in one fixed order.
 */
package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A picture of a feed item. */
public class PictureEntity implements Parcelable {

    public String url;
    public String thumb;
    public String mime;
    public String origSrc;
    public int width;
    public int height;
    /** The large picture's link and the file size in bytes. */
    public String large;
    /**
     * A long, so sizes beyond Integer.MAX_VALUE bytes still fit; it is written with writeLong and
     * must be read with readLong.
     */
    public long size;

    public PictureEntity() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public String getOrigSrc() {
        return origSrc;
    }

    public void setOrigSrc(String origSrc) {
        this.origSrc = origSrc;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.thumb);
        dest.writeString(this.mime);
        dest.writeString(this.origSrc);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.large);
        dest.writeLong(this.size);
    }

    protected PictureEntity(Parcel in) {
        this.url = in.readString();
        this.thumb = in.readString();
        this.mime = in.readString();
        this.origSrc = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.large = in.readString();
        this.size = in.readLong();
    }

    public static final Creator<PictureEntity> CREATOR = new Creator<PictureEntity>() {
        @Override
        public PictureEntity createFromParcel(Parcel source) {
            return new PictureEntity(source);
        }

        @Override
        public PictureEntity[] newArray(int size) {
            return new PictureEntity[size];
        }
    };
}
