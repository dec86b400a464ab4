/*
 * Keeps the shopping cart in a local content-provider table and syncs it with the mall server
 * through Volley Gson requests. A lazily created single instance holds two groups of listeners:
 * cart listeners get the parsed server cart or an error, and count listeners get the stored total.
 * mergeCart posts the locally saved items, then calls refreshCart. refreshCart fetches the server
 * cart, replaces every local row with the result and then notifies both groups of listeners.
 * addToCart posts to the server when logged in and then writes the row locally through
 * addLocalItem, which enforces a limit of 50 rows.
 */
package com.ralvador.mall.utils;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.core.AppCore;
import com.ralvador.core.http.HttpTools;
import com.ralvador.mall.data.db.ShoppingCarDao;
import com.ralvador.mall.model.CouponItemModel;
import com.ralvador.mall.model.GoodsParameterModel;
import com.ralvador.mall.model.ShopResultModel;
import com.ralvador.mall.model.ShoppingCarModel;
import com.ralvador.mall.model.ShoppingCarWareHouseItemsModel;
import com.ralvador.mall.model.ShoppingcarDataModel;
import com.ralvador.mall.model.ShoppingcarStatusModel;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.AppConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ConnectionUtils;
import com.ralvador.news.util.ToastUtils;
import com.renvato.core.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 购物车的帮助类
 */
public class ShoppingCarUtil {

    private final String tag = ShoppingCarUtil.class.getSimpleName();

    /**
     * The instance is created on the first call and returned on every later call, so listeners
     * registered by any caller share one set and one list.
     */
    public static ShoppingCarUtil getInstance() {
        if (instance == null) {
            instance = new ShoppingCarUtil();
        }
        return instance;
    }

    private static ShoppingCarUtil instance;

    /**
     * A HashSet keeps a listener that is added twice only once, and it calls listeners in no fixed
     * order.
     */
    private Set<ShoppingcarListener> listeners = new HashSet<ShoppingcarListener>();

    /**
     * A list calls listeners in the order they were added; addCountListener's contains check keeps
     * out duplicates.
     */
    private List<ShoppingcarCountListener> countListeners = new ArrayList<ShoppingcarCountListener>();

