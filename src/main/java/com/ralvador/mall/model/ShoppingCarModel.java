package com.ralvador.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A goods line in the shopping cart. */
public class ShoppingCarModel implements Parcelable {

    public String item_code;
    public String product_code;
    public String title;
    public String img_url;
    public String sale_price;
    public String list_price;
    public int item_count;
    public int stock;
    public boolean is_haitao;
    public boolean enableEdit;
    public int edit_item_count;
    public boolean isSelect;
    public boolean isChange;
    public java.util.List<CouponItemModel> coupon;
    public LimitSaleCartModel limited_time_sales;

    /** True when the line is in a limited-time sale that shows a countdown (preview or running). */
    public boolean isInLimitedSale() {
        return limited_time_sales != null && limited_time_sales.isValid();
    }
    // News-side cart rows (local cart table and the warehouse-grouped cart list).
    public int viewType;
    public java.util.List<com.ralvador.news.model.GoodsPropertyModel> property;
    public String label;
    public String warehouse_id;
    public com.ralvador.news.model.ShoppingcarStatusModel status;
    public String warehouse;
    public String id;
    public int source_item_count;
    public int position;
    public String total_price;
    public String total_count;
    public boolean is_login;
    // Rows of the news-side order confirmation list (address, tips and summary rows).
    public AddressModel address;
    public String tips_address;
    public String tips;
    public String logistics_compay;
    public String logistics_cost;
    public String pay_price;
    public String receipt_type;
    public boolean weixin_pay;
    // Rows of the mall-side order confirmation list.
    public String support_5zheka;
    public int itemNum;
    public boolean is_need_card;
    // Pay row: whether pay-for-another is offered, and the pay methods in the order shown.
    public boolean is_show_paid;
    public java.util.List<String> pay_sort;
    // Mall cart rows: the price-drop tag, and when the line was added (sorts newest first).
    public String lower_price;
    public long created_at;

    /**
     * Cart order by status: goods in stock (plenty or low) first, then goods awaiting stock, then
     * sold-out goods, then any other status.
     */
    public int getSortKey() {
        String key = status == null ? null : status.key;
        if ("in_stock".equals(key) || "low_stock".equals(key)) {
            return 0;
        } else if ("ordering".equals(key)) {
            return 1;
        } else if ("sold_out".equals(key)) {
            return 2;
        }
        return 3;
    }

    public ShoppingCarModel() {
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
        dest.writeString(this.sale_price);
        dest.writeString(this.list_price);
        dest.writeInt(this.item_count);
        dest.writeInt(this.stock);
        dest.writeByte(this.is_haitao ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableEdit ? (byte) 1 : (byte) 0);
        dest.writeInt(this.edit_item_count);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    protected ShoppingCarModel(Parcel in) {
        this.item_code = in.readString();
        this.product_code = in.readString();
        this.title = in.readString();
        this.img_url = in.readString();
        this.sale_price = in.readString();
        this.list_price = in.readString();
        this.item_count = in.readInt();
        this.stock = in.readInt();
        this.is_haitao = in.readByte() != 0;
        this.enableEdit = in.readByte() != 0;
        this.edit_item_count = in.readInt();
        this.isSelect = in.readByte() != 0;
    }

    public static final Creator<ShoppingCarModel> CREATOR = new Creator<ShoppingCarModel>() {
        @Override
        public ShoppingCarModel createFromParcel(Parcel source) {
            return new ShoppingCarModel(source);
        }

        @Override
        public ShoppingCarModel[] newArray(int size) {
            return new ShoppingCarModel[size];
        }
    };
}
