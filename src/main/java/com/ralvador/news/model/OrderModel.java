/*
 * Describes an order: ids, counts, price-named strings, status texts, two flags, a list of
 * OrderShopModel lines and an OrderAdressModel, and moves it through an Android Parcel.
 * writeToParcel emits all 22 fields in one sequence, and the protected Parcel constructor, called
 * from CREATOR, consumes them in the identical sequence. The item list is delegated to
 * OrderShopModel.CREATOR and the address to OrderAdressModel's own parcel code. Accessors store
 * and return values with no checks or copies. The two nested holders each keep a single value and
 * are not part of the parcel format.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderModel implements Parcelable {
    private String order_no;
    private int user_id;
    private int warehouse_id;
    private int item_count;
    private String price;
    private String real_refund_amount;
    private String remark;
    private String created_at;
    private String pay_price;
    private String status_des;
    private String warehouse;
    private boolean is_haitao;
    /**
     * The setter stores this list reference as given. After unparcelling, it is a new list built
     * by createTypedArrayList, or null if null was written.
     */
    private List<OrderShopModel> order_items;
    /**
     * Nested Parcelable written with flags 0; a null address round-trips as null.
     */
    private OrderAdressModel address;
    private String pay_time;
    private int expire_time;
    private String status;
    private String discount;
    private String logistics_cost;
    private String status_des_more;
    private String status_icon;
    private boolean show_logistics;

    public String getReal_refund_amount() {
        return real_refund_amount;
    }

    public void setReal_refund_amount(String real_refund_amount) {
        this.real_refund_amount = real_refund_amount;
    }

    public boolean isShow_logistics() {
        return show_logistics;
    }

    public void setShow_logistics(boolean show_logistics) {
        this.show_logistics = show_logistics;
    }

    public String getStatus_des_more() {
        return status_des_more;
    }

    public void setStatus_des_more(String status_des_more) {
        this.status_des_more = status_des_more;
    }

    public String getStatus_icon() {
        return status_icon;
    }

    public void setStatus_icon(String status_icon) {
        this.status_icon = status_icon;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setWarehouse_id(int warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public void setItem_count(int item_count) {
        this.item_count = item_count;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public void setStatus_des(String status_des) {
        this.status_des = status_des;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public void setIs_haitao(boolean is_haitao) {
        this.is_haitao = is_haitao;
    }

    public void setOrder_items(List<OrderShopModel> order_items) {
        this.order_items = order_items;
    }

    public String getOrder_no() {
        return order_no;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getWarehouse_id() {
        return warehouse_id;
    }

    public int getItem_count() {
        return item_count;
    }

    public String getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getPay_price() {
        return pay_price;
    }

    public String getStatus_des() {
        return status_des;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public boolean isIs_haitao() {
        return is_haitao;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this order's items.
     */
    public List<OrderShopModel> getOrder_items() {
        return order_items;
    }

    public void setAddress(OrderAdressModel address) {
        this.address = address;
    }

    public OrderAdressModel getAddress() {
        return address;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setExpire_time(int expire_time) {
        this.expire_time = expire_time;
    }

    public int getExpire_time() {
        return expire_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getLogistics_cost() {
        return logistics_cost;
    }

    public void setLogistics_cost(String logistics_cost) {
        this.logistics_cost = logistics_cost;
    }

    public OrderModel() {
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are carried.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format. The constructor below must read the same types at the
        // same positions, and a new field must be added at matching spots on both sides.
        dest.writeString(this.order_no);
        dest.writeInt(this.user_id);
        dest.writeInt(this.warehouse_id);
        dest.writeInt(this.item_count);
        dest.writeString(this.price);
        dest.writeString(this.real_refund_amount);
        dest.writeString(this.remark);
        dest.writeString(this.created_at);
        dest.writeString(this.pay_price);
        dest.writeString(this.status_des);
        dest.writeString(this.warehouse);
        // A boolean travels as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.is_haitao ? (byte) 1 : (byte) 0);
        // writeTypedList writes a count and then each element through its own writeToParcel; a
        // null list is written as a count of -1.
        dest.writeTypedList(this.order_items);
        dest.writeParcelable(this.address, 0);
        dest.writeString(this.pay_time);
        dest.writeInt(this.expire_time);
        dest.writeString(this.status);
        dest.writeString(this.discount);
        dest.writeString(this.logistics_cost);
        dest.writeString(this.status_des_more);
        dest.writeString(this.status_icon);
        dest.writeByte(this.show_logistics ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel step by step. For example, reading expire_time before pay_time would
     * read string bytes as an int and misalign every later field.
     */
    protected OrderModel(Parcel in) {
        this.order_no = in.readString();
        this.user_id = in.readInt();
        this.warehouse_id = in.readInt();
        this.item_count = in.readInt();
        this.price = in.readString();
        this.real_refund_amount = in.readString();
        this.remark = in.readString();
        this.created_at = in.readString();
        this.pay_price = in.readString();
        this.status_des = in.readString();
        this.warehouse = in.readString();
        this.is_haitao = in.readByte() != 0;
        // Each element is built with OrderShopModel.CREATOR. A count of -1 yields null, matching a
        // null list written above.
        this.order_items = in.createTypedArrayList(OrderShopModel.CREATOR);
        // The address class's loader is used to resolve the nested object's class.
        this.address = in.readParcelable(OrderAdressModel.class.getClassLoader());
        this.pay_time = in.readString();
        this.expire_time = in.readInt();
        this.status = in.readString();
        this.discount = in.readString();
        this.logistics_cost = in.readString();
        this.status_des_more = in.readString();
        this.status_icon = in.readString();
        this.show_logistics = in.readByte() != 0;
    }

    /**
     * Separate from the address field, which is an OrderAdressModel. This holder keeps only a
     * recipient name, is not Parcelable and is not written by writeToParcel.
     */
    public static class AddressEntity {
        private String recipient_name;

        public void setRecipient_name(String recipient_name) {
            this.recipient_name = recipient_name;
        }

        public String getRecipient_name() {
            return recipient_name;
        }
    }

    /**
     * Holds only a count and is not parcelled; order_items holds OrderShopModel elements instead.
     */
    public static class OrderItemsEntity {
        private int item_count;

        public void setItem_count(int item_count) {
            this.item_count = item_count;
        }

        public int getItem_count() {
            return item_count;
        }
    }

    /**
     * Android looks up this exact field name to rebuild orders from a Parcel and to allocate
     * arrays of them.
     */
    public static final Parcelable.Creator<OrderModel> CREATOR = new Parcelable.Creator<OrderModel>() {
        @Override
        public OrderModel createFromParcel(Parcel source) {
            return new OrderModel(source);
        }

        @Override
        public OrderModel[] newArray(int size) {
            return new OrderModel[size];
        }
    };
}
