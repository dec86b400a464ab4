/*
 * Represents one order as a Parcelable so it can be passed between Android components. Most fields
 * are private with getters and setters. A few are public fields read and written directly, such as
 * after_sales_scheme, application_id, application_type, insurance and hbfq_info. Two helpers turn
 * status strings into decisions: canBeConfirm checks status and isAfterSaleAndChangeProduct checks
 * application_type. writeToParcel and the Parcel constructor must handle fields in exactly the
 * same order and with matching types, because a Parcel holds values in sequence with no field
 * names. CREATOR is what the framework uses to rebuild the object, and the two small nested
 * classes hold a single value each.
 */
package com.ralvador.mall.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @define 订单结构
 */
public class OrderModel implements Parcelable {

    public static final String TYPE_WARE_HOUSE_H5 = "QUYUNDONG";

    private String order_no ;
    private int user_id ;
    private int warehouse_id ;
    private int item_count ;
    private String price ;
    private String real_refund_amount;
    private String result_url;
    private String remark ;
    private String created_at ;
    private String pay_price ;
    private String status_des ;
    private String warehouse ;
    private boolean is_haitao ;
    private List<OrderShopModel> order_items ;
    private OrderAdressModel address ;
    private String pay_time ;
    private int expire_time ;
    private String status;
    private String discount ;
    private String logistics_cost ; //运费
    private String status_des_more ; // 更多状态描述
    private String status_icon ;//状态图标
    private boolean show_logistics;//是否显示物流
    private String warehouse_code;
    private String scheme;
    public String  after_sales_scheme;// 如果需要申请售后，这字段存储售后的请求地址
    private String pay_scheme;// 支付地址

    /**
     * Kept as an ArrayList so it can be written with writeStringList and read back with
     * createStringArrayList, which returns a new ArrayList.
     */
    private ArrayList<String> pay_sort;


    /**
     * Defaults to "" so an order that never had it set reads as empty rather than null.
     */
    public String application_id = "";

    public String getReal_refund_amount() {
        return real_refund_amount;
    }

    public void setReal_refund_amount(String real_refund_amount) {
        this.real_refund_amount = real_refund_amount;
    }

