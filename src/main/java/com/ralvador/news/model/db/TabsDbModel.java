/*
 * Stores a tab for the news screen: the TabsGsonModel fields plus a sort index, nested
 * second-level tabs, the selected id, and display options such as feed_style and auto_play_video.
 * It is both Parcelable and Serializable. In the parcel format, the parent's fields come first,
 * written by super.writeToParcel and read by super(in). This class's fields follow in one fixed
 * order that the writer and reader share.
 */
package com.ralvador.news.model.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvador.news.model.gson.TabsGsonModel;

import java.io.Serializable;

public class TabsDbModel  extends TabsGsonModel implements Parcelable, Serializable {
    public int index;//排序
    /** The tab's second-level tabs and the id of the one it shows. */
    public java.util.List<TabsDbModel> tab_list;
    public int selected_id;
    /** "fixed": the second-level tabs stand in a bar over the page (NewsAdapter pads the page for it). */
    public String tab_list_type;

    public TabsDbModel() {
    }

    /**
     * Copies the listed fields from a parsed TabsGsonModel and stores the given sort position.
     * tab_list, selected_id, tab_list_type, feed_style and the two flags stay at their defaults
     * and must be filled in separately.
     */
    public TabsDbModel(TabsGsonModel gsonModel, int index) {
        this.api = gsonModel.api;
        this.id = gsonModel.id;
        this.sub_id = gsonModel.sub_id;
        this.label = gsonModel.label;
        this.recommend = gsonModel.recommend;
        this.index = index;
        this.type = gsonModel.type;
        this.active = gsonModel.active;
        this.tabs = gsonModel.tabs;
        this.side_icon = gsonModel.side_icon;
        this.side_icon_pos = gsonModel.side_icon_pos;
        this.notice_time = gsonModel.notice_time;
        this.side_icon_width = gsonModel.side_icon_width;
        this.side_icon_height = gsonModel.side_icon_height;
        this.index_match_url = gsonModel.index_match_url;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** The list's look: "waterfall" two columns, anything else one. */
    public String feed_style;
    /** The community page shows the button that switches this tab's look. */
    public boolean shows_feed_style_toggle;
    /** The list's videos start by themselves. */
    public boolean auto_play_video;

    public boolean showWaterfallStyle() {
        // Calling equals on the literal keeps this null-safe: a null or any other feed_style gives
        // false, so the list uses one column.
        return "waterfall".equals(feed_style);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.index);
        dest.writeTypedList(this.tab_list);
        dest.writeInt(this.selected_id);
        dest.writeString(this.feed_style);
        dest.writeByte(this.shows_feed_style_toggle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.auto_play_video ? (byte) 1 : (byte) 0);
        dest.writeString(this.tab_list_type);
    }

    protected TabsDbModel(Parcel in) {
        super(in);
        this.index = in.readInt();
        // Each nested tab is rebuilt through this same CREATOR, so a tab's second-level tabs may
        // carry their own tab_list in turn.
        this.tab_list = in.createTypedArrayList(TabsDbModel.CREATOR);
        this.selected_id = in.readInt();
        this.feed_style = in.readString();
        this.shows_feed_style_toggle = in.readByte() != 0;
        this.auto_play_video = in.readByte() != 0;
        this.tab_list_type = in.readString();
    }

    public static final Creator<TabsDbModel> CREATOR = new Creator<TabsDbModel>() {
        @Override
        public TabsDbModel createFromParcel(Parcel source) {
            return new TabsDbModel(source);
        }

        @Override
        public TabsDbModel[] newArray(int size) {
            return new TabsDbModel[size];
        }
    };
}
