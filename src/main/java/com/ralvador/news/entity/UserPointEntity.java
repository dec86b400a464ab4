/*
 * Wraps a points payload so it can pass between Android components as a Parcel. The outer
 * UserPointEntity holds a single PointEntity, which carries the dqd_point string and a list of
 * GiftEntity. The outer writeToParcel nests the inner object with writeParcelable. The inner
 * object writes its string and then its list, and each constructor reads back in that same order.
 */
package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserPointEntity implements Parcelable {

    private PointEntity data;

    public PointEntity getData() {
        return data;
    }

    public void setData(PointEntity data) {
        this.data = data;
    }

    /**
     * Writes dqd_point first and then video_point, and its Parcel constructor must read them in
     * that same order.
     */
    public static class PointEntity implements Parcelable {
        private String dqd_point;
        private List<GiftEntity> video_point;

        public List<GiftEntity> getVideo_point() {
            return video_point;
        }

        public void setVideo_point(List<GiftEntity> video_point) {
            this.video_point = video_point;
        }

        public String getDqd_point() {
            return dqd_point;
        }

        public void setDqd_point(String dqd_point) {
            this.dqd_point = dqd_point;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.dqd_point);
            // A null list is written as a marker and read back as null by createTypedArrayList
            // rather than as an empty list. Otherwise the elements come back as new objects built
            // through GiftEntity.CREATOR.
            dest.writeTypedList(this.video_point);
        }

        public PointEntity() {
        }

        protected PointEntity(Parcel in) {
            this.dqd_point = in.readString();
            this.video_point = in.createTypedArrayList(GiftEntity.CREATOR);
        }

        public static final Parcelable.Creator<PointEntity> CREATOR = new Parcelable.Creator<PointEntity>() {
            @Override
            public PointEntity createFromParcel(Parcel source) {
                return new PointEntity(source);
            }

            @Override
            public PointEntity[] newArray(int size) {
                return new PointEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null data value is written as null and read back as null.
        dest.writeParcelable(this.data, flags);
    }

    public UserPointEntity() {
    }

    protected UserPointEntity(Parcel in) {
        // The PointEntity class loader lets the class name stored in the stream resolve to the
        // inner type.
        this.data = in.readParcelable(PointEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<UserPointEntity> CREATOR = new Parcelable.Creator<UserPointEntity>() {
        @Override
        public UserPointEntity createFromParcel(Parcel source) {
            return new UserPointEntity(source);
        }

        @Override
        public UserPointEntity[] newArray(int size) {
            return new UserPointEntity[size];
        }
    };
}
