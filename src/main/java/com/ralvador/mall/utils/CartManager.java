/*
 * Owns the cart state shared by the mall screens. refreshCart fetches the cart, and onCartLoaded
 * flattens the warehouses into one list of lines and refills the limited-sale cache. For a visitor
 * it also stores the lines locally, then it tells the data listeners. addToCart goes to the server
 * when logged in and to the local cart otherwise. Local changes and removals report the new total
 * to the count listeners unless a batch is open. The callbacks walk copies of the listener
 * collections.
 */
package com.ralvador.mall.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ralvador.core.http.HttpClient2;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.db.cart.CartDatabase;
import com.ralvador.mall.model.CouponItemModel;
import com.ralvador.mall.model.GoodsParameterModel;
import com.ralvador.mall.model.ShopResultModel;
import com.ralvador.mall.model.ShoppingCarModel;
import com.ralvador.mall.model.ShoppingCarWareHouseItemsModel;
import com.ralvador.mall.model.ShoppingCarWareHouseModel;
import com.ralvador.mall.model.ShoppingcarDataModel;
import com.ralvador.news.model.ShoppingcarStatusModel;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The shopping cart: loads it from the server ("cart"; a visitor who is not logged in sends the
 * item codes of the local cart), keeps the local copy, adds and removes lines, and tells the
 * listeners the loaded cart and each new goods count.
 */
public class CartManager {

    /**
     * Hears the outcome of each cart load.
     */
    public interface CartDataListener {
        void requestListSuccess(CartData data);

        void requestListError(VolleyError error);

        /**
         * Called when there is nothing to show: a visitor with no usable local lines, or a loaded
         * cart with no usable lines.
         */
        void requestListResutnNull();
    }

    /**
     * Hears each new goods count of the cart.
     */
    public interface CountChangeListener {
        void onCountChanged(int count);
    }

    /**
     * Neither of these adds a method to CountChangeListener; all three kinds go into the same
     * count list.
     */
    public interface CountListener extends CountChangeListener {
    }

    public interface CartCountListener extends CountChangeListener {
    }

    /**
     * One loaded cart: all lines across the warehouses, and the coupons of the whole cart.
     */
    public static final class CartData {
        public List<ShoppingCarModel> items;
        public List<CouponItemModel> coupons;
    }

    private static final CartManager sInstance = new CartManager();

    /**
     * A set keeps each data listener once and calls them in the order they were added.
     */
    private final Set<CartDataListener> mListeners = new LinkedHashSet<>();
    private final List<CountChangeListener> mCountListeners = new ArrayList<>();
    /**
     * Number of open batches; count notices from local changes wait while it is above zero.
     */
    private int mBatchDepth;

    public static CartManager getInstance() {
        return sInstance;
    }

