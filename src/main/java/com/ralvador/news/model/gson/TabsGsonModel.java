/*
 * Describes one menu tab, its side-icon layout and its nested sub tabs, and can be parcelled. Sub
 * tabs are parcelled recursively through the same CREATOR, so a whole tree of tabs round-trips in
 * one call. isUnRead, canOpenMenus and channelType are not written to the Parcel, so a parcelled
 * copy comes back with false, false and 0 for them.
 */
package com.ralvador.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/** A tab of the news, match or data page menus, with its optional side icon and sub tabs. */
public class TabsGsonModel implements Parcelable {

    public String id;
    public String sub_id;
    public String label;
    public String api;
    public boolean recommend;
    public String type;
    /** The tab has news the user has not seen (a dot shows on it). */
    public boolean isUnRead;
    /** The tab's page lets the side menus open. */
    public boolean canOpenMenus;
    public int active;
    /**
     * May be null. writeTypedList then writes a null marker and createTypedArrayList returns null
     * for it, so a leaf tab round-trips with tabs still null.
     */
    public List<TabsGsonModel> tabs;
    public String side_icon;
    public String side_icon_pos;
    public long notice_time;
    /**
     * Width and height are ints and stay 0 when the server omits them.
     */
    public int side_icon_width;
    public int side_icon_height;
    public String index_match_url;
    /** 1 for a channel the channel editor lists among those not in use. */
    public int channelType;

    public TabsGsonModel() {
    }

    public String getId() {
        return id;
    }

    public String getApi() {
        return api;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.sub_id);
        dest.writeString(this.label);
        dest.writeString(this.api);
        // The boolean is stored as byte 1 or 0 and read back as "non-zero means true".
        dest.writeByte(this.recommend ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
        dest.writeInt(this.active);
        // Each sub tab is written in full, its own sub tabs included, before the parent's
        // side_icon, so the reads below must follow that same nesting.
        dest.writeTypedList(this.tabs);
        dest.writeString(this.side_icon);
        dest.writeString(this.side_icon_pos);
        dest.writeLong(this.notice_time);
        dest.writeInt(this.side_icon_width);
        dest.writeInt(this.side_icon_height);
        dest.writeString(this.index_match_url);
    }

    protected TabsGsonModel(Parcel in) {
        this.id = in.readString();
        this.sub_id = in.readString();
        this.label = in.readString();
        this.api = in.readString();
        this.recommend = in.readByte() != 0;
        this.type = in.readString();
        this.active = in.readInt();
        // Each child is rebuilt by this same constructor before the parent reads side_icon. Depth
        // is bounded only by the data.
        this.tabs = in.createTypedArrayList(TabsGsonModel.CREATOR);
        this.side_icon = in.readString();
        this.side_icon_pos = in.readString();
        this.notice_time = in.readLong();
        this.side_icon_width = in.readInt();
        this.side_icon_height = in.readInt();
        this.index_match_url = in.readString();
    }

    public static final Creator<TabsGsonModel> CREATOR = new Creator<TabsGsonModel>() {
        @Override
        public TabsGsonModel createFromParcel(Parcel source) {
            return new TabsGsonModel(source);
        }

        @Override
        public TabsGsonModel[] newArray(int size) {
            return new TabsGsonModel[size];
        }
    };
}
