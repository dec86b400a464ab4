/*
 * A list of seckill activities wrapped as one adapter item.
 */
package com.ralvador.mall.model;

import com.alvoro.kit.adapter.AdapterItem;

import java.util.List;

public class SecKillActivityListModel implements AdapterItem {
    public List<SecKillActivityModel> data;

}
