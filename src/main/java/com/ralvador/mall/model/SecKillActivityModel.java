/*
 * Represents one seckill activity as a tab entry. Its status and remaining seconds come from type
 * and relative_time.
 */
package com.ralvador.mall.model;

import com.ralvador.news.model.TabInfoModel;

public class SecKillActivityModel implements TabInfoModel{
    public String hot_time;
    public String activity_id;//秒杀活动id
    public String start_time;//开始时间
    public String stop_time;//结束时间
    public int relative_time; //剩余秒数
    public int type;//活动状态，2进行中
    public String pic;
    public String title;

    /**
     * Status 2 means running; any other value gives false.
     */
    public boolean isRunning() {
        return type == 2;
    }

    @Override
    public int getRemainSeconds() {
        return relative_time;
    }
}
