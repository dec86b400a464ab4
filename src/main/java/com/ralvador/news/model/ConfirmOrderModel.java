/*
 * Holds the figures for confirming an order: coupon use, item count, prices, logistics, invoice
 * choices, warehouse-grouped items, the delivery address, and a nested pair of item-code and
 * quantity lists. The prices are strings, so any arithmetic needs parsing first.
 */
package com.ralvador.news.model;

import com.ralvador.mall.model.AddressModel;

import java.util.List;

public class ConfirmOrderModel {

    public int  user_coupon_id;//使用的优惠劵ID
    public int coupon_count;//可使用优惠劵个数
    public String coupon_discount;//优惠价格
    public int count;//商品数量
    public String pay_price; //总价
    public String logistics_compay;//物流方式
    public String logistics_cost;//物流费用
    public String tips;//提示
    public String total_price;//商品价格
    public boolean is_split;//是否支持分件发送
    public boolean is_haitao;
    public List<ConfirmOrderReceiptModel> receipt_type;//发票列表
    public List<ShoppingCarWareHouseModel> list;
    public String tips_address;
    public AddressModel address; //地址

    /**
     * The only field reached through accessors; all the others are public.
     */
    private ConditionsEntity conditions;

    public void setConditions(ConditionsEntity conditions) {
        this.conditions = conditions;
    }

    public ConditionsEntity getConditions() {
        return conditions;
    }

    /**
     * Keeps item codes and quantities as two separate string lists; nothing here keeps their
     * lengths equal.
     */
    public static class ConditionsEntity {
        private List<String> item_codes;
        private List<String> quantities;

        public void setItem_codes(List<String> item_codes) {
            this.item_codes = item_codes;
        }

        public void setQuantities(List<String> quantities) {
            this.quantities = quantities;
        }

        public List<String> getItem_codes() {
            return item_codes;
        }

        public List<String> getQuantities() {
            return quantities;
        }
    }
}
