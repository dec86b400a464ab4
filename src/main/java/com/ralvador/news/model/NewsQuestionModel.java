/*
 * Holds a question card's id, two titles, thumbnail, scheme and answer count, all as strings, and
 * moves them through a Parcel. The six strings are written and read in one fixed order, which the
 * Parcel constructor must keep matching.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A question card in the news feed. */
public class NewsQuestionModel implements Parcelable {

    private String id;
    private String title;
    private String temp_title;
    private String thumb;
    private String scheme;
    /**
     * Kept as a string rather than a number, so it travels with writeString and can be null.
     */
    private String answer_total;

    public NewsQuestionModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTemp_title() {
        return temp_title;
    }

    public void setTemp_title(String temp_title) {
        this.temp_title = temp_title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getAnswer_total() {
        return answer_total;
    }

    public void setAnswer_total(String answer_total) {
        this.answer_total = answer_total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.temp_title);
        dest.writeString(this.thumb);
        dest.writeString(this.scheme);
        dest.writeString(this.answer_total);
    }

    protected NewsQuestionModel(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.temp_title = in.readString();
        this.thumb = in.readString();
        this.scheme = in.readString();
        this.answer_total = in.readString();
    }

    /**
     * Rebuilds a card through the protected constructor. newArray leaves each slot null.
     */
    public static final Creator<NewsQuestionModel> CREATOR = new Creator<NewsQuestionModel>() {
        @Override
        public NewsQuestionModel createFromParcel(Parcel source) {
            return new NewsQuestionModel(source);
        }

        @Override
        public NewsQuestionModel[] newArray(int size) {
            return new NewsQuestionModel[size];
        }
    };
}
