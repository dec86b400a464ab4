/*
 * Wraps one page of OrderGoodsCommentModel items, plus total and next strings, and carries them
 * across Android Parcels. writeToParcel and the Parcel constructor must handle the fields in the
 * same order: list, then total, then next.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BaseOrderConmentListModel implements Parcelable{
    public List<OrderGoodsCommentModel> list;
    public String total;
    public String next;

    /**
     * Leaves every field null, for code that fills the public fields directly.
     */
    public BaseOrderConmentListModel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
        dest.writeString(this.total);
        dest.writeString(this.next);
    }

    protected BaseOrderConmentListModel(Parcel in) {
        // Rebuilds the list through the element type's CREATOR. A list written as null comes back
        // as null, not empty, and reads must follow the write order or the strings land in the
        // wrong fields.
        this.list = in.createTypedArrayList(OrderGoodsCommentModel.CREATOR);
        this.total = in.readString();
        this.next = in.readString();
    }

    public static final Parcelable.Creator<BaseOrderConmentListModel> CREATOR = new Parcelable.Creator<BaseOrderConmentListModel>() {
        @Override
        public BaseOrderConmentListModel createFromParcel(Parcel source) {
            return new BaseOrderConmentListModel(source);
        }

        @Override
        public BaseOrderConmentListModel[] newArray(int size) {
            return new BaseOrderConmentListModel[size];
        }
    };
}
