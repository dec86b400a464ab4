/*
 * Holds one uploaded attachment's addresses, MIME type, pixel size and file details, and lets it
 * travel between Android components inside a Parcel. writeToParcel and the protected Parcel
 * constructor form a pair that must list the same fields in the same order, with thumbs written
 * last as a string list. The framework calls CREATOR to rebuild an instance from that Parcel. Most
 * fields are public and also have accessors, so callers may set them either way.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/** An uploaded picture or video of a post or comment, as the server lists it. */
public class AttachmentEntity implements Parcelable {

    public String url;
    public String thumb;
    /** The picture's thumbnail addresses from the smallest up, tried in that order. */
    public java.util.List<String> thumbs;
    public String large;
    public String mime;
    public int width;
    public int height;
    /**
     * length, file_name and name are private and reachable only through their getters and setters,
     * unlike the public fields around them.
     */
    private String length;
    private String file_name;
    private String name;
    /**
     * image_id has no accessor and is read and written directly; it still crosses the Parcel like
     * the other fields.
     */
    public String image_id;

    public AttachmentEntity() {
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

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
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

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.thumb);
        dest.writeString(this.large);
        dest.writeString(this.mime);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.length);
        dest.writeString(this.file_name);
        dest.writeString(this.name);
        dest.writeString(this.image_id);
        dest.writeStringList(this.thumbs);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. width and height are ints in the middle, so
     * a shift there would misread every string after them.
     */
    protected AttachmentEntity(Parcel in) {
        this.url = in.readString();
        this.thumb = in.readString();
        this.large = in.readString();
        this.mime = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.length = in.readString();
        this.file_name = in.readString();
        this.name = in.readString();
        this.image_id = in.readString();
        this.thumbs = in.createStringArrayList();
    }

    public static final Creator<AttachmentEntity> CREATOR = new Creator<AttachmentEntity>() {
        @Override
        public AttachmentEntity createFromParcel(Parcel source) {
            return new AttachmentEntity(source);
        }

        @Override
        public AttachmentEntity[] newArray(int size) {
            return new AttachmentEntity[size];
        }
    };
}
