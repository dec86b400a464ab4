/*
 * Describes a payment order given as JSON: parse turns the text into a PayModel holding the order
 * number, prices, platform and per-channel results in ret_weixin, ret_alipay, ret_suning and
 * ret_other. The model and its nested RetOther can be sent through a Parcel, where writeToParcel
 * and the Parcel constructor must list fields in the same order. pay_plat and ret_suning are not
 * part of the parcel, so a copy rebuilt from it has them null.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralvador.news.util.AppUtils;
import com.alvoro.core.CoreUtils;

public class PayModel implements Parcelable {
    public String pay_plat;
    public RetWeixinModel ret_weixin;
    public String ret_alipay;
    public String ret_suning;
    public String order_no;
    public RetOther ret_other;
    public String type;
    public String price;
    public String result_url;
    public boolean has_pay;
    public String pay_price;

    /**
     * 是否是0元订单
     */
    public boolean isNonePayOrder() {
        // Gives true only when pay_price is non-empty and matches the string "0" through
        // CoreUtils; a null or empty pay_price gives false.
        return CoreUtils.isNotEmpty(pay_price) && CoreUtils.isEqual((Object) "0", (Object) pay_price);
    }

    public String getPay_plat() {
        return pay_plat;
    }

    public void setPay_plat(String pay_plat) {
        this.pay_plat = pay_plat;
    }

    public void setRet_weixin(RetWeixinModel ret_weixin) {
        this.ret_weixin = ret_weixin;
    }

    public void setRet_alipay(String ret_alipay) {
        this.ret_alipay = ret_alipay;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setRet_other(RetOther ret_other) {
        this.ret_other = ret_other;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setResult_url(String result_url) {
        this.result_url = result_url;
    }

    /**
     * Returns null for a null or empty string, so callers must check the result before use; any
     * other text goes to AppUtils.parseObject to be mapped onto PayModel.
     */
    public static PayModel parse(String payInfoJson) {
        return TextUtils.isEmpty(payInfoJson) ? null : AppUtils.parseObject(payInfoJson, PayModel.class);
    }

    public static class RetOther implements Parcelable {
        public int status;
        public String token_id;
        public String app_id;
        public String out_order_no;
        public String pay_url;
        public int type;
        /**
         * Defaults to 0, so a RetOther whose pay_type was never set reports true from isWXPay.
         */
        private int pay_type = 0;
        public int code;

        public int getPay_type() {
            return pay_type;
        }

        public void setPay_type(int pay_type) {
            this.pay_type = pay_type;
        }

        /**
         * Only pay_type 0 gives true; any other value, for example 1, gives false.
         */
        public boolean isWXPay() {
            return (pay_type == 0);
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setToken_id(String token_id) {
            this.token_id = token_id;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is status, token_id, app_id, out_order_no, pay_url, type, pay_type, code; the
            // constructor reads the same sequence, so ints and strings must stay in step.
            dest.writeInt(this.status);
            dest.writeString(this.token_id);
            dest.writeString(this.app_id);
            dest.writeString(this.out_order_no);
            dest.writeString(this.pay_url);
            dest.writeInt(this.type);
            dest.writeInt(this.pay_type);
            dest.writeInt(this.code);
        }

        public RetOther() {
        }

        protected RetOther(Parcel in) {
            this.status = in.readInt();
            this.token_id = in.readString();
            this.app_id = in.readString();
            this.out_order_no = in.readString();
            this.pay_url = in.readString();
            this.type = in.readInt();
            this.pay_type = in.readInt();
            this.code = in.readInt();
        }

        public static final Parcelable.Creator<RetOther> CREATOR = new Parcelable.Creator<RetOther>() {
            @Override
            public RetOther createFromParcel(Parcel source) {
                return new RetOther(source);
            }

            @Override
            public RetOther[] newArray(int size) {
                return new RetOther[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ret_alipay);
        dest.writeString(this.order_no);
        // Nested objects go through writeParcelable, which records their class so the reader can
        // find the CREATOR through RetOther's or RetWeixinModel's class loader; a null value is
        // read back as null.
        dest.writeParcelable(this.ret_other, flags);
        dest.writeString(this.type);
        dest.writeParcelable(this.ret_weixin, flags);
        dest.writeString(this.price);
        dest.writeString(this.result_url);
        // has_pay goes as one byte, 1 for true; the constructor treats any nonzero byte as true.
        dest.writeByte(this.has_pay ? (byte) 1 : (byte) 0);
        dest.writeString(this.pay_price);
    }

    public PayModel() {
    }

    protected PayModel(Parcel in) {
        this.ret_alipay = in.readString();
        this.order_no = in.readString();
        this.ret_other = in.readParcelable(RetOther.class.getClassLoader());
        this.type = in.readString();
        this.ret_weixin = in.readParcelable(RetWeixinModel.class.getClassLoader());
        this.price = in.readString();
        this.result_url = in.readString();
        this.has_pay = in.readByte() != 0;
        this.pay_price = in.readString();
    }

    public static final Parcelable.Creator<PayModel> CREATOR = new Parcelable.Creator<PayModel>() {
        @Override
        public PayModel createFromParcel(Parcel source) {
            return new PayModel(source);
        }

        @Override
        public PayModel[] newArray(int size) {
            return new PayModel[size];
        }
    };
}
