/*
 * Holds seven recipient and shipment strings plus a nested OrderAreaModel, and carries them across
 * an Android Parcel. writeToParcel writes the fields in one fixed order. The protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two lists must
 * always change together. Accessors only store and return values, with no checks, and any field
 * may be null.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderAdressModel implements Parcelable {
    private String recipient_name;
    private String recipient_phone;
    private String address;
    private String recipient_id_no;
    private String logistics_company;
    private String logistics_no;
    private String content;
    /**
     * Nested Parcelable, written last; a null area is written as null and read back as null.
     */
    private OrderAreaModel area;

    public void setRecipient_name(String recipient_name) {
        this.recipient_name = recipient_name;
    }

    public void setRecipient_phone(String recipient_phone) {
        this.recipient_phone = recipient_phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRecipient_id_no(String recipient_id_no) {
        this.recipient_id_no = recipient_id_no;
    }

    public void setLogistics_company(String logistics_company) {
        this.logistics_company = logistics_company;
    }

    public void setLogistics_no(String logistics_no) {
        this.logistics_no = logistics_no;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setArea(OrderAreaModel area) {
        this.area = area;
    }

    public String getRecipient_name() {
        return recipient_name;
    }

    public String getRecipient_phone() {
        return recipient_phone;
    }

    public String getAddress() {
        return address;
    }

    public String getRecipient_id_no() {
        return recipient_id_no;
    }

    public String getLogistics_company() {
        return logistics_company;
    }

    public String getLogistics_no() {
        return logistics_no;
    }

    public String getContent() {
        return content;
    }

    public OrderAreaModel getArea() {
        return area;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.recipient_name);
        dest.writeString(this.recipient_phone);
        dest.writeString(this.address);
        dest.writeString(this.recipient_id_no);
        dest.writeString(this.logistics_company);
        dest.writeString(this.logistics_no);
        dest.writeString(this.content);
        // Flags 0 are passed instead of the incoming flags; writeString and writeParcelable both
        // accept null values.
        dest.writeParcelable(this.area, 0);
    }

    public OrderAdressModel() {
    }

    /**
     * Reads in exactly the write order; swapping two lines here would silently move one string
     * into another field.
     */
    protected OrderAdressModel(Parcel in) {
        this.recipient_name = in.readString();
        this.recipient_phone = in.readString();
        this.address = in.readString();
        this.recipient_id_no = in.readString();
        this.logistics_company = in.readString();
        this.logistics_no = in.readString();
        this.content = in.readString();
        // OrderAreaModel's class loader lets the nested object's class be resolved while
        // unparcelling.
        this.area = in.readParcelable(OrderAreaModel.class.getClassLoader());
    }

    /**
     * Android looks up this exact field name to rebuild instances from a Parcel and to allocate
     * arrays of them.
     */
    public static final Parcelable.Creator<OrderAdressModel> CREATOR = new Parcelable.Creator<OrderAdressModel>() {
        @Override
        public OrderAdressModel createFromParcel(Parcel source) {
            return new OrderAdressModel(source);
        }

        @Override
        public OrderAdressModel[] newArray(int size) {
            return new OrderAdressModel[size];
        }
    };
}
