/*
 * Bundles a product or order snapshot as seven strings (title, image URL, product code, item code,
 * price, order id and goods URL) and passes it between Android components as a Parcelable.
 * writeToParcel and the protected constructor walk the seven fields in the same order, so a new
 * field must be added at the same position in both. The no-arg constructor leaves every field null
 * for callers to fill directly.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomServerModel implements Parcelable{
    public  String   title;
    public  String   img_url;
    public  String   product_code;
    public  String   item_code;
    public  String   price;
    public  String   order_id;
    public  String   goods_url;

    public CustomServerModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.img_url);
        dest.writeString(this.product_code);
        dest.writeString(this.item_code);
        dest.writeString(this.price);
        dest.writeString(this.order_id);
        dest.writeString(this.goods_url);
    }

    /**
     * A field that was null before writing comes back as null, since readString returns what
     * writeString stored.
     */
    protected CustomServerModel(Parcel in) {
        this.title = in.readString();
        this.img_url = in.readString();
        this.product_code = in.readString();
        this.item_code = in.readString();
        this.price = in.readString();
        this.order_id = in.readString();
        this.goods_url = in.readString();
    }

    public static final Parcelable.Creator<CustomServerModel> CREATOR = new Parcelable.Creator<CustomServerModel>() {
        @Override
        public CustomServerModel createFromParcel(Parcel source) {
            return new CustomServerModel(source);
        }

        @Override
        public CustomServerModel[] newArray(int size) {
            return new CustomServerModel[size];
        }
    };
}
