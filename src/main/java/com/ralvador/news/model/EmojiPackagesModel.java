/*
 * Describes one emoji package by id, name, icon, zip address, scenario, type, version, emoji
 * count, note, retry count and sort order, and moves it across a Parcel. writeToParcel and the
 * protected constructor list the same eleven fields in the same order, with version as a long. The
 * emoji list data is not part of the Parcel, so a copy rebuilt from one has data null and must be
 * filled again.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** An emoji package: its zip to download, where it shows (scenario) and its version. */
public class EmojiPackagesModel implements Parcelable {

    public int id;
    public String name;
    public String icon;
    public String pkg;
    public int scenario;
    public int type;
    /**
     * version is a long, written with writeLong and read with readLong; an int read in its place
     * would shift everything after it.
     */
    public long version;
    public int ecount;
    public String note;
    /**
     * retry and sort are plain ints with no bounds checked here.
     */
    public int retry;
    public int sort;
    /** The emoji of the package, filled from the local emoji table. */
    public List<EmojiModel> data;

    public EmojiPackagesModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public int getScenario() {
        return scenario;
    }

    public void setScenario(int scenario) {
        this.scenario = scenario;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public int getEcount() {
        return ecount;
    }

    public void setEcount(int ecount) {
        this.ecount = ecount;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getRetry() {
        return retry;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.pkg);
        dest.writeInt(this.scenario);
        dest.writeInt(this.type);
        dest.writeLong(this.version);
        dest.writeInt(this.ecount);
        dest.writeString(this.note);
        dest.writeInt(this.retry);
        dest.writeInt(this.sort);
    }

    /**
     * Reads the same eleven values in the order they were written; data stays null.
     */
    protected EmojiPackagesModel(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.icon = in.readString();
        this.pkg = in.readString();
        this.scenario = in.readInt();
        this.type = in.readInt();
        this.version = in.readLong();
        this.ecount = in.readInt();
        this.note = in.readString();
        this.retry = in.readInt();
        this.sort = in.readInt();
    }

    /**
     * The framework uses this to rebuild packages; newArray only allocates, leaving each element
     * null.
     */
    public static final Creator<EmojiPackagesModel> CREATOR = new Creator<EmojiPackagesModel>() {
        @Override
        public EmojiPackagesModel createFromParcel(Parcel source) {
            return new EmojiPackagesModel(source);
        }

        @Override
        public EmojiPackagesModel[] newArray(int size) {
            return new EmojiPackagesModel[size];
        }
    };
}
