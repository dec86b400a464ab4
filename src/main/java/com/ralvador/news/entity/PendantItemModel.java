/*
 * A display item with size, title, link, type, level and status data, passed between Android
 * components as a Parcel. The write and read methods list the fields in one shared order that is
 * not the declaration order.
 */
package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PendantItemModel implements Parcelable {
    public int height;
    public int width;
    public String title;
    public String url;
    public String scheme;
    public String type;

    public int level;

    //五星用户等级标志
    public String hometeam_level_image;

    //标签的类型
    public String from;

    public int status; //状态
    public String status_image_url;


    public PendantItemModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        // level sits third in the parcel, before every string, and the constructor reads it third
        // as well; the order in these two methods, not the order of the field declarations,
        // defines the layout.
        dest.writeInt(level);
        dest.writeString(this.scheme);
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeString(this.url);
        dest.writeString(this.hometeam_level_image);

        // The last three values follow the first eight; any new field has to be added at the same
        // position in both methods.
        dest.writeString(from);
        dest.writeInt(status);
        dest.writeString(status_image_url);
    }

    protected PendantItemModel(Parcel in) {
        this.height = in.readInt();
        this.width = in.readInt();
        this.level = in.readInt();
        this.scheme = in.readString();
        this.title = in.readString();
        this.type = in.readString();
        this.url = in.readString();
        this.hometeam_level_image = in.readString();

        this.from = in.readString();
        this.status = in.readInt();
        this.status_image_url = in.readString();
    }

    public static final Parcelable.Creator<PendantItemModel> CREATOR = new Parcelable.Creator<PendantItemModel>() {
        @Override
        public PendantItemModel createFromParcel(Parcel source) {
            return new PendantItemModel(source);
        }

        @Override
        public PendantItemModel[] newArray(int size) {
            return new PendantItemModel[size];
        }
    };
}
