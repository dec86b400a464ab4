/*
 * Private discount and pay_price strings behind getters and setters; values are stored exactly as
 * given, with no parsing.
 */
package com.ralvador.news.model;

public class CouponPriceModel {

    private String discount;

    private String pay_price;

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public String getDiscount() {
        return discount;
    }

    public String getPay_price() {
        return pay_price;
    }
}
