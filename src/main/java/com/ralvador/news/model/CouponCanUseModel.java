/*
 * Two integer lists, item codes and quantities, with plain getters and setters; each setter stores
 * the given list reference as it is.
 */
package com.ralvador.news.model;

import java.util.List;

public class CouponCanUseModel {
    public List<Integer> item_codes;
    public List<Integer> quantities;

    public void setItem_codes(List<Integer> item_codes) {
        this.item_codes = item_codes;
    }

    public void setQuantities(List<Integer> quantities) {
        this.quantities = quantities;
    }

    public List<Integer> getItem_codes() {
        return item_codes;
    }

    public List<Integer> getQuantities() {
        return quantities;
    }

}
