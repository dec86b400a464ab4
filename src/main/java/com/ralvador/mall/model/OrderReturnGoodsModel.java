/*
 * Holds the data for an after-sale return form: lists of options for reason, type and product
 * status, the item, image lists, notice text, insurance info and the current application. Option
 * serves both as a key/value prompt entry and as a spinner entry. OptionWrapperModel groups reason
 * options under a key together with a product-status string. OrderInsurancesModel is the only
 * Parcelable type here, and it writes its four strings in declaration order.
 */
package com.ralvador.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvador.core.prompt.PromptUtils;
import com.ralvador.mall.ui.view.spinner.SpinnerItem;

import java.util.List;

public class OrderReturnGoodsModel {

    /**
     * Each entry pairs a key with its own list of reason options.
     */
    public List<OptionWrapperModel> application_reason_type_list;
    public List<Option> application_type_list;
    public List<Option> order_product_status;
    public OrderReturnItem item;
    public String product_code  ;//可售后商品编号
    public AfterSaleImageListModel pic_info_list;
    public String application_cue;//退货须知说明
    public String warehouse_id;
    public String price_show_msg;
    public String hbfq_shouhou_show_cnt;
    public AfterSaleModel application_info;
    public OrderInsurancesModel order_insurances;
    public String pic_epl_url;// 照片示例Url


    public static class OrderInsurancesModel implements Parcelable {

        public String ins_title_text;
        public String ins_detail_text;
        public String ins_icon;
        public String ins_scheme;

        public OrderInsurancesModel() {

        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The read order in the Parcel constructor must match these four writes. Swapping two
            // writes would swap the two fields after a round trip.
            dest.writeString(this.ins_title_text);
            dest.writeString(this.ins_detail_text);
            dest.writeString(this.ins_icon);
            dest.writeString(this.ins_scheme);
        }

        protected OrderInsurancesModel(Parcel in) {
            this.ins_title_text = in.readString();
            this.ins_detail_text = in.readString();
            this.ins_icon = in.readString();
            this.ins_scheme = in.readString();
        }

        /**
         * Lets the framework rebuild OrderInsurancesModel from a Parcel and create typed arrays of
         * it.
         */
        public static final Creator<OrderInsurancesModel> CREATOR = new Creator<OrderInsurancesModel>() {
            @Override
            public OrderInsurancesModel createFromParcel(Parcel source) {
                return new OrderInsurancesModel(source);
            }

            @Override
            public OrderInsurancesModel[] newArray(int size) {
                return new OrderInsurancesModel[size];
            }
        };
    }

    /**
     * One selectable entry. The same object satisfies both PromptUtils.KeyValueItem and
     * SpinnerItem through getKey and getValue.
     */
    public static class Option implements PromptUtils.KeyValueItem, SpinnerItem {

        public String key;

        public String value;

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public String toString() {
            // Returns the value, so any view that shows items through toString displays the value,
            // not the key. A null value returns null.
            return getValue();
        }
    }

    public static class OptionWrapperModel {
        public String key;
        public List<Option> reason;
        public String order_product_status;
    }


}
