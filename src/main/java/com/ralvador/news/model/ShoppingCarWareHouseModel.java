/*
 * Groups cart entries under one warehouse string, with a price string.
 */
package com.ralvador.news.model;

import java.util.List;

public class ShoppingCarWareHouseModel {
    public List<com.ralvador.news.model.ShoppingCarWareHouseItemsModel> items;
    public String price;
    public String warehouse;
}
