/*
 * Three public strings: a key, a color and a title.
 */
package com.ralvador.news.model;

public class ShoppingcarStatusModel {
    public String key;
    public String color;
    public String title;
}
