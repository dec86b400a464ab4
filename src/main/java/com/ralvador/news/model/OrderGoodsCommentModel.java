/*
 * Carries one ordered goods item and the buyer's comment text between screens as a Parcelable,
 * with public fields read or filled directly. The five strings are written and read in the same
 * order, item_code, title, img_url, order_no, comment, and any new field must go at the same place
 * in both writeToParcel and the Parcel constructor.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A goods of an order waiting for or holding the buyer's comment. */
public class OrderGoodsCommentModel implements Parcelable {

    public String item_code;
    public String title;
    public String img_url;
    public String order_no;
    public String comment;

    public OrderGoodsCommentModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.item_code);
        dest.writeString(this.title);
        dest.writeString(this.img_url);
        dest.writeString(this.order_no);
        dest.writeString(this.comment);
    }

    protected OrderGoodsCommentModel(Parcel in) {
        this.item_code = in.readString();
        this.title = in.readString();
        this.img_url = in.readString();
        this.order_no = in.readString();
        this.comment = in.readString();
    }

    /**
     * Android looks this field up by name to rebuild instances from a Parcel.
     */
    public static final Creator<OrderGoodsCommentModel> CREATOR = new Creator<OrderGoodsCommentModel>() {
        @Override
        public OrderGoodsCommentModel createFromParcel(Parcel source) {
            return new OrderGoodsCommentModel(source);
        }

        @Override
        public OrderGoodsCommentModel[] newArray(int size) {
            return new OrderGoodsCommentModel[size];
        }
    };
}
