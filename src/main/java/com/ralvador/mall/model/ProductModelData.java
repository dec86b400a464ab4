/*
 * Represents a product for listings as a Parcelable. Most fields are private with getters and
 * setters, while limited_time_sale and promote are public. isInSecKill and isSecKillRunning read
 * limited_time_sale, and isOrdering reads the status key. writeToParcel and the Parcel constructor
 * share one field order that differs from declaration order, since index is written after status,
 * so the two must always be edited together. CREATOR lets the framework rebuild instances and
 * arrays from a Parcel.
 */
package com.ralvador.mall.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * @define 商品数据
 */
public class ProductModelData implements Parcelable {

    /**
     * Stored and read only through getLabel and setLabel.
     */
    private String label;// 标签
    private int index;
    private int type ;
    private String scheme;
    private String product_code;
    private String img_url;
    private String title;
    private String sale_price;
    private String list_price;// 原始价格
    private String postage ;
    private boolean is_haitao;
    private boolean is_buyable;//是否可购买
    private String sales;//当前销量
    private ProductStatusModel status;
    private List<ProductLabelModel> labels;
    private List<ProductTagModel> tags;
    private String android_scheme;
    /**
     * Public and read directly. Its presence or absence drives isInSecKill and, together with
     * isOn, isSecKillRunning.
     */
    public  LimitSaleModel  limited_time_sale;//限时秒杀
    public PromotionModel promote;//促销字段


    public boolean isInSecKill() {
        // True whenever a limited-time sale object is attached, whether or not it is currently on.
        return limited_time_sale!= null;
    }
    public boolean isSecKillRunning() {
        // Also requires limited_time_sale.isOn() to be true, so an attached sale that is off gives
        // false here but true from isInSecKill.
        return limited_time_sale!= null && limited_time_sale.isOn();
    }


    /**
     * 是否处于 ordering 状态
     */
    public boolean isOrdering() {
        // True only when status and its key are both non-null and the key is exactly "ordering".
        return status != null && status.getKey()!= null &&
                TextUtils.equals("ordering",status.getKey());
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getList_price() {
        return list_price;
    }

    public void setList_price(String list_price) {
        this.list_price = list_price;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    /**
     * Getter named after the field, is_haitao(), rather than isIs_haitao() as OrderModel uses.
     */
    public boolean is_haitao() {
        return is_haitao;
    }

    public void setIs_haitao(boolean is_haitao) {
        this.is_haitao = is_haitao;
    }

    public boolean is_buyable() {
        return is_buyable;
    }

    public void setIs_buyable(boolean is_buyable) {
        this.is_buyable = is_buyable;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public ProductStatusModel getStatus() {
        return status;
    }

    public void setStatus(ProductStatusModel status) {
        this.status = status;
    }

    public List<ProductLabelModel> getLabels() {
        return labels;
    }

    public void setLabels(List<ProductLabelModel> labels) {
        this.labels = labels;
    }

    public List<ProductTagModel> getTags() {
        return tags;
    }

    public void setTags(List<ProductTagModel> tags) {
        this.tags = tags;
    }

    public String getAndroid_scheme() {
        return android_scheme;
    }

    public void setAndroid_scheme(String android_scheme) {
        this.android_scheme = android_scheme;
    }


    /**
     * Leaves every field at its Java default.
     */
    public ProductModelData() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parceled fields hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel layout starts with type, not label or index. Every read in the Parcel constructor
        // must stay at the same position as its write.
        dest.writeInt(this.type);
        dest.writeString(this.scheme);
        dest.writeString(this.product_code);
        dest.writeString(this.img_url);
        dest.writeString(this.title);
        dest.writeString(this.sale_price);
        dest.writeString(this.list_price);
        dest.writeString(this.postage);
        // Each boolean takes one byte, 1 for true and 0 for false, and is read back as != 0.
        dest.writeByte(this.is_haitao ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_buyable ? (byte) 1 : (byte) 0);
        dest.writeString(this.sales);
        // Writes status's class name and contents. The read side finds the class through
        // ProductStatusModel's class loader.
        dest.writeParcelable(this.status, flags);
        // index follows status here and in the constructor. Moving it on only one side would shift
        // every field read after it.
        dest.writeInt(this.index);
        // labels and tags must be Parcelable lists, because the read side rebuilds them with
        // ProductLabelModel.CREATOR and ProductTagModel.CREATOR.
        dest.writeTypedList(this.labels);
        dest.writeTypedList(this.tags);
        dest.writeString(this.android_scheme);
    }

    /**
     * Mirrors writeToParcel field by field. It is protected, so outside code builds instances
     * through CREATOR.
     */
    protected ProductModelData(Parcel in) {
        this.type = in.readInt();
        this.scheme = in.readString();
        this.product_code = in.readString();
        this.img_url = in.readString();
        this.title = in.readString();
        this.sale_price = in.readString();
        this.list_price = in.readString();
        this.postage = in.readString();
        this.is_haitao = in.readByte() != 0;
        this.is_buyable = in.readByte() != 0;
        this.sales = in.readString();
        this.status = in.readParcelable(ProductStatusModel.class.getClassLoader());
        this.index = in.readInt();
        this.labels = in.createTypedArrayList(ProductLabelModel.CREATOR);
        this.tags = in.createTypedArrayList(ProductTagModel.CREATOR);
        this.android_scheme = in.readString();
    }

    /**
     * Required by Parcelable. createFromParcel runs the Parcel constructor, and newArray returns
     * an empty array of the given size.
     */
    public static final Creator<ProductModelData> CREATOR = new Creator<ProductModelData>() {
        @Override
        public ProductModelData createFromParcel(Parcel source) {
            return new ProductModelData(source);
        }

        @Override
        public ProductModelData[] newArray(int size) {
            return new ProductModelData[size];
        }
    };
}
