/*
 * Public holder of a count and two price strings for one item.
 */
package com.ralvador.news.model;

public class OrderReturnItem {
    public int count;
    public String price;
    public String unit_price;
}
