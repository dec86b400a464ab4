/*
 * Describes one entry of a grouped list. An entry holds an integer kind from the ITEM_TYPE_
 * constants, a count and title strings, an optional CoterieModel and GroupPermissionModel, and
 * display hints. It is Parcelable, and writeToParcel and the Parcel constructor share one field
 * order in which permission comes last.
 */
package com.ralvador.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

public class MainGroupUIModel implements Parcelable {
    /**
     * Distinct codes 1 to 8 meant for type. The class itself accepts any int and never validates
     * it.
     */
    public static final int ITEM_TYPE_TITLE = 1;
    public static final int ITEM_TYPE_TITLE_FAV = 2;
    public static final int ITEM_TYPE_TITLE_HOT = 3;
    public static final int ITEM_TYPE_GROUP_DETAIL_FOUR = 4;
    public static final int ITEM_TYPE_GROUP_DETAIL_FIVE = 5;
    public static final int ITEM_TYPE_DIVIDER = 6;
    public static final int ITEM_TYPE_GROUP_SEARCH = 7;
    public static final int ITEM_TYPE_EMPTY_DIVIDER = 8;
    private int type;
    private int groupCount;
    private String titleName;
    private String detail_group_name;
    private CoterieModel model;
    private GroupPermissionModel permission;
    private String showType;
    private String type_icon;
    private int range;

    /**
     * Leaves type at 0, a value no ITEM_TYPE_ constant uses. Callers outside the package and its
     * subclasses build instances through MainGroupUIModel(int).
     */
    protected MainGroupUIModel() {
    }

    /**
     * Reads in writeToParcel's exact order. model and permission are nested Parcelables, each
     * resolved with its own class loader, and either comes back null if null was written.
     */
    protected MainGroupUIModel(Parcel in) {
        this.type = in.readInt();
        this.groupCount = in.readInt();
        this.titleName = in.readString();
        this.detail_group_name = in.readString();
        this.model = in.readParcelable(CoterieModel.class.getClassLoader());
        this.showType = in.readString();
        this.type_icon = in.readString();
        this.range = in.readInt();
        this.permission = in.readParcelable(GroupPermissionModel.class.getClassLoader());
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public String getType_icon() {
        return type_icon;
    }

    public void setType_icon(String type_icon) {
        this.type_icon = type_icon;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Only public constructor. It sets type and leaves every other field at 0 or null, so model
     * and permission stay null until set.
     */
    public MainGroupUIModel(int type) {
        this.type = type;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int count) {
        groupCount = count;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String name) {
        titleName = name;
    }


    public String getDetail_group_name() {
        return detail_group_name;
    }

    public void setDetail_group_name(String detail_group_name) {
        this.detail_group_name = detail_group_name;
    }

    public CoterieModel getModel() {
        return model;
    }

    public void setModel(CoterieModel model) {
        this.model = model;
    }

    public GroupPermissionModel getPermission() {
        return permission;
    }

    public void setPermission(GroupPermissionModel permission) {
        this.permission = permission;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.groupCount);
        dest.writeString(this.titleName);
        dest.writeString(this.detail_group_name);
        dest.writeParcelable(this.model, flags);
        dest.writeString(this.showType);
        dest.writeString(this.type_icon);
        dest.writeInt(this.range);
        // permission is last in both the write and the read, so a new field appended after it on
        // both sides keeps the layouts in step.
        dest.writeParcelable(this.permission, flags);
    }

    public static final Parcelable.Creator<MainGroupUIModel> CREATOR = new Parcelable.Creator<MainGroupUIModel>() {
        @Override
        public MainGroupUIModel createFromParcel(Parcel source) {
            return new MainGroupUIModel(source);
        }

        @Override
        public MainGroupUIModel[] newArray(int size) {
            return new MainGroupUIModel[size];
        }
    };
}
