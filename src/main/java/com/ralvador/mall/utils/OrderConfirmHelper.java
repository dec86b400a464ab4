package com.ralvador.mall.utils;

/**
 * Building an order to confirm from the goods (SKUs) chosen.
 */
public class OrderConfirmHelper {

    /**
     * A goods line of an order: its SKU code and how many.
     */
    public interface OrderSkuItem {

        String getItemCode();

        int getItemCount();
    }
}
