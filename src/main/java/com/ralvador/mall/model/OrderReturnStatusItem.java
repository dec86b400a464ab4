/*
 * Represents one after-sale progress entry, with rules that decide whether it shows a countdown,
 * an action button or a logistics lookup.
 */
package com.ralvador.mall.model;

import com.alvoro.core.StringUtils;

public class OrderReturnStatusItem {
    public String scheme;
    public String scheme_name;
    public String created_at;//发生时刻
    public String msg;// 主信息
    /**
     * Defaults to -1, which matches none of the types checked below, so an entry without a type
     * shows no countdown and no lookup.
     */
    public int feed_type = -1;
    public int remain_time;//  剩余秒数
    /**
     * Needs both a type of 1, 6, 8 or 9 and a positive remain_time. For example, type 6 with
     * remain_time 0 gives false.
     */
    public boolean needCountDown() {
        return (feed_type == 1
            || feed_type == 6
            || feed_type == 8
            || feed_type == 9)
            && remain_time> 0;
    }

    /**
     * A button needs both a link and a label. If either is null or empty, the result is false.
     */
    public boolean hasValidButton() {
        return StringUtils.isNotEmpty(scheme) && StringUtils.isNotEmpty(scheme_name);
    }

    public boolean logisticesCanBeLookup() {
        return feed_type == 2;
    }
}
