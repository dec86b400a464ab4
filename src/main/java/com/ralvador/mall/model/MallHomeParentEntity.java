package com.ralvador.mall.model;

import java.util.List;

/**
 * The rows built from one home page answer; kept as a whole so the page can show it again from
 * the cache.
 */
public class MallHomeParentEntity {
    private List<MallHomePageItemEntity> list;

    public List<MallHomePageItemEntity> getList() {
        return list;
    }

    public void setList(List<MallHomePageItemEntity> list) {
        this.list = list;
    }
}
