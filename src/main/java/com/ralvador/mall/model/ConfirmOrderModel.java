/*
 * Holds the order-confirmation data: totals, coupon data, address, warehouse groups, insurance,
 * logistics, payment order and receipt options. Most fields are public and read directly. The
 * discount account and purchase conditions sit behind getters and setters. Small predicates turn
 * the raw flags and strings into booleans, parsing amounts as numbers where a positive value is
 * needed.
 */
package com.ralvador.mall.model;

import android.text.TextUtils;

import com.alvoro.core.CoreUtils;

import java.util.List;

public class ConfirmOrderModel {
    public String total_price;
    public String coupon_discount;
    public String pay_price;
    public int coupon_count;
    public boolean is_show_paid = true;

    public String tips;
    public String tips_address;

    private Discount ndiscount_account;
    public AddressModel address;
    public List<ShoppingCarWareHouseModel> list;

    public List<Integer> recommend_coupon;
    public boolean is_split;

    public InsuranceConfirmModel insurance;

    public int count;
    public String is_combination;

    public int is_ticket = 0;
    public int card_buy_limit = 0;
    public String logistics_compay;
    public String logistics_cost;
    public List<String> pay_sort;

    public List<ConfirmOrderReceiptModel> receipt_type;

    public boolean is_haitao;

    public boolean is_need_card;

    /**
     * Only exactly 1 counts as a ticket; any other value, such as 2, returns false.
     */
    public boolean isTicket() {
        return is_ticket == 1;
    }

    public boolean hasInsurance() {
        return insurance != null;
    }

    public Discount getNdiscount_account() {
        return ndiscount_account;
    }

    public void setNdiscount_account(Discount ndiscount_account) {
        this.ndiscount_account = ndiscount_account;
    }

    public boolean hasDefaultCoupons() {
        return !TextUtils.isEmpty(coupon_discount);
    }

    /**
     * Needs both a discount object and an amount that parses above zero, so an amount of "0" gives
     * false.
     */
    public boolean hasDiscount5(){
        return CoreUtils.isNotNull(ndiscount_account) && CoreUtils.parseFloat(ndiscount_account.amount) > 0;
    }

    /**
     * Reads ndiscount_account directly, so it must be non-null here; hasDiscount5 is the predicate
     * that tests for that first.
     */
    public String getDiscountAmount() {
        return ndiscount_account.amount;
    }

    /**
     * Tests count, not coupon_count.
     */
    public boolean hasCoupon() {
        return count > 0;
    }

    public static class Discount {
        public String amount;
        public String name;
        public String tag;

        /**
         * Compares the amount with the string "0" instead of parsing it as a number, as
         * hasDiscount5 does.
         */
        public boolean hasAmount(){
            return CoreUtils.isNotNull(amount) && CoreUtils.notEquals(amount, "0");
        }
    }

    private ConditionsEntity conditions;

    public ConditionsEntity getConditions() {
        return conditions;
    }

    public void setConditions(ConditionsEntity conditions) {
        this.conditions = conditions;
    }

    /**
     * Keeps two string lists exactly as received; nothing here ties their lengths or order
     * together.
     */
    public static class ConditionsEntity {
        private List<String> item_codes;
        private List<String> quantities;

        public List<String> getItem_codes() {
            return item_codes;
        }

        public void setItem_codes(List<String> item_codes) {
            this.item_codes = item_codes;
        }

        public List<String> getQuantities() {
            return quantities;
        }

        public void setQuantities(List<String> quantities) {
            this.quantities = quantities;
        }
    }
}
