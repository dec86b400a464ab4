package com.ralvador.news.entity;

import java.util.List;

/** The mall home's recommended goods as the server sends them, shown two to a row. */
public class MallHotRecommendsEntity {
    private List<CommodityShowItemEntity> list;

    public List<CommodityShowItemEntity> getList() {
        return list;
    }
}
