/*
 * A list of seckill products wrapped as an adapter item, with the next string kept alongside it.
 */
package com.ralvador.mall.model;

import com.alvoro.kit.adapter.AdapterItem;

import java.util.List;

public class SecKillProductListModel implements AdapterItem {

    public List<SecKillProductModel> data;
    public String next;

}
