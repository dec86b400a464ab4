/*
 * Holds four optional strings (title, color, logo, scheme) with plain accessors, and can move
 * between Android components either as a Parcelable or through Java serialization. The Parcel path
 * writes and reads the fields in one fixed order, so writeToParcel and the Parcel constructor must
 * stay in step.
 */
package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/** A match event of a team (goal, card ...) or the archive entry. */
public class PersonEntity implements Parcelable, Serializable {

    private String title;
    private String color;
    private String logo;
    /** The link a match row's archive entry opens. */
    private String scheme;

    public PersonEntity() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.color);
        dest.writeString(this.logo);
        dest.writeString(this.scheme);
    }

    protected PersonEntity(Parcel in) {
        this.title = in.readString();
        this.color = in.readString();
        this.logo = in.readString();
        this.scheme = in.readString();
    }

    public static final Creator<PersonEntity> CREATOR = new Creator<PersonEntity>() {
        @Override
        public PersonEntity createFromParcel(Parcel source) {
            return new PersonEntity(source);
        }

        @Override
        public PersonEntity[] newArray(int size) {
            return new PersonEntity[size];
        }
    };
}
