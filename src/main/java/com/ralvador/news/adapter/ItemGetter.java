/*
 * Generic lookup of the item shown at a given adapter position.
 */
package com.ralvador.news.adapter;

public interface ItemGetter<T> {
    T getItem(int position);
}
