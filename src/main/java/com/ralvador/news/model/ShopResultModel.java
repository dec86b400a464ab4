/*
 * Holds a single success flag, which is false until it is set.
 */
package com.ralvador.news.model;

public class ShopResultModel {
    public boolean success;
}
