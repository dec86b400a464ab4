/*
 * Builds analytics events for the mall screens and sends them through the Sensors Analytics SDK
 * using the application context. Both public click methods end in a private sender that fills a
 * JSONObject and calls track(); putStatFields then adds the fields carried by a PageTracker. Key
 * order matters: JSONObject.put replaces an existing key, so later fields win over earlier ones. A
 * JSONException is only printed, and the event it interrupts is not sent. The nested Page and
 * Event interfaces hold string constants only.
 */
package com.ralvador.mall.utils.stat;

import android.text.TextUtils;

import com.ralvador.core.AppCore;
import com.ralvador.core.stat.StatChecker;
import com.ralvador.news.util.stats.PageTracker;
import com.alvoro.core.Lang;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MallStatUtils {

    /**
     * Delegates with the arguments reordered. For trackClick(t, "mall_main", "x", "banner"), the
     * call sends a "mall_click" event with page_name "mall_main", element_name "banner" and
     * page_id "x". It sends no index_position because the index is -1, and no element_id because
     * that string is empty.
     */
    public static void trackClick(PageTracker pageTracker, String page, String action, String foreign) {
        trackClickWithDetails(pageTracker, page, foreign, -1, action, "");
    }

    /**
     * Only the optional values that are present go into statMap. An index of 0 or more is stored
     * as a decimal string, and blank page or element ids are left out.
     */
    public static void trackClickWithDetails(PageTracker pageTracker, String action, String foreign, int index, String pageid, String elementid) {
        StatChecker.check(foreign);
        Map<String,String> statMap = new HashMap<>();
        if (index >= 0) {
            statMap.put("index_position", "" + index);
        }
        if (!TextUtils.isEmpty(pageid)){
            statMap.put("page_id",pageid);
        }
        if (!TextUtils.isEmpty(elementid)){
            statMap.put("element_id",elementid);
        }
        sendPageEvent(pageTracker, action, "mall_click", foreign, statMap);
    }

    /**
     * Sends "mall_click" with only the tracker fields: no page_name, element_name or extra map.
     */
    public static void trackMallClick(PageTracker pageTracker) {
        sendEvent(pageTracker, "mall_click");
    }

    /**
     * If putStatFields throws, the exception is printed here and track is skipped, so the event is
     * lost rather than sent half-built.
     */
    private static void sendEvent(PageTracker pageTracker, String eventName){
        try {
            JSONObject jsonObj = new JSONObject();
            putStatFields(jsonObj, pageTracker);

            SensorsDataAPI.sharedInstance(AppCore.getApplication()).track(eventName, jsonObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fields are written in this order: page_name and element_name, then the stat map, then the
     * tracker fields. A tracker field or extra with the same key as an earlier entry overwrites
     * it. pageName is the event name handed to track().
     */
    private static void sendPageEvent(PageTracker pageTracker, String action, String pageName, String element, Map<String, String> stat){
        StatChecker.check(element);
        try {
            // Declared final because the anonymous walker below writes into it.
            final JSONObject json = new JSONObject();
            json.put("page_name", action);
            json.put("element_name", element);
            Lang.walk(stat, new Lang.OnWalk<Map.Entry<String,String>>(){

                @Override
                public boolean process(int position, Map.Entry<String,String> entry, int count) {
                    // Values are joined with "", so a null map value is stored as the text "null".
                    // A failing entry is caught here and does not abort the event.
                    try {
                        json.put(entry.getKey(), "" + entry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });

            putStatFields(json, pageTracker);

            SensorsDataAPI.sharedInstance(AppCore.getApplication()).track(pageName, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds nothing if the object, the tracker or its pageInfo is null. When pageInfo is present,
     * page and dqd_referer are always written.
     */
    private static void putStatFields(JSONObject jsonObj, PageTracker pageTracker) throws JSONException {
        if (jsonObj == null || pageTracker == null || pageTracker.pageInfo == null){
            return;
        }
        if (pageTracker.pageInfo != null) {
            jsonObj.put("page", pageTracker.pageInfo.getPageSpecificName());
            jsonObj.put("dqd_referer", pageTracker.pageInfo.getFrontPage());
        }
        // The optional string fields are written only when non-empty. This keeps blank values out
        // of the event instead of sending empty strings.
        if (!TextUtils.isEmpty(pageTracker.action)) {
            jsonObj.put("action", pageTracker.action);
        }

        if (!TextUtils.isEmpty(pageTracker.area)) {
            jsonObj.put("area", pageTracker.area);
        }
        if (!TextUtils.isEmpty(pageTracker.title)) {
            jsonObj.put("title", pageTracker.title);
        }
        if (!TextUtils.isEmpty(pageTracker.href)) {
            jsonObj.put("href", pageTracker.href);
        }
        // -1 means the position is unset. Any other value, including 0, is sent as a string.
        if (pageTracker.position != -1) {
            jsonObj.put("position", "" + pageTracker.position);
        }
        // extras is dereferenced without a null check, so a tracker reaching this point must have
        // a non-null extras map. Entries with empty values are skipped.
        if (pageTracker.extras.size() > 0) {
            for (String value : pageTracker.extras.keySet()) {
                if (!TextUtils.isEmpty(pageTracker.extras.get(value))) {
                    jsonObj.put(value, pageTracker.extras.get(value));
                }
            }
        }
    }


    /**
     * Screen name strings. Constant names and values do not always match (MALL_HOME holds
     * "mall_main"), so search by value when matching reported data.
     */
    public interface Page {
        String MALL_LANDING = "mall_landing";
        String MALL_HOME = "mall_main";
        String MALL_PRODUCT_DETAIL = "mall_goods_detail";
        String MALL_SHARE = "mall_share";
        String MALL_CATEGORY = "mall_category";
        String MALL_CATEGORY2 = "mall_category2";
        String MALL_SEARCH = "mall_search";
        String MALL_CART = "mall_cart";
        String MALL_CART2 = "mall_cart2";
        String MALL_CENTER = "mall_center";
        String MALL_CONFIRM_ORDER = "mall_confirm_order";
        String MALL_INFOMATION = "mall_information";
    }

    /**
     * Event and element name strings. Only the literal values matter to the reports, so changing a
     * value changes the data that reaches analytics even though no code breaks.
     */
    public interface Event {

        String MALL_LANDING_HOT_PRODUCT = "mall_landing_hot_product";

        //任意页面点击购物车精简的位置点进去
        String MALL_DETAIL_CART = "mall_toolbar_cart";

        //搜索页面历史搜索点击事件 记录
        String SEARCH_CLICK_HISTORY = "mall_search_history_keyword";
        //搜索页面内输入搜索事件 记录
        String SEARCH_CLICK_INPUT = "mall_search_input_keyword";
        //搜索页面热门词搜索事件 记录
        String SEARCH_CLICK_HOT = "mall_search_recommend_keyword";

        //分享到qq
        String PRODUCT_SHARE_QQ = "product_share_qq";
        //分享到微信好友
        String PRODUCT_SHARE_WX = "product_share_wx";
        //分享到微信朋友圈
        String PRODUCT_SHARE_WX_TIMELINE = "product_share_wx_timeline";
        //分享到QQ空间
        String PRODUCT_SHARE_QZONG = "product_share_qzong";
        String PRODUCT_SHARE_COPY = "product_share_cppy";
        //分享新浪微博
        String PRODUCT_SHARE_SINA_WB = "product_share_sina_wb";


        //代付页分享面板
        //分享到qq
        String DF_SHARE_QQ_CLICK = "page_payagent_share_qq";
        //分享到微信好友
        String DF_SHARE_WX_CLICK = "page_payagent_share_wechat";
        //分享到微信朋友圈
        String DF_SHARE_WX_TIMELINE_CLICK = "page_payagent_share_moments";
        //保存图片
        String DF_SAVE_IMAGE_CLICK = "page_payagent_share_saveimage";


        //product detail event;
        //分享
        String PRODUCT_DETAIL_SHARE_CLICK = "page_goodsdetail_click_share";
        //购物车
        String PRODUCT_DETAIL_CART_CLICK = "page_goodsdetail_click_cart";
        //去首页
        String PRODUCT_DETAIL_GO_HOME_CLICK = "page_goodsdetail_click_gotomain";

        String HOME_BANNER_CLICK = "banner_click";
        String HOME_RECOMMEND_CLICK = "mall_main_recommand_click";
        String HOME_SEARCH_CLICK = "mall_search_click";
        String HOME_NAVIGATION_CLICK = "mall_navigation_classify_click";
        String HOME_MODULE_CLICK = "mall_main_model_click";

        //加入购物车
        String MALL_DETAIL_ADD_TO_CART = "mall_goodsdetail_add_cart";
        //商品详情内客服
        String MALL_DETAIL_SERVICE = "mall_goodsdetail_customer_service";
        //商品详情内分享
        String MALL_DETAIL_SHARE = "mall_goodsdetail_share";
        //商品详情去首页
        String MALL_DETAIL_GO_HOME = "mall_goodsdetail_go_home";
        //详情页面更多评论
        String MALL_DETAIL_MORE_COMMENT = "mall_goodsdetail_more_review";
        //猜你喜欢
        String MALL_DETAIL_RECOMMEND = "mall_recommend_detail_click";
        //推荐商品的某一个被点击
        String MALL_DETAIL_RECOMMEND_ITEM_CLICK = "mall_goodsdetail_recommend_click";
        //推荐商品的某一个曝光
        String MALL_DETAIL_RECOMMEND_ITEM_SHOW = "mall_goodsdetail_recommend_show";
        //点击sku 数量框
        String DETAIL_SKU = "mall_goodsdetail_sku";
        //点击立即购买
        String DETAIL_BUY = "mall_goodsdetail_buy";

        //1级分类
        String CATEGORY_1 = "mall_category_level1";
        //2级分类
        String CATEGORY_2 = "mall_category_level2";

        //我的全部订单
        String MALL_CENTER_ORDER_ALL = "mall_my_all_order";
        //待付款
        String MALL_CENTER_ORDER_WAIT_PAY = "mall_my_wait_pay";
        //待发货
        String MALL_CENTER_ORDER_WAIT_DELIVER = "mall_my_wait_send";
        //待收货
        String MALL_CENTER_ORDER_WAIT_OPEN_ = "mall_my_wait_receive";
        //待评论
        String MALL_CENTER_ORDER_WAIT_COMMENT = "mall_my_wait_review";
        //退款售后
        String MALL_CENTER_ORDER_AFTER_SALE = "mall_my_after_sale";
        //我的抵扣券
        String MALL_CENTER_COUPON = "mall_my_tickets";
        //专属优惠券
        String MALL_CENTER_DISCOUNT = "mall_my_discount";
        //发票抬头
        String MALL_CENTER_RECEIPT = "mall_receipt";
        //收货地址管理
        String MALL_CENTER_ADDRESS = "mall_my_address";
        //客服服务
        String MALL_CENTER_SERVICE = "mall_my_customer_service";

        //消息中心
        String MALL_INFORMATION = "mall_my_message_click";

        /**
         * These three differ only in the trailing number, which appears in both the constant name
         * and its value.
         */
        String PAY_TYPE__HBFQ_3 = "click_alipay_hbfq3";
        String PAY_TYPE__HBFQ_6 = "click_alipay_hbfq6";
        String PAY_TYPE__HBFQ_12 = "click_alipay_hbfq12";
        //支付页面-代付
        String PAY_TYPE_DAIFU_CLICK_IN_CONFIRMORDER = "pay_paid_button";
        //支付页面-支付宝
        String PAY_TYPE_ALI_CLICK_IN_CONFIRMORDER = "pay_alipay_button";
        //支付页面-花呗分期
        String PAY_TYPE_ALI_HBFQ_CLICK_IN_CONFIRMORDER = "pay_huabei_button";
        //支付页面-微信支付
        String PAY_TYPE_WX_CLICK_IN_CONFIRMORDER = "pay_wechat_button";

    }

}
