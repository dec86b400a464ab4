/*
 * Holds the mall settings object: text and link values, a promotion bubble with its update time,
 * and the customer-service night window. The two methods read only the nested
 * customer_service.night entry and fall back to "" or false when it is absent. isNotInServiceTime
 * joins today's device date with the three time strings in night and checks whether now falls
 * inside the window from start to end. The window may cross midnight. The method reads no state
 * other than these fields, so any number of calls give the same answer for the same data and day.
 */
package com.ralvador.mall.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MallConfigModel {

    /**
     * Starts as an empty string, so it reads as "" rather than null until a value is assigned.
     */
    public String insurance_take_goods_failed_txt = "";
    public String insurance_claim_settlement;

    public String logistics_delivery_example_url;
    public String service_help_url;

    /** 客服配置 */
    public CustomerConfigModel customer_service;
    public String customer_service_not_connect;

    public String promotion_bubble;//商城气泡
    public String promotion_bubble_updated_at;//商城气泡更新时间



    public static class NoServiceModel {
        public String start_time;//开始时间
        public String end_time;//结束时间
        public String now_time;//当前时间
        public String text;//不在服务时间，弹出文字
    }

    public static class CustomerConfigModel {
        public NoServiceModel night;
    }

    /**
     * Returns the night popup text, or "" when customer_service or night is null. If night exists
     * but its text is null, the result is null.
     */
    public String getNotInServiceNotify() {
        if (customer_service != null && customer_service.night != null) {
            return customer_service.night.text;
        }
        return "";
    }

    /** 检测当前时间，是否处于客服不服务的时段 */
    public boolean isNotInServiceTime() {
        if (customer_service == null || customer_service.night == null) {
            return false;
        }

        NoServiceModel noServiceModel = customer_service.night;
        if (noServiceModel.start_time == null || noServiceModel.end_time == null) {
            return false;
        }

        // Starts true and is only cleared by the range check or by a parse failure. A time string
        // that is null or not "HH:mm:ss" makes the parse throw, so the method returns false.
        boolean isNotInServiceTime = true;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
        SimpleDateFormat todayDateFormat = new SimpleDateFormat("yyyy:MM:dd");
        try {
            String todayDate = todayDateFormat.format(new Date());
            String startTODate = todayDate + " " + noServiceModel.start_time;
            String endTODate = todayDate + " " + noServiceModel.end_time;
            // now_time comes from the model, not the device clock. Only the date part is taken
            // from new Date().
            String nowTODate = todayDate + " " + noServiceModel.now_time;
            Date startTime = dateFormat.parse(startTODate);
            Date endTime = dateFormat.parse(endTODate);
            Date nowTime = dateFormat.parse(nowTODate);
            // An end at or before the start means the window crosses midnight, so end moves to the
            // next day. For example, start 22:00:00 and end 08:00:00 give today 22:00 to tomorrow
            // 08:00. Equal start and end, such as 00:00:00 for both, make a full day, so any now
            // counts as in the window.
            if (endTime.getTime() <= startTime.getTime()) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(endTime);
                calendar.add(Calendar.DATE, 1);
                endTime = calendar.getTime();
            }
            // A now before start is moved one day on. For example, 02:00 becomes tomorrow
            // 02:00, which falls inside the shifted window.
            if (nowTime.getTime() < startTime.getTime()) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(nowTime);
                calendar.add(Calendar.DATE, 1);
                nowTime = calendar.getTime();
            }
            // Outside the window clears the flag. For example, start 09:00:00, end 18:00:00 and
            // now 20:00:00 give false. Now 08:00:00 is shifted to tomorrow, which is past 18:00
            // today, so it also gives false.
            if (nowTime.getTime() < startTime.getTime() || nowTime.getTime() > endTime.getTime()) {
                isNotInServiceTime = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isNotInServiceTime = false;
        }
        return isNotInServiceTime;
    }
}
