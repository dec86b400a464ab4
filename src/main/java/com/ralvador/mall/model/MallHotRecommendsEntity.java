package com.ralvador.mall.model;

import java.util.List;

/**
 * One page of the home page recommends; next is the URL of the following page, empty at the end.
 */
public class MallHotRecommendsEntity {
    private String title;
    private String next;
    private List<ProductModelData> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public List<ProductModelData> getList() {
        return list;
    }

    public void setList(List<ProductModelData> list) {
        this.list = list;
    }
}
