/*
 * Carries search results as a list of CommodityShowItemEntity, along with a next string and a cart
 * count, with plain accessors.
 */
package com.ralvador.news.entity;

import java.io.Serializable;
import java.util.List;

public class MallSearchGoodsListEntity implements Serializable {
    private String next;
    /**
     * Reads 0 until setCart_num runs.
     */
    private int cart_num;
    private List<CommodityShowItemEntity> list;

    public void setNext(String next) {
        this.next = next;
    }

    public void setCart_num(int cart_num) {
        this.cart_num = cart_num;
    }

    public void setList(List<CommodityShowItemEntity> list) {
        this.list = list;
    }

    public String getNext() {
        return next;
    }

    public int getCart_num() {
        return cart_num;
    }

    public List<CommodityShowItemEntity> getList() {
        return list;
    }
}
