/*
 * A response for the custom-ad list: `data` holds another instance of this class, so the item list
 * can sit one level down, reached as getData().getList(). The outer parcel is the nested object
 * followed by the typed item list, and UserCenterCustomData parcels its five strings in a fixed
 * order.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * des:自定义广告 列表接口
 */
public class UserCenterCustomAdModel extends BaseResponse {
    /**
     * Same type as the enclosing class; writeParcelable recurses into it, and it is read back with
     * this class's loader.
     */
    public UserCenterCustomAdModel data;
    public List<UserCenterCustomData> list;

    public UserCenterCustomAdModel() {
    }

    public UserCenterCustomAdModel getData() {
        return data;
    }

    public List<UserCenterCustomData> getList() {
        return list;
    }

    public void setData(UserCenterCustomAdModel data) {
        this.data = data;
    }

    public void setList(List<UserCenterCustomData> list) {
        this.list = list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, flags);
        // The count comes first (-1 for null), so createTypedArrayList in the constructor returns
        // null for a null list.
        dest.writeTypedList(this.list);
    }

    protected UserCenterCustomAdModel(Parcel in) {
        this.data = in.readParcelable(UserCenterCustomAdModel.class.getClassLoader());
        // Must use UserCenterCustomData.CREATOR, which matches the writeTypedList call that wrote
        // the items.
        this.list = in.createTypedArrayList(UserCenterCustomData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UserCenterCustomAdModel> CREATOR = new Parcelable.Creator<UserCenterCustomAdModel>() {
        @Override
        public UserCenterCustomAdModel createFromParcel(Parcel source) {
            return new UserCenterCustomAdModel(source);
        }

        @Override
        public UserCenterCustomAdModel[] newArray(int size) {
            return new UserCenterCustomAdModel[size];
        }
    };

    /**
     * One selectable background in the grid. The fragment sends its url and id to the host
     * listener when the item is tapped.
     */
    public static class UserCenterCustomData implements Parcelable{
        public String id;
        public String publish_id;
        public String collection_name;
        public String name;
        /**
         * When empty or null, the grid cell shows a bundled drawable chosen from the user id
         * instead.
         */
        public String url;
        /**
         * Not part of the parcel: writeToParcel and the Parcel constructor handle only the five
         * strings.
         */
        public boolean selected;

        public UserCenterCustomData() {
        }

        public String getCollection_name() {
            return collection_name;
        }

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public void setCollection_name(String collection_name) {
            this.collection_name = collection_name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Five strings in the order id, publish_id, collection_name, name, url; the Parcel
            // constructor must read them in this same order.
            dest.writeString(this.id);
            dest.writeString(this.publish_id);
            dest.writeString(this.collection_name);
            dest.writeString(this.name);
            dest.writeString(this.url);
        }

        protected UserCenterCustomData(Parcel in) {
            this.id = in.readString();
            this.publish_id = in.readString();
            this.collection_name = in.readString();
            this.name = in.readString();
            this.url = in.readString();
        }

        public static final Parcelable.Creator<UserCenterCustomData> CREATOR = new Parcelable.Creator<UserCenterCustomData>() {
            @Override
            public UserCenterCustomData createFromParcel(Parcel source) {
                return new UserCenterCustomData(source);
            }

            @Override
            public UserCenterCustomData[] newArray(int size) {
                return new UserCenterCustomData[size];
            }
        };
    }
}