    /**
     * 添加监听
     */
    public void addListener(ShoppingcarListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ShoppingcarListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * 添加数量监听
     */
    public void addCountListener(ShoppingcarCountListener listener) {
        if (!countListeners.contains(listener)) {
            countListeners.add(listener);
        }
    }

    public void removeCountListener(ShoppingcarCountListener listener) {
        if (countListeners.contains(listener)) {
            countListeners.remove(listener);
        }
    }

    /**
     * 读取本地购物车
     */
    public List<ShoppingCarModel> loadCart(Context context) {
        // The query has no projection, selection or sort order, so it reads every cart row. The
        // finally block closes the cursor even if parsing throws.
        Cursor cursor = context.getContentResolver().query(AppContentProvider.ShoppingCar.CONTENT_URI, null, null, null, null);
        try {
            return ShoppingCarDao.parseCursor(cursor);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * 合并购物车
     */
    public void mergeCart(final Context context) {
        // Sends the items saved while logged out to the server so they can be merged. If the local
        // cart is empty, the merge request is skipped and the cart is only refreshed.
        final List<ShoppingCarModel> models = loadCart(context);
        if (models == null || models.size() == 0) {
            //如果没有商品，直接刷新购物车
            refreshCart(context, true);
            return;
        }
        String mergeUrl = AppConfig.ServerConfig.mallBaseUrl + "cart/merge";
        Map<String, String> headers = AppUtils.getRequestHeaders(context);
        Map<String, String> params = new HashMap<String, String>();
        // Passing false sends every row that has a code and a positive count, whether or not it is
        // selected, for example "A_2,B_1".
        params.put("item_code", buildItemCodes(models, false));
        // 1 = POST
        GsonRequest<ShopResultModel> mergeRequet = new GsonRequest<ShopResultModel>(1, mergeUrl, ShopResultModel.class, headers, params, new Response.Listener<ShopResultModel>() {

            @Override
            public void onResponse(ShopResultModel response) {
                // The merged flag is set before the response is checked, so it is set even when
                // the response is null or reports failure.
                ConnectionUtils.setCartMerged(context, true);
                // The refresh runs only on a successful merge. A failed merge leaves the local
                // rows as they are and calls no listeners.
                if (response != null && response.success) {
                    refreshCart(context, true);
                }
            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the server's error message if one can be parsed, or else the generic
                // failure text. The merged flag stays unset and no refresh happens.
                ErrorEntity entity = AppUtils.parseError(error);
                String msg;
                if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                    msg = entity.getMessage();
                } else {
                    msg = context.getString(R.string.request_fail);
                }
                ToastUtils.show(context, msg);
            }
        });
        HttpTools.getInstance().addRequest(mergeRequet);
    }

    /**
     * 刷新购物车
     *
     * @param context
     */
    public void refreshCart(final Context context, final boolean needNotifi) {
        // When logged in, no item_code parameter is added. When logged out, the local item codes
        // are sent instead, and an empty local cart ends here: listeners get requestListResutnNull
        // and no request is made.
        String url = AppConfig.ServerConfig.mallBaseUrl + "cart";
        Map<String, String> headers = AppUtils.getRequestHeaders(context);
        Map<String, String> params = null;
        // loadCart is read before the login check. buildItemCodes returns null for a null list and
        // "" when no row qualifies, and TextUtils.isEmpty treats both as empty.
        String itemCodes = buildItemCodes(loadCart(context), false);
        if (!AppUtils.isLogin(context)) {
            //未登录状态
            if (TextUtils.isEmpty(itemCodes)) {//为空
                for (ShoppingcarListener listener : listeners) {
                    listener.requestListResutnNull();
                }
                return;
            }
            params = new HashMap<String, String>();
            params.put("item_code", itemCodes);
        }

        // 0 = GET
        GsonRequest<ShoppingcarDataModel> request = new GsonRequest<ShoppingcarDataModel>(0, url, ShoppingcarDataModel.class, headers, params, new Response.Listener<ShoppingcarDataModel>() {

            @Override
            public void onResponse(ShoppingcarDataModel response) {
                // Flattens the warehouse groups into one list. The index runs across all groups,
                // so groups of 2 and 1 items get positions 0, 1 and 2.
                List<ShoppingCarModel> items = new ArrayList<ShoppingCarModel>();
                int index = 0;
                if (response != null && response.list != null && response.list.size() > 0) {
                    boolean isLogin = AppUtils.isLogin(context);
                    for (int i = 0; i < response.list.size(); i++) {

                        for (ShoppingCarWareHouseItemsModel model : response.list.get(i).items) {
                            ShoppingCarModel info = model.item_info;
                            info.coupon = model.coupon;
                            // Every item is given warehouse_id "1", view type 0 and the same fixed
                            // warehouse label, whichever group it came from.
                            info.warehouse_id = "1";
                            info.viewType = 0;
                            info.warehouse = "\u5168\u9009";
                            // source_item_count and item_count both start at the server's count.
                            info.source_item_count = info.item_count = model.item_count;
                            info.id = model.id;
                            info.position = index++;
                            info.is_login = isLogin;
                            info.limited_time_sales = model.limited_time_sales;

                            items.add(info);

                            // Limited-sale items are registered with LimitedSaleTimer by product
                            // code, with their relative time and on/off state.
                            if (info.isInLimitedSale()) { // 限时购商品
                                LimitedSaleTimer.getInstance().addItem(model.item_info.product_code, model.limited_time_sales.getRelative_time(), model.limited_time_sales.isOn(), null);
                            }

                        }

                    }
                    //清空本地购物车
                    clearCart(context);
                    //将请求数据存储到本地
                    ShoppingCarDao.saveItems(context, items);

                    // The local table has just been cleared and refilled with the server items, so
                    // the dispatched total reflects the new rows.
                    if (needNotifi) {
                        notifyCartCount(context);
                    }
                    // Each listener gets its own CartResult, but all of them share the same items
                    // list and the response's coupons.
                    for (ShoppingcarListener listener : listeners) {
                        CartResult result = new CartResult();
                        result.coupons = response.coupon;
                        result.items = items;
                        listener.requestListSuccess(result);
                    }
                } else if (response != null && response.list != null && response.list.size() == 0) {
                    ShoppingCarUtil.getInstance().clearCart(context);
                    if (needNotifi) {
                        notifyCartCount(context);
                    }
                    if (listeners != null) {
                        for (ShoppingcarListener listener : listeners) {
                            listener.requestListResutnNull();
                        }
                    }
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors go to every cart listener, and the local cart is left unchanged.
                for (ShoppingcarListener listener : listeners) {
                    listener.requestListError(error);
                }
            }
        });
        HttpTools.getInstance().addRequest(request);
    }

    /**
     * 根据商品拼成商品code串
     */
    public String buildItemCodes(List<ShoppingCarModel> select, boolean filterSelected) {
        // Builds "code_count" entries joined by commas and skips rows with an empty code or a
        // count of zero or less. With filterSelected set, a row must also be selected.
        if (select == null) return null;
        StringBuffer str = new StringBuffer();
        for (int i = 0, s = select.size(); i < s; i++) {
            if (filterSelected) {//只拼接选中的商品
                if (!TextUtils.isEmpty(select.get(i).item_code) && select.get(i).item_count > 0 && select.get(i).isSelect) {
                    str.append(select.get(i).item_code);
                    str.append("_");
                    str.append(select.get(i).item_count);
                    str.append(",");
                }
            } else {//不过滤是否选择
                if (!TextUtils.isEmpty(select.get(i).item_code) && select.get(i).item_count > 0) {
                    str.append(select.get(i).item_code);
                    str.append("_");
                    str.append(select.get(i).item_count);
                    str.append(",");
                }
            }
        }
        // Removes the trailing comma. Rows A(2), B(0) and C(1) give "A_2,C_1," and then "A_2,C_1".
        if (str.length() > 0) str.replace(str.length() - 1, str.length(), "");
        return str.toString();
    }

    /**
     * 加入到购物车
     */
    public void addToCart(final Context context, final String itemCode, final String count, final String warehouseId, final
    String product_code,
                          final GoodsParameterModel model) {
        //登录了添加到服务器，未登录添加到本地
        if (AppUtils.isLogin(context)) {

            // When logged in, the server is updated first, and only a successful response adds the
            // same count to the local row.
            String url = AppConfig.ServerConfig.mallBaseUrl + "cart";
            Map<String, String> headers = AppUtils.getRequestHeaders(context);
            Map<String, String> params = new HashMap<String, String>();
            params.put("item_code", itemCode);
            params.put("count", count);

            // 1 = POST
            GsonRequest<ShopResultModel> request = new GsonRequest<ShopResultModel>(1, url, ShopResultModel.class, headers, params, new Response.Listener<ShopResultModel>() {
                @Override
                public void onResponse(ShopResultModel response) {
                    // If the response is null or reports failure, nothing is shown and the local
                    // cart stays as it was.
                    if (response != null && response.success) {
                        addLocalItem(context, false, itemCode, count, warehouseId, product_code, model);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    ErrorEntity entity = AppUtils.parseError(error);
                    String msg;
                    if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                        msg = entity.getMessage();
                    } else {
                        msg = context.getString(R.string.request_fail);
                    }
                    ToastUtils.show(context, msg);
                    MobclickAgent.onEvent(AppCore.getApplication(), "mall_product_detail_add_cart_fail_click");
                }
            });
            // The tag is the class name plus the current time in milliseconds.
            HttpTools.getInstance().addRequestWithTag(request, getClass().getName() + System.currentTimeMillis());
        } else {
            // When logged out, only the local table changes.
            addLocalItem(context, false, itemCode, count, warehouseId, product_code,model);
        }
    }

    /**
     * 操作本地购物车进行数据添加
     */
    public void addLocalItem(final Context context, final boolean replace, final String itemCode, final String count, final String warehouseId, final
    String product_code,
                             final GoodsParameterModel model) {
        // An empty warehouse id is rejected with the generic failure text.
        if (TextUtils.isEmpty(warehouseId)) {
            ToastUtils.show(context, context.getString(R.string.request_fail));
            return;
        } else {
            // The limit counts rows, not units, so once 50 rows are stored even adding more of an
            // existing item is refused.
            if (ShoppingCarDao.getRowCount(context) >= 50) {
                ToastUtils.show(context, context.getString(R.string.max_shoppingcar_count, "50"));
                MobclickAgent.onEvent(AppCore.getApplication(), "mall_product_detail_add_cart_fail_click");
                return;
            }
        }
        // The success event is logged before the row is built, so it is recorded even if the catch
        // block below runs.
        MobclickAgent.onEvent(AppCore.getApplication(), "mall_product_detail_add_cart_success_click");
        try {
            ShoppingCarModel info = new ShoppingCarModel();
            info.product_code = product_code;
            // A null model or a count that is not a number throws here or below; the catch block
            // reports it with the generic failure text.
            info.img_url = model.getShow_img_url();
            info.title = model.getTitle();
            info.warehouse_id = warehouseId;
            info.stock = model.getStock();
            info.item_code = itemCode;
            info.isSelect = true;
            // Items added locally are always given the "in_stock" status key.
            ShoppingcarStatusModel sts = new ShoppingcarStatusModel();
            sts.key = "in_stock";
            info.status = sts;

            // Replace sets the count directly. Otherwise the stored count is added to, so a stored
            // 3 plus "2" becomes 5.
            if (replace) {//设置为指定购物车数量
                info.item_count = Integer.parseInt(count);
            } else {
                info.item_count = ShoppingCarDao.getItemCount(context, info.item_code) + Integer.parseInt(count);//添加本地数量到当前
            }
            List<ShoppingCarModel> list = new ArrayList<ShoppingCarModel>();
            list.add(info);
            ShoppingCarDao.saveItems(context, list);
            ToastUtils.show(context, context.getString(R.string.add_shoppingcar_success));
            notifyCartCount(context);
        } catch (Exception e) {
            ToastUtils.show(context, context.getString(R.string.request_fail));
            e.printStackTrace();
        }
    }

    /**
     * 删除购物车商品根据itemCode
     *
     * @param itemCodes
     */
    public void deleteCartItems(Context context, List<String> itemCodes) {
        // A null or empty list returns without a message.
        if (itemCodes == null || itemCodes.size() == 0) return;
        StringBuffer codes = new StringBuffer();
        for (int i = 0; i < itemCodes.size(); i++) {
            codes.append("item_code");
            codes.append("='");
            // 转义单引号，避免拼接出错误的条件
            codes.append(String.valueOf(itemCodes.get(i)).replace("'", "''"));
            codes.append("'");
            codes.append(" or ");
        }

        if (TextUtils.isEmpty(codes)) {
            ToastUtils.show(context, context.getString(R.string.delete_fail));
            return;
        }
        //要记得去掉最后一个or
        String query = codes.substring(0, codes.length() - " or ".length());
        // ["A","B'"] gives the condition item_code='A' or item_code='B''' once the last " or " is
        // cut. Count listeners then get the new total.
        ShoppingCarDao.delete(context, query, null);
        getInstance().notifyCartCount(context);
    }

    /**
     * 清空购物车
     */
    public void clearCart(final Context context) {
        // "1=1" matches every row, so the whole local cart is deleted. No listener is notified
        // here; refreshCart notifies after calling it.
        ShoppingCarDao.delete(context, "1=1", null);
    }

    /**
     * 直接获取count  然后分发到监听
     */
    public void notifyCartCount(final Context context) {
        // The total comes from the DAO each time rather than from a kept counter.
        dispatchCountChange(ShoppingCarDao.getTotalCount(context));
    }

    public void dispatchCountChange(int count) {
        // Null entries are skipped.
        for (int i = 0; i < countListeners.size(); i++) {
            if (countListeners.get(i) != null) {
                countListeners.get(i).onCountChange(count);
            }
        }
    }

    public interface ShoppingcarListener {
        /**
         * 解析购物车的成功回调
         */
        public void requestListSuccess(CartResult result);

        /**
         * 解析购物车数据的错误回调
         */
        public void requestListError(VolleyError error);

        /**
         * 返回结果为空
         */
        public void requestListResutnNull();

        /**
         * 本地数据
         */
        public void localList(List<ShoppingCarModel> items);

    }

    /**
     * Handed to requestListSuccess with the flattened items and the response's coupons.
     */
    public static final class CartResult {
        public List<ShoppingCarModel> items;
        public List<CouponItemModel> coupons;
    }

    /**
     * 购物车数量监听
     */
    public interface ShoppingcarCountListener {
        /**
         * Called with the DAO total from notifyCartCount, or with any value passed straight to
         * dispatchCountChange.
         */
        public void onCountChange(int count);
    }
}
