/*
 * Holds one page of favourites with its paging fields: current_page and last_page as ints, next
 * and destroy as strings, all set through plain setters.
 */
package com.ralvador.news.entity;

import java.util.List;

/** A page of the user's favourites. */
public class FavouritesListEntity {

    private List<FavouriteEntity> data;
    private String next;
    private String destroy;
    /**
     * Both are ints and default to 0 when never set, so a response without them reads as page 0 of
     * 0.
     */
    private int current_page;
    private int last_page;

    public FavouritesListEntity() {
    }

    public List<FavouriteEntity> getData() {
        return data;
    }

    public void setData(List<FavouriteEntity> data) {
        this.data = data;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getDestroy() {
        return destroy;
    }

    public void setDestroy(String destroy) {
        this.destroy = destroy;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public void setLast_page(int last_page) {
        this.last_page = last_page;
    }
}
