package com.ralvador.mall.utils;

/**
 * Something of an order that has a price, in cents.
 */
public interface PriceProvider {

    int calculatePrice();
}
