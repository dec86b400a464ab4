/*
 * One cart entry: an id, a count and a ShoppingCarModel.
 */
package com.ralvador.news.model;

import com.ralvador.mall.model.ShoppingCarModel;

public class ShoppingCarWareHouseItemsModel {
    public String id;
    public int item_count;
    public ShoppingCarModel item_info;
}
