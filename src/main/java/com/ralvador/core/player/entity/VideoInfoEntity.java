package com.ralvador.core.player.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Play state a feed item carries for the inline player. Subclasses write this part first and read
 * it first (super(in)), then their own fields.
 */
public class VideoInfoEntity implements Parcelable {

    public VideoInfoEntity() {
    }

    protected VideoInfoEntity(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<VideoInfoEntity> CREATOR = new Creator<VideoInfoEntity>() {
        @Override
        public VideoInfoEntity createFromParcel(Parcel source) {
            return new VideoInfoEntity(source);
        }

        @Override
        public VideoInfoEntity[] newArray(int size) {
            return new VideoInfoEntity[size];
        }
    };
}
