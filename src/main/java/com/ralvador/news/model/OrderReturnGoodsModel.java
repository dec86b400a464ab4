/*
 * Pairs one returned item with a list of reason strings.
 */
package com.ralvador.news.model;

import java.util.List;

public class OrderReturnGoodsModel {
    public OrderReturnItem item;
    public List<String> reason;
}
