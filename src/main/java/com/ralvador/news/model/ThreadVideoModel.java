/*
 * Describes one video of a circle thread: its id, address, cover image, length text and pixel
 * size, plus a playing flag kept in memory for the screen's play state. Parceling writes the four
 * strings and then width and height, and the Parcel constructor reads them back in the same order.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A video of a circle thread. */
public class ThreadVideoModel implements Parcelable {

    private String id;
    private String url;
    private String thumb;
    /**
     * Kept as text, and nothing in this class parses it.
     */
    private String length;
    private int width;
    private int height;
    /**
     * Not written to the Parcel, so a copy rebuilt from one always starts with playing false.
     */
    private boolean playing;

    public ThreadVideoModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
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

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.url);
        dest.writeString(this.thumb);
        dest.writeString(this.length);
        // Width and height follow the strings as ints, and a size that was never set travels as 0
        // on both sides.
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    protected ThreadVideoModel(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
        this.thumb = in.readString();
        this.length = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    /**
     * Android finds this field by name to rebuild the video from a Parcel or to size an array of
     * them.
     */
    public static final Creator<ThreadVideoModel> CREATOR = new Creator<ThreadVideoModel>() {
        @Override
        public ThreadVideoModel createFromParcel(Parcel source) {
            return new ThreadVideoModel(source);
        }

        @Override
        public ThreadVideoModel[] newArray(int size) {
            return new ThreadVideoModel[size];
        }
    };
}
