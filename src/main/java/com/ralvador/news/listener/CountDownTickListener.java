package com.ralvador.news.listener;

/** Called on each countdown step with the days, hours and minutes left. */
public interface CountDownTickListener {
    void onTick(long day, long hour, long minute);
}
