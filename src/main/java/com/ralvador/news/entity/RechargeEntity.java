/*
 * Holds rate, notice and balance strings, an int default_select and a list of CurrencyEntity
 * items, and makes the whole set Parcelable so it can cross Android component or process
 * boundaries. writeToParcel writes the outer fields and hands each list element to
 * CurrencyEntity.writeToParcel through writeTypedList. The Parcel constructor, reached through
 * CREATOR, reads them back in the same order and rebuilds the list with CurrencyEntity.CREATOR.
 * The write and read sides share no state but must agree on field order and types, so a new field
 * has to go in at the same position in both.
 */
package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RechargeEntity implements Parcelable{
    private String rate;
    private int default_select;
    private String notice;
    private String balance ;
    /**
     * May be null. After a parcel round trip, null stays null and any other list comes back as an
     * ArrayList, because the reader builds it with createTypedArrayList.
     */
    private List<CurrencyEntity> product_list;
    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getDefault_select() {
        return default_select;
    }

    public void setDefault_select(int default_select) {
        this.default_select = default_select;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public List<CurrencyEntity> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<CurrencyEntity> product_list) {
        this.product_list = product_list;
    }


    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor, so no special-content flag is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order (int, string, typed list, string, string) differs from declaration
        // order and is the wire layout. The Parcel constructor must read in exactly this sequence,
        // or values shift into the wrong fields.
        dest.writeInt(this.default_select);
        dest.writeString(this.balance);
        // Writes the element count, or -1 for a null list, then each element through its own
        // writeToParcel, so CurrencyEntity's layout is nested inside this one.
        dest.writeTypedList(this.product_list);
        dest.writeString(this.notice);
        dest.writeString(this.rate);
    }

    /**
     * Leaves every field at its default: null strings and list, and default_select 0.
     */
    public RechargeEntity() {
    }

    /**
     * Mirrors writeToParcel step for step. Outside the package and subclasses, instances are built
     * from a Parcel through CREATOR.
     */
    protected RechargeEntity(Parcel in) {
        this.default_select = in.readInt();
        this.balance = in.readString();
        // Needs CurrencyEntity.CREATOR to rebuild each element. A -1 count written for a null list
        // gives null here, not an empty list.
        this.product_list = in.createTypedArrayList(CurrencyEntity.CREATOR);
        this.notice = in.readString();
        this.rate = in.readString();
    }

    /**
     * The Android framework looks up this static field by name when unparcelling, for example for
     * Intent extras or readParcelable. newArray backs typed array reads.
     */
    public static final Creator<RechargeEntity> CREATOR = new Creator<RechargeEntity>() {
        @Override
        public RechargeEntity createFromParcel(Parcel source) {
            return new RechargeEntity(source);
        }

        @Override
        public RechargeEntity[] newArray(int size) {
            return new RechargeEntity[size];
        }
    };

    /**
     * Item type for product_list, with nine String fields that are written and read as strings in
     * declaration order, so unset values come back as null.
     */
    public static class CurrencyEntity implements Parcelable{
        private String product_price;
        private String dqd_point;
        private String product_id;
        private String product_name;
        private String product_avatar;
        private String medal_id;
        private String medal_image;
        private String medal_title;
        private String medal_time;

        public String getMedal_time() {
            return medal_time;
        }

        public void setMedal_time(String medal_time) {
            this.medal_time = medal_time;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getProduct_avatar() {
            return product_avatar;
        }

        public void setProduct_avatar(String product_avatar) {
            this.product_avatar = product_avatar;
        }

        public String getMedal_id() {
            return medal_id;
        }

        public void setMedal_id(String medal_id) {
            this.medal_id = medal_id;
        }

        public String getMedal_image() {
            return medal_image;
        }

        public void setMedal_image(String medal_image) {
            this.medal_image = medal_image;
        }

        public String getMedal_title() {
            return medal_title;
        }

        public void setMedal_title(String medal_title) {
            this.medal_title = medal_title;
        }

        public String getProduct_price() {
            return product_price;
        }

        public void setProduct_price(String product_price) {
            this.product_price = product_price;
        }

        public String getDqd_point() {
            return dqd_point;
        }

        public void setDqd_point(String dqd_point) {
            this.dqd_point = dqd_point;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public CurrencyEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // These nine writes set the layout the Parcel constructor below follows. Because every
            // field is a string, a swapped read would not fail; it would silently put values into
            // the wrong fields.
            dest.writeString(this.product_price);
            dest.writeString(this.dqd_point);
            dest.writeString(this.product_id);
            dest.writeString(this.product_name);
            dest.writeString(this.product_avatar);
            dest.writeString(this.medal_id);
            dest.writeString(this.medal_image);
            dest.writeString(this.medal_title);
            dest.writeString(this.medal_time);
        }

        /**
         * Reads in the same order as writeToParcel above; any change to one side needs the same
         * change to the other.
         */
        protected CurrencyEntity(Parcel in) {
            this.product_price = in.readString();
            this.dqd_point = in.readString();
            this.product_id = in.readString();
            this.product_name = in.readString();
            this.product_avatar = in.readString();
            this.medal_id = in.readString();
            this.medal_image = in.readString();
            this.medal_title = in.readString();
            this.medal_time = in.readString();
        }

        /**
         * Passed to createTypedArrayList by the outer class's Parcel constructor to rebuild each
         * list element.
         */
        public static final Creator<CurrencyEntity> CREATOR = new Creator<CurrencyEntity>() {
            @Override
            public CurrencyEntity createFromParcel(Parcel source) {
                return new CurrencyEntity(source);
            }

            @Override
            public CurrencyEntity[] newArray(int size) {
                return new CurrencyEntity[size];
            }
        };
    }
}
