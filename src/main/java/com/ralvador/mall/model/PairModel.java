/*
 * A key paired with a display value as an adapter item. The value is a CharSequence so styled text
 * can be kept.
 */
package com.ralvador.mall.model;

import com.alvoro.kit.adapter.AdapterItem;

/**
 * @define 键值对数据
 */
public class PairModel implements AdapterItem {

    public String key;
    public CharSequence value;


    public PairModel() {

    }

    public PairModel(String key, CharSequence value) {
        this.key = key;
        this.value = value;
    }
}
