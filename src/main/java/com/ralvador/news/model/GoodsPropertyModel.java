/*
 * Plain pair of public key and value strings, with no behaviour.
 */
package com.ralvador.news.model;

public class GoodsPropertyModel {
    public String key;
    public String value;

    public GoodsPropertyModel() {

    }
}
