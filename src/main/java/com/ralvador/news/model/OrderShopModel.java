/*
 * Represents one order line: a count, price strings, a nested OrderShopInfo, and refund and
 * comment status strings. It is parcelled so it can travel inside OrderModel's typed list.
 * writeToParcel and the protected Parcel constructor walk the nine fields in one shared order.
 * CREATOR is what OrderModel passes to createTypedArrayList to rebuild each line. Accessors store
 * values without checks, and the nested ItemInfoEntity sits outside the parcel format.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderShopModel implements Parcelable {
    private int item_count;
    private String price;
    private String pay_price;
    /**
     * Written with writeParcelable, so OrderShopInfo must itself be Parcelable; null round-trips
     * as null.
     */
    private OrderShopInfo item_info;
    private String unit_price;
    private String refund_status;
    private String refund_status_des;
    private String comment_status;
    private String comment_status_des;

    public String getComment_status_des() {
        return comment_status_des;
    }

    public void setComment_status_des(String comment_status_des) {
        this.comment_status_des = comment_status_des;
    }

    public String getRefund_status_des() {
        return refund_status_des;
    }

    public void setRefund_status_des(String refund_status_des) {
        this.refund_status_des = refund_status_des;
    }

    public void setItem_count(int item_count) {
        this.item_count = item_count;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public void setItem_info(OrderShopInfo item_info) {
        this.item_info = item_info;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public int getItem_count() {
        return item_count;
    }

    public String getPrice() {
        return price;
    }

    public String getPay_price() {
        return pay_price;
    }

    public OrderShopInfo getItem_info() {
        return item_info;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setRefund_status(String refund_status) {
        this.refund_status = refund_status;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public void setComment_status(String comment_status) {
        this.comment_status = comment_status;
    }

    public String getComment_status() {
        return comment_status;
    }

    public OrderShopModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order defines the format the Parcel constructor reads, and both must change
        // together.
        dest.writeInt(this.item_count);
        dest.writeString(this.price);
        dest.writeString(this.pay_price);
        // Flags 0 are passed to the nested write instead of the incoming flags.
        dest.writeParcelable(this.item_info, 0);
        dest.writeString(this.unit_price);
        dest.writeString(this.refund_status);
        dest.writeString(this.refund_status_des);
        dest.writeString(this.comment_status);
        dest.writeString(this.comment_status_des);
    }

    /**
     * Reads back in the exact write order; reading a string where an int was written would
     * misalign every later field.
     */
    protected OrderShopModel(Parcel in) {
        this.item_count = in.readInt();
        this.price = in.readString();
        this.pay_price = in.readString();
        // OrderShopInfo's class loader lets the nested object's class be resolved.
        this.item_info = in.readParcelable(OrderShopInfo.class.getClassLoader());
        this.unit_price = in.readString();
        this.refund_status = in.readString();
        this.refund_status_des = in.readString();
        this.comment_status = in.readString();
        this.comment_status_des = in.readString();
    }

    /**
     * OrderModel also uses this CREATOR to rebuild its order_items, so a change to this class's
     * format changes OrderModel's parcel too.
     */
    public static final Parcelable.Creator<OrderShopModel> CREATOR = new Parcelable.Creator<OrderShopModel>() {
        @Override
        public OrderShopModel createFromParcel(Parcel source) {
            return new OrderShopModel(source);
        }

        @Override
        public OrderShopModel[] newArray(int size) {
            return new OrderShopModel[size];
        }
    };

    /**
     * Holds a single code string and is not Parcelable; item_info uses OrderShopInfo, not this
     * class.
     */
    public static class ItemInfoEntity {
        private String item_code;

        public void setItem_code(String item_code) {
            this.item_code = item_code;
        }

        public String getItem_code() {
            return item_code;
        }
    }
}
