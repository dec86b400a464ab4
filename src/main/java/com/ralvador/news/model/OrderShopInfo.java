/*
 * Describes one goods line of an order: its codes, title, image and a list of key-value
 * properties, passed between components as a Parcelable. The outer object writes its four strings
 * and then hands the property list to Parcel, which writes each PropertyEntity through that
 * entity's own writeToParcel. Reading runs the same steps in the same order and uses
 * PropertyEntity.CREATOR to rebuild each entry.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/** The goods of an order line. */
public class OrderShopInfo implements Parcelable {

    private String item_code;
    private String product_code;
    private String title;
    private String img_url;
    private List<PropertyEntity> property;

    public OrderShopInfo() {
    }

    public String getItem_code() {
        return item_code;
    }

    public void setItem_code(String item_code) {
        this.item_code = item_code;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public List<PropertyEntity> getProperty() {
        return property;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getProperty.
     */
    public void setProperty(List<PropertyEntity> property) {
        this.property = property;
    }

    /**
     * One key-value pair of the goods' property list; it has to be Parcelable on its own because
     * the outer object writes the list with writeTypedList.
     */
    public static class PropertyEntity implements Parcelable {

        private String key;
        private String value;

        public PropertyEntity() {
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.key);
            dest.writeString(this.value);
        }

        protected PropertyEntity(Parcel in) {
            this.key = in.readString();
            this.value = in.readString();
        }

        /**
         * Used by createTypedArrayList in the outer Parcel constructor to build each list entry.
         */
        public static final Creator<PropertyEntity> CREATOR = new Creator<PropertyEntity>() {
            @Override
            public PropertyEntity createFromParcel(Parcel source) {
                return new PropertyEntity(source);
            }

            @Override
            public PropertyEntity[] newArray(int size) {
                return new PropertyEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.item_code);
        dest.writeString(this.product_code);
        dest.writeString(this.title);
        dest.writeString(this.img_url);
        // A null list is written as a length of -1 and comes back as null, while an empty list
        // comes back empty, so readers of getProperty still have to check for null.
        dest.writeTypedList(this.property);
    }

    protected OrderShopInfo(Parcel in) {
        this.item_code = in.readString();
        this.product_code = in.readString();
        this.title = in.readString();
        this.img_url = in.readString();
        // Must stay last to match the write order; it returns a new ArrayList with the entries in
        // their stored order.
        this.property = in.createTypedArrayList(PropertyEntity.CREATOR);
    }

    public static final Creator<OrderShopInfo> CREATOR = new Creator<OrderShopInfo>() {
        @Override
        public OrderShopInfo createFromParcel(Parcel source) {
            return new OrderShopInfo(source);
        }

        @Override
        public OrderShopInfo[] newArray(int size) {
            return new OrderShopInfo[size];
        }
    };
}
