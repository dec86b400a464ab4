/*
 * Holds one picture's links, MIME type, pixel size and byte size, and can be parcelled with its
 * seven fields in a fixed order.
 */
package com.ralvador.news.model.gson.talk;

import android.os.Parcel;
import android.os.Parcelable;

/** A picture of a talk item. */
public class ImageEntity implements Parcelable {

    public String url;
    public String thumb;
    public String mime;
    public int width;
    /**
     * Width and height are ints that stay 0 when unset, so any aspect ratio taken from them needs
     * a zero check before dividing.
     */
    public int height;
    /** The large picture's link and the file size in bytes. */
    public String large;
    /**
     * A long, so sizes above 2147483647 bytes still fit.
     */
    public long size;

    /**
     * Stores the value as given, with no check for negative values.
     */
    public void setSize(long size) {
        this.size = size;
    }

    public ImageEntity() {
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
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        // large and size come after height on the wire; the Parcel constructor reads them in the
        // same place.
        dest.writeString(this.large);
        dest.writeLong(this.size);
    }

    protected ImageEntity(Parcel in) {
        this.url = in.readString();
        this.thumb = in.readString();
        this.mime = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        // large has no getter or setter and is read and written only through the public field.
        this.large = in.readString();
        this.size = in.readLong();
    }

    /**
     * Android finds this field by the exact name CREATOR, so it must stay public static final.
     */
    public static final Creator<ImageEntity> CREATOR = new Creator<ImageEntity>() {
        @Override
        public ImageEntity createFromParcel(Parcel source) {
            return new ImageEntity(source);
        }

        @Override
        public ImageEntity[] newArray(int size) {
            return new ImageEntity[size];
        }
    };
}
