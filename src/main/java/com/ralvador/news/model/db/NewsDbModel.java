/*
 * Extends the NewsGsonModel news item with type, max, min, prev, next, superLabel and timestamp,
 * exposes those through getters and setters, and makes the whole object Parcelable. writeToParcel
 * writes these seven fields first and then the inherited ones, from id through label_color. The
 * private Parcel constructor reads them back in the same order. The constructor reads the
 * inherited fields itself instead of calling a parent Parcel constructor, so a field added to
 * NewsGsonModel travels through a parcel only once it is added to both lists here.
 */
package com.ralvador.news.model.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvador.news.model.gson.NewsGsonModel;

public class NewsDbModel extends NewsGsonModel implements Parcelable {
    public int type;
    public long max;
    public long min;
    public String prev;
    public String next;
    public String superLabel;
    public long timestamp;

    public NewsDbModel() {
    }

    /**
     * Private, so parcels are turned back into objects only through CREATOR. Each read must line
     * up with the write at the same position in writeToParcel, or every later field receives
     * shifted data.
     */
    private NewsDbModel(Parcel in) {
        this.type = in.readInt();
        this.max = in.readLong();
        this.min = in.readLong();
        this.prev = in.readString();
        this.next = in.readString();
        this.superLabel = in.readString();
        this.timestamp = in.readLong();
        this.id = in.readString();
        this.comments_total = in.readString();
        // redirect travels as one byte: any non-zero value reads as true, matching the 1 or 0
        // written in writeToParcel.
        this.redirect = in.readByte() != 0;
        this.description = in.readString();
        this.share = in.readString();
        this.thumb = in.readString();
        this.published_at = in.readString();
        this.channel = in.readString();
        this.api = in.readString();
        this.label = in.readString();
        this.title = in.readString();
        this.label_color = in.readString();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getMax() {
        return max;
    }

    public void setMax(long max) {
        this.max = max;
    }

    public long getMin() {
        return min;
    }

    public void setMin(long min) {
        this.min = min;
    }

    public String getPrev() {
        return prev;
    }

    public void setPrev(String prev) {
        this.prev = prev;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getSuperLabel() {
        return superLabel;
    }

    public void setSuperLabel(String superLabel) {
        this.superLabel = superLabel;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeLong(this.max);
        dest.writeLong(this.min);
        dest.writeString(this.prev);
        dest.writeString(this.next);
        dest.writeString(this.superLabel);
        // The fields declared in NewsGsonModel follow from here, in the order the constructor
        // reads them.
        dest.writeLong(this.timestamp);
        dest.writeString(this.id);
        dest.writeString(this.comments_total);
        dest.writeByte(this.redirect ? (byte) 1 : (byte) 0);
        dest.writeString(this.description);
        dest.writeString(this.share);
        dest.writeString(this.thumb);
        dest.writeString(this.published_at);
        dest.writeString(this.channel);
        dest.writeString(this.api);
        dest.writeString(this.label);
        dest.writeString(this.title);
        dest.writeString(this.label_color);
    }

    public static final Creator<NewsDbModel> CREATOR = new Creator<NewsDbModel>() {
        @Override
        public NewsDbModel createFromParcel(Parcel source) {
            return new NewsDbModel(source);
        }

        @Override
        public NewsDbModel[] newArray(int size) {
            return new NewsDbModel[size];
        }
    };
}