    public void addListener(CartDataListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(CartDataListener listener) {
        mListeners.remove(listener);
    }

    /**
     * This overload takes only the count kind; a CartDataListener goes to the other overload.
     */
    public void addListener(CartCountListener listener) {
        addCountChangeListener(listener);
    }

    public void removeListener(CartCountListener listener) {
        removeCountChangeListener(listener);
    }

    public void addCountChangeListener(CountChangeListener listener) {
        if (listener != null && !mCountListeners.contains(listener)) {
            mCountListeners.add(listener);
        }
    }

    public void removeCountChangeListener(CountChangeListener listener) {
        mCountListeners.remove(listener);
    }

    public void addCountListener(CountChangeListener listener) {
        addCountChangeListener(listener);
    }

    public void removeCountListener(CountChangeListener listener) {
        removeCountChangeListener(listener);
    }

    /**
     * Loads the cart. With notifyCount the listeners also hear the new goods count.
     */
    public void refreshCart(final Context context, final boolean notifyCount) {
        final Context app = context.getApplicationContext();
        String url = ApiConfig.Urls.mallBaseUrl + "cart";
        Map<String, String> params = null;
        // A visitor has no server-side cart, so the codes and counts of the local lines go with
        // the request instead.
        if (!AppUtils.isLogin(app)) {
            String itemCodes = buildItemCodes(CartDatabase.load(app));
            // If no local line has a code and a positive count, no request is sent: the data
            // listeners hear "nothing", and no count is sent even when notifyCount is set.
            if (TextUtils.isEmpty(itemCodes)) {
                for (CartDataListener listener : new ArrayList<>(mListeners)) {
                    listener.requestListResutnNull();
                }
                return;
            }
            params = new HashMap<>();
            params.put("item_code", itemCodes);
        }
        GsonRequest<ShoppingcarDataModel> request = new GsonRequest<>(0, url, ShoppingcarDataModel.class,
                AppUtils.getRequestHeaders(app), params, new Listeners.ResponseListener<ShoppingcarDataModel>() {
            @Override
            public void onResponse(ShoppingcarDataModel response) {
                onCartLoaded(app, response, notifyCount);
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed load reaches only the data listeners; the count listeners hear nothing.
                for (CartDataListener listener : new ArrayList<>(mListeners)) {
                    listener.requestListError(error);
                }
            }
        });
        HttpClient2.getInstance().add(request, getClass().getName());
    }

    void onCartLoaded(Context context, ShoppingcarDataModel response, boolean notifyCount) {
        // Stays empty when the response or its list is null, which ends in requestListResutnNull
        // for every listener.
        List<ShoppingCarModel> items = new ArrayList<>();
        if (response != null && response.getList() != null) {
            boolean login = AppUtils.isLogin(context);
            // The cache is cleared only when a list arrived, then refilled from the lines that are
            // now in a limited sale.
            LimitSaleCache.getInstance().clear();
            for (ShoppingCarWareHouseModel warehouse : response.getList()) {
                if (warehouse.getItems() == null) {
                    continue;
                }
                for (ShoppingCarWareHouseItemsModel entry : warehouse.getItems()) {
                    ShoppingCarModel info = entry.getItem_info();
                    if (info == null) {
                        continue;
                    }
                    // The line's id, coupon, sale, warehouse and count live on the entry, so they
                    // are copied onto the item model that the listeners receive.
                    info.id = entry.getId();
                    info.coupon = entry.getCoupon();
                    info.limited_time_sales = entry.getLimited_time_sales();
                    info.warehouse = warehouse.getWarehouse();
                    info.viewType = 0;
                    // Both counts start at the server's count for the line.
                    info.source_item_count = info.item_count = entry.getItem_count();
                    if (info.isInLimitedSale()) {
                        LimitSaleCache.getInstance().track(info.product_code,
                                info.limited_time_sales.getRelative_time(), info.limited_time_sales.isOn());
                    }
                    items.add(info);
                }
            }
            // Only a visitor's cart is written to the local store, so the next visitor load sends
            // these lines.
            if (!login) {
                CartDatabase.save(context, items);
            }
        }
        // Sum of the loaded lines, e.g. counts 2 and 3 give 5; it is sent directly, so an open
        // batch does not hold it back.
        if (notifyCount) {
            dispatchCount(countOf(items));
        }
        for (CartDataListener listener : new ArrayList<>(mListeners)) {
            if (items.isEmpty()) {
                listener.requestListResutnNull();
            } else {
                // Each listener gets its own CartData, but all of them share the same items list.
                CartData data = new CartData();
                data.items = items;
                data.coupons = response.getCoupon();
                listener.requestListSuccess(data);
            }
        }
    }

    /**
     * Adds count pieces of an item. Logged in, the server keeps the cart; otherwise the local
     * cart does.
     */
    public void addToCart(final Context context, final String itemCode, final String count, final String warehouseId,
                          final String productCode, final GoodsParameterModel model) {
        final Context app = context.getApplicationContext();
        // A visitor's add never reaches the network; addLocalItem stores it and sends the count
        // notice.
        if (!AppUtils.isLogin(app)) {
            addLocalItem(app, itemCode, count, warehouseId, productCode, model);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("item_code", itemCode);
        params.put("count", count);
        GsonRequest<ShopResultModel> request = new GsonRequest<>(1, ApiConfig.Urls.mallBaseUrl + "cart", ShopResultModel.class,
                AppUtils.getRequestHeaders(app), params, new Listeners.ResponseListener<ShopResultModel>() {
            @Override
            public void onResponse(ShopResultModel response) {
                // On success the cart is reloaded with notifyCount, so the count listeners hear
                // the server's total; a response without success shows nothing.
                if (response != null && response.getSuccess()) {
                    ToastUtil.show(app, app.getString(R.string.add_shoppingcar_success));
                    refreshCart(app, true);
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorEntity entity = AppUtils.parseError(error);
                ToastUtil.show(app, entity != null && !TextUtils.isEmpty(entity.getMessage())
                        ? entity.getMessage() : app.getString(R.string.request_fail));
            }
        });
        HttpClient2.getInstance().add(request, getClass().getName());
    }

    private void addLocalItem(Context context, String itemCode, String count, String warehouseId, String productCode,
                              GoodsParameterModel model) {
        int add;
        // A count that is not a number shows the failure toast and stores nothing.
        try {
            add = Integer.parseInt(count);
        } catch (NumberFormatException e) {
            ToastUtil.show(context, context.getString(R.string.request_fail));
            return;
        }
        List<ShoppingCarModel> lines = CartDatabase.load(context);
        ShoppingCarModel line = null;
        // The loop does not stop at a match, so if several stored lines share the code, the last
        // one is used.
        for (ShoppingCarModel stored : lines) {
            if (TextUtils.equals(stored.item_code, itemCode)) {
                line = stored;
            }
        }
        // A new line starts selected and in stock, with title, image and stock taken from the
        // model when one is given.
        if (line == null) {
            line = new ShoppingCarModel();
            line.item_code = itemCode;
            line.product_code = productCode;
            line.warehouse_id = warehouseId;
            if (model != null) {
                line.title = model.getTitle();
                line.img_url = model.getShow_img_url();
                line.stock = model.getStock();
            }
            line.isSelect = true;
            ShoppingcarStatusModel status = new ShoppingcarStatusModel();
            status.key = "in_stock";
            line.status = status;
        }
        // For a stored line holding 2 and a count of "3", the line now holds 5.
        line.item_count += add;
        // Only the changed or new line is handed to the store.
        List<ShoppingCarModel> save = new ArrayList<>();
        save.add(line);
        CartDatabase.save(context, save);
        ToastUtil.show(context, context.getString(R.string.add_shoppingcar_success));
        // Skipped while a batch is open; endBatch then sends one notice.
        notifyCount(context);
    }

    /**
     * Removes the lines with these item codes from the local cart.
     */
    public void removeItems(Context context, List<String> itemCodes) {
        // Null or empty input removes nothing and sends no notice.
        if (itemCodes == null || itemCodes.isEmpty()) {
            return;
        }
        CartDatabase.delete(context, itemCodes);
        notifyCount(context);
    }

    /**
     * Between beginBatch and endBatch the local cart changes without count notices; endBatch
     * tells the count once.
     */
    public void beginBatch(Context context) {
        mBatchDepth++;
    }

    public void endBatch(Context context) {
        // Batches nest: begin, begin, end leaves the depth at 1 and stays quiet, and the second
        // end reaches 0 and sends one notice. An end without a begin does nothing.
        if (mBatchDepth > 0 && --mBatchDepth == 0) {
            notifyCount(context);
        }
    }

    private void notifyCount(Context context) {
        if (mBatchDepth == 0) {
            // The total is read from the local store, not from the last server load.
            dispatchCount(CartDatabase.getTotalCount(context));
        }
    }

    private void dispatchCount(int count) {
        // A copy is walked so a listener can unregister itself while being called.
        for (CountChangeListener listener : new ArrayList<>(mCountListeners)) {
            listener.onCountChanged(count);
        }
    }

    private static int countOf(List<ShoppingCarModel> items) {
        int total = 0;
        for (ShoppingCarModel item : items) {
            total += item.item_count;
        }
        return total;
    }

    /**
     * "code_count" pairs joined by commas, for the lines with a code and a positive count.
     */
    static String buildItemCodes(List<ShoppingCarModel> lines) {
        // Lines with code a and count 2, b and count 0, and c and count 1 give "a_2,c_1". An empty
        // or unusable list gives "", which refreshCart treats as no cart.
        StringBuilder codes = new StringBuilder();
        for (ShoppingCarModel line : lines) {
            if (!TextUtils.isEmpty(line.item_code) && line.item_count > 0) {
                if (codes.length() > 0) {
                    codes.append(',');
                }
                codes.append(line.item_code).append('_').append(line.item_count);
            }
        }
        return codes.toString();
    }
}
