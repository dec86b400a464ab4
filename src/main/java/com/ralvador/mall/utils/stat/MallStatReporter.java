package com.ralvador.mall.utils.stat;

import com.ralvador.mall.utils.AnalyticsEvents;
import com.ralvador.news.util.UserHelper;

/**
 * Statistics of the mall's order confirmation: the page and event names, and the report of an
 * event built with TrackingConfig.create (sent as a "mall_click" event).
 */
public class MallStatReporter {

    public static class Pages {
        public static String confirmOrder() {
            return "mall_jiesuan";
        }
    }

    /** The pay method rows. */
    public static class EventIds {
        public static String weixinClick() {
            return "mall_jiesuan_weixin_click";
        }

        public static String alipayClick() {
            return "mall_jiesuan_alipay_click";
        }

        public static String hbfqClick() {
            return "mall_jiesuan_hbfq_click";
        }

        public static String payForAnotherClick() {
            return "mall_jiesuan_paid_click";
        }
    }

    public static void report(UserHelper.StatBuilder event) {
        AnalyticsEvents.MallAnalytics.report(event);
    }
}
