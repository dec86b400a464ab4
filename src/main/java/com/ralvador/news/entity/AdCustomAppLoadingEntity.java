/*
 * A Parcelable record that nests instances of its own type: `data` holds one and `image` holds a
 * list, so a single class carries both the outer fields (code, data) and the per-image fields
 * (pic, w, h). writeToParcel writes the six fields in a fixed order. Both readFromParcel and the
 * Parcel constructor, which CREATOR uses, read them back in that same order. Changing the order in
 * one place without the others shifts every later field.
 */
package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AdCustomAppLoadingEntity implements Parcelable {

    public int code;
    public AdCustomAppLoadingEntity data;
    public List<AdCustomAppLoadingEntity> image;
    public String pic;
    public int w;
    public int h;

    /**
     * Refills an existing instance in the same order as the constructor, so it must be kept in
     * step with writeToParcel as well.
     */
    public void readFromParcel(Parcel source) {
        this.code = source.readInt();
        this.data = source.readParcelable(AdCustomAppLoadingEntity.class.getClassLoader());
        this.image = source.createTypedArrayList(AdCustomAppLoadingEntity.CREATOR);
        this.pic = source.readString();
        this.w = source.readInt();
        this.h = source.readInt();
    }

    public AdCustomAppLoadingEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeParcelable(this.data, flags);
        // writeTypedList writes a count, or -1 for a null list, and createTypedArrayList returns
        // null for -1, so a null `image` round-trips as null.
        dest.writeTypedList(image);
        dest.writeString(this.pic);
        dest.writeInt(this.w);
        dest.writeInt(this.h);
    }


    protected AdCustomAppLoadingEntity(Parcel in) {
        this.code = in.readInt();
        this.data = in.readParcelable(AdCustomAppLoadingEntity.class.getClassLoader());
        this.image = in.createTypedArrayList(AdCustomAppLoadingEntity.CREATOR);
        this.pic = in.readString();
        this.w = in.readInt();
        this.h = in.readInt();
    }

    public static final Parcelable.Creator<AdCustomAppLoadingEntity> CREATOR = new Parcelable.Creator<AdCustomAppLoadingEntity>() {
        @Override
        public AdCustomAppLoadingEntity createFromParcel(Parcel source) {
            return new AdCustomAppLoadingEntity(source);
        }

        @Override
        public AdCustomAppLoadingEntity[] newArray(int size) {
            return new AdCustomAppLoadingEntity[size];
        }
    };
}
