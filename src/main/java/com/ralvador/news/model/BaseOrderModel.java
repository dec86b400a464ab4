/*
 * Holds a page of OrderModel entries plus next and tips strings, with accessors and Parcelable
 * support so the page can travel in a Bundle or Intent. writeToParcel emits next, tips, then the
 * list, and the protected constructor reads them back in that exact order.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BaseOrderModel implements Parcelable {
    public String         next;
    public String         tips;
    public List<OrderModel> list;


    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setList(List<OrderModel> list) {
        this.list = list;
    }
    public String getNext() {
        return next;
    }

    public List<OrderModel> getList() {
        return list;
    }

    /**
     * A standalone holder for one order_no string with a getter and setter; it is not part of the
     * Parcel data.
     */
    public static class ListEntity {
        private String order_no;
        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getOrder_no() {
            return order_no;
        }
    }


    public BaseOrderModel() {
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.next);
        dest.writeString(this.tips);
        // writeTypedList writes the list size and then each element, so the matching read must use
        // OrderModel.CREATOR.
        dest.writeTypedList(this.list);
    }

    protected BaseOrderModel(Parcel in) {
        this.next = in.readString();
        this.tips = in.readString();
        // A list written as null is read back as null rather than as an empty list, so callers
        // should check before iterating.
        this.list = in.createTypedArrayList(OrderModel.CREATOR);
    }

    public static final Parcelable.Creator<BaseOrderModel> CREATOR = new Parcelable.Creator<BaseOrderModel>() {
        @Override
        public BaseOrderModel createFromParcel(Parcel source) {
            return new BaseOrderModel(source);
        }

        @Override
        public BaseOrderModel[] newArray(int size) {
            return new BaseOrderModel[size];
        }
    };
}
