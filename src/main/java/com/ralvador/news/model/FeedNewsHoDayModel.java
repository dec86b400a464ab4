/*
 * Holds a titled list of NewsGsonModel items with its jump title, url and scheme, plus a separate
 * scheme and a position, and passes them between components as a Parcelable. title, the jump
 * values and the list are private with accessors, while scheme and pos are public fields used
 * directly. The parcel holds the five strings, then the list, then pos, and the Parcel constructor
 * reads them back in that order.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvador.news.model.gson.NewsGsonModel;

import java.util.List;

public class FeedNewsHoDayModel implements Parcelable {

    /**
     * Public and without accessors; parcelled right after jump_scheme.
     */
    public String scheme;
    private String title;
    private String jump_title;
    private String jump_url;
    private String jump_scheme;
    private List<NewsGsonModel> list;
    /**
     * Starts at 0 until a caller assigns it.
     */
    public int pos;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setJump_title(String jump_title) {
        this.jump_title = jump_title;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setList(List<NewsGsonModel> list) {
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public String getJump_title() {
        return jump_title;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getJump_scheme() {
        return jump_scheme;
    }

    public void setJump_scheme(String jump_scheme) {
        this.jump_scheme = jump_scheme;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this model.
     */
    public List<NewsGsonModel> getList() {
        return list;
    }


    public FeedNewsHoDayModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.jump_title);
        dest.writeString(this.jump_url);
        dest.writeString(this.jump_scheme);
        dest.writeString(this.scheme);
        // Each NewsGsonModel writes its own contents without a class name, which is why the reader
        // must use NewsGsonModel.CREATOR. A null list stays null.
        dest.writeTypedList(this.list);
        dest.writeInt(this.pos);
    }

    protected FeedNewsHoDayModel(Parcel in) {
        this.title = in.readString();
        this.jump_title = in.readString();
        this.jump_url = in.readString();
        this.jump_scheme = in.readString();
        this.scheme = in.readString();
        this.list = in.createTypedArrayList(NewsGsonModel.CREATOR);
        this.pos = in.readInt();
    }

    public static final Creator<FeedNewsHoDayModel> CREATOR = new Creator<FeedNewsHoDayModel>() {
        @Override
        public FeedNewsHoDayModel createFromParcel(Parcel source) {
            return new FeedNewsHoDayModel(source);
        }

        @Override
        public FeedNewsHoDayModel[] newArray(int size) {
            return new FeedNewsHoDayModel[size];
        }
    };
}
