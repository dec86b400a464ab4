/*
 * Models a tab of the match page that can hold sub-tabs of the same type, forming a tree that is
 * parceled recursively. writeToParcel writes the tab's strings, then its sub-tabs through
 * writeTypedList, each of which writes its own sub-tabs the same way, and then currentIndex. The
 * Parcel constructor reads in that exact order using TabsModel.CREATOR. mStatus is not written, so
 * a tab rebuilt from a Parcel starts with 0, the closed state.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** A tab of the match detail page. */
public class TabsModel implements Parcelable, TabInfoModel {

    public String title;
    public String type;
    public String url;
    public String tab;
    /** The sub-tabs; the tab shows the title of the one at currentIndex. */
    public List<TabsModel> list;
    public int currentIndex;
    /** 0 while the sub-tab menu is closed (arrow down). */
    public int mStatus;

    public TabsModel() {
    }

    /** A tab of the match page counts nothing down. */
    @Override
    public int getRemainSeconds() {
        return 0;
    }

    /**
     * False for both a null and an empty list, so callers need no separate null check.
     */
    public boolean hasSubTab() {
        return list != null && !list.isEmpty();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeString(this.url);
        dest.writeString(this.tab);
        dest.writeTypedList(this.list);
        dest.writeInt(this.currentIndex);
    }

    protected TabsModel(Parcel in) {
        this.title = in.readString();
        this.type = in.readString();
        this.url = in.readString();
        this.tab = in.readString();
        // Reads the whole sub-tree before currentIndex, because the index was written after the
        // list.
        this.list = in.createTypedArrayList(TabsModel.CREATOR);
        this.currentIndex = in.readInt();
    }

    public static final Creator<TabsModel> CREATOR = new Creator<TabsModel>() {
        @Override
        public TabsModel createFromParcel(Parcel source) {
            return new TabsModel(source);
        }

        @Override
        public TabsModel[] newArray(int size) {
            return new TabsModel[size];
        }
    };
}
