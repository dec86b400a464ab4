package com.ralvador.news.model;

/**
 * A tab of the seckill pager: the tab view counts down from the seconds left.
 */
public interface TabInfoModel {

    int getRemainSeconds();
}
