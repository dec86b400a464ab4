/*
 * Top-level cart holder: a total, tips, a split flag and the warehouse groups.
 */
package com.ralvador.news.model;

import java.util.List;

public class ShoppingcarDataModel {
    public String total_price;
    public String tips;
    public boolean is_split;
    public List<ShoppingCarWareHouseModel> list;
}
