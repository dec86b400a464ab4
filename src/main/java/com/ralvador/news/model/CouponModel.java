/*
 * Coupon count and reduction, with the position starting at -1 and the first-entry flag starting
 * true.
 */
package com.ralvador.news.model;

public class CouponModel {
    public int coupon_num;//使用优惠劵个数
    public int coupon_price;//使用优惠劵减免价格
    public int coupon_position = -1;  //用于selected状态查询
    public boolean is_first = true;   //断定是否是第一次进入
}
