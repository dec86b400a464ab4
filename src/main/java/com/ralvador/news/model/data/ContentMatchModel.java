/*
 * Holds one block of match content (a name, a list of DataModel rows, LabelMatchModel
 * descriptions, top and end strings, a header array and a display string) and passes it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, because a parcel carries no field names. isVilid reports whether there
 * are any rows to show.
 */
package com.ralvador.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ContentMatchModel implements Parcelable {
    public String name;
    public List<DataModel> data;
    public List<LabelMatchModel> desc;//描述
    public String top;
    public String end;
    public String[] header;
    public String display;

    /**
     * True only when data is non-null and holds at least one element; an empty list counts the
     * same as null.
     */
    public boolean isVilid() {
        return (data != null && !data.isEmpty());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeTypedList(data);
        dest.writeTypedList(desc);
        dest.writeString(this.top);
        dest.writeString(this.end);
        dest.writeStringArray(this.header);
        dest.writeString(this.display);
    }

    public ContentMatchModel() {
    }

    protected ContentMatchModel(Parcel in) {
        this.name = in.readString();
        this.data = in.createTypedArrayList(DataModel.CREATOR);
        this.desc = in.createTypedArrayList(LabelMatchModel.CREATOR);
        this.top = in.readString();
        this.end = in.readString();
        this.header = in.createStringArray();
        this.display = in.readString();
    }

    public static final Parcelable.Creator<ContentMatchModel> CREATOR = new Parcelable.Creator<ContentMatchModel>() {
        @Override
        public ContentMatchModel createFromParcel(Parcel source) {
            return new ContentMatchModel(source);
        }

        @Override
        public ContentMatchModel[] newArray(int size) {
            return new ContentMatchModel[size];
        }
    };
}