    /**
     * True only when status is exactly "delivery". TextUtils.equals accepts null, so a null status
     * gives false rather than throwing.
     */
    public boolean canBeConfirm() {
        return TextUtils.equals(status, "delivery");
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

    public String getWarehouse_code() {
        return warehouse_code;
    }

    public void setWarehouse_code(String warehouse_code) {
        this.warehouse_code = warehouse_code;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(int warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public int getItem_count() {
        return item_count;
    }

    public void setItem_count(int item_count) {
        this.item_count = item_count;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getPay_price() {
        return pay_price;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public String getStatus_des() {
        return status_des;
    }

    public void setStatus_des(String status_des) {
        this.status_des = status_des;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public boolean isIs_haitao() {
        return is_haitao;
    }

    public void setIs_haitao(boolean is_haitao) {
        this.is_haitao = is_haitao;
    }

    public List<OrderShopModel> getOrder_items() {
        return order_items;
    }

    public void setOrder_items(List<OrderShopModel> order_items) {
        this.order_items = order_items;
    }

    public OrderAdressModel getAddress() {
        return address;
    }

    public void setAddress(OrderAdressModel address) {
        this.address = address;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public int getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(int expire_time) {
        this.expire_time = expire_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getResult_url() {
        return result_url;
    }

    public void setResult_url(String result_url) {
        this.result_url = result_url;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getPay_scheme() {
        return pay_scheme;
    }

    public void setPay_scheme(String pay_scheme) {
        this.pay_scheme = pay_scheme;
    }

    public ArrayList<String> getPay_sort() {
        return pay_sort;
    }

    public void setPay_sort(ArrayList<String> pay_sort) {
        this.pay_sort = pay_sort;
    }

    public String application_type;
    /**
     * 是否是售后过程中的换货
     * @return
     */
    public boolean isAfterSaleAndChangeProduct () {
        // True only when application_type is exactly the string "2". A null or any other value,
        // including "02", gives false.
        return TextUtils.equals(application_type,"2");
    }
    public InsuranceModel insurance;
    public String application_notice;// 售后中心的的顶部文本提示信息

    public String hbfq_info;

    public boolean is_show_paid;


    /**
     * Leaves every field at its Java default except application_id, which starts as "".
     */
    public OrderModel() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written to the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here must match the read at the same place in the Parcel constructor. For
        // example, adding a writeString between user_id and warehouse_id without a matching
        // readString would make warehouse_id read the string's bytes as an int, and every later
        // field would shift.
        dest.writeString(this.order_no);
        dest.writeInt(this.user_id);
        dest.writeInt(this.warehouse_id);
        dest.writeInt(this.item_count);
        dest.writeString(this.price);
        dest.writeString(this.real_refund_amount);
        dest.writeString(this.result_url);
        dest.writeString(this.remark);
        dest.writeString(this.created_at);
        dest.writeString(this.pay_price);
        dest.writeString(this.status_des);
        dest.writeString(this.warehouse);
        // Booleans go out as one byte, 1 or 0, and are read back as byte != 0.
        dest.writeByte(this.is_haitao ? (byte) 1 : (byte) 0);
        // Needs OrderShopModel to be Parcelable, because the read side rebuilds the list with
        // OrderShopModel.CREATOR.
        dest.writeTypedList(this.order_items);
        // Writes the address's class name and then its contents. The read side uses
        // OrderAdressModel's class loader to find that class again.
        dest.writeParcelable(this.address, flags);
        dest.writeString(this.pay_time);
        dest.writeInt(this.expire_time);
        dest.writeString(this.status);
        dest.writeString(this.discount);
        dest.writeString(this.logistics_cost);
        dest.writeString(this.status_des_more);
        dest.writeString(this.status_icon);
        dest.writeByte(this.show_logistics ? (byte) 1 : (byte) 0);
        dest.writeString(this.warehouse_code);
        dest.writeString(this.scheme);
        dest.writeString(this.after_sales_scheme);
        dest.writeString(this.pay_scheme);
        dest.writeStringList(this.pay_sort);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. It is protected, so outside code
     * builds instances from a Parcel through CREATOR.
     */
    protected OrderModel(Parcel in) {
        this.order_no = in.readString();
        this.user_id = in.readInt();
        this.warehouse_id = in.readInt();
        this.item_count = in.readInt();
        this.price = in.readString();
        this.real_refund_amount = in.readString();
        this.result_url = in.readString();
        this.remark = in.readString();
        this.created_at = in.readString();
        this.pay_price = in.readString();
        this.status_des = in.readString();
        this.warehouse = in.readString();
        this.is_haitao = in.readByte() != 0;
        this.order_items = in.createTypedArrayList(OrderShopModel.CREATOR);
        this.address = in.readParcelable(OrderAdressModel.class.getClassLoader());
        this.pay_time = in.readString();
        this.expire_time = in.readInt();
        this.status = in.readString();
        this.discount = in.readString();
        this.logistics_cost = in.readString();
        this.status_des_more = in.readString();
        this.status_icon = in.readString();
        this.show_logistics = in.readByte() != 0;
        this.warehouse_code = in.readString();
        this.scheme = in.readString();
        this.after_sales_scheme = in.readString();
        this.pay_scheme = in.readString();
        // Yields a new ArrayList, or null if a null list was written.
        this.pay_sort = in.createStringArrayList();
    }

    /**
     * Required by the Parcelable contract. createFromParcel calls the Parcel constructor, and
     * newArray sizes the typed array the framework asks for.
     */
    public static final Creator<OrderModel> CREATOR = new Creator<OrderModel>() {
        @Override
        public OrderModel createFromParcel(Parcel source) {
            return new OrderModel(source);
        }

        @Override
        public OrderModel[] newArray(int size) {
            return new OrderModel[size];
        }
    };

    /**
     * Holds one item count. It is not part of the parceled data.
     */
    public static class OrderItemsEntity{

        private int item_count  ;

        public int getItem_count() {
            return item_count;
        }

        public void setItem_count(int item_count) {
            this.item_count = item_count;
        }
    }

    /**
     * Holds one recipient name. It is not part of the parceled data.
     */
    public static class AddressEntity{
        private String recipient_name ;

        public String getRecipient_name() {
            return recipient_name;
        }

        public void setRecipient_name(String recipient_name) {
            this.recipient_name = recipient_name;
        }
    }
}
