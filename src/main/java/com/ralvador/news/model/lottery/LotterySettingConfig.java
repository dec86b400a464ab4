package com.ralvador.news.model.lottery;

import java.io.Serializable;

/** The score page's alert settings: sound, pop-up and vibration for goals and red cards, and what the list shows. */
public class LotterySettingConfig implements Serializable {

    public boolean is_goal_sound_open;
    public boolean is_goal_pop_open;
    public boolean is_goal_vibrate_open;
    public boolean is_red_sound_open;
    public boolean is_red_pop_open;
    public boolean is_red_vibrate_open;
    public boolean is_yellow_show_open;
    public boolean is_rank_show_open;
    public boolean is_only_attention_open;
    public boolean is_attention_top_open;

    public LotterySettingConfig() {
    }

    public boolean is_yellow_show_open() {
        return is_yellow_show_open;
    }

    public boolean is_rank_show_open() {
        return is_rank_show_open;
    }

    public boolean is_attention_top_open() {
        return is_attention_top_open;
    }
}
