/*
 * Sends GET requests to the mall's order/settlement endpoint to check that goods can be settled.
 * The static requestConfirmOrder builds an item_code list from products and adds combination
 * parameters when asked. It reports through OnConfirmOrderCallback and refreshes the cart on
 * failure. Subclasses instead send a request for a single item code as soon as they are
 * constructed, and receive the parsed ConfirmOrderModel or the error through onSettlementSuccess
 * and onSettlementError. Both paths hand the request to the shared HttpTools queue, so results
 * arrive later.
 */
package com.ralvador.mall.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.core.http.HttpTools;
import com.ralvador.mall.model.ConfirmOrderModel;
import com.ralvador.news.BaseAnimActivity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.AppConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtils;
import com.alvoro.core.Lang;
import com.renvato.core.R;

import java.util.List;

/**
 * 订单结算请求.
 */
public abstract class OrderUtil {

    /**
     * One item_code entry: a code and a quantity. Entries with an empty code or a count of zero or
     * less are left out of the request.
     */
    public interface BuyableProduct {
        String getItemCode();

        int getItemCount();
    }

    /**
     * onSuccess receives the joined item codes, not the server model.
     */
    public interface OnConfirmOrderCallback {
        void onSuccess(String itemCode);

        void onFail();
    }

    /**
     * The request is sent from this constructor, before any subclass constructor body runs; the
     * callbacks arrive later through the request queue.
     */
    public OrderUtil(Context context, String itemCode) {
        requestSettlement(context, itemCode);
    }

    public static void requestConfirmOrder(final BaseAnimActivity activity, List<? extends BuyableProduct> itemList,
                                           String combinationCode, final boolean isCombination,
                                           final OnConfirmOrderCallback callback) {
        final String itemCodes = buildItemCodes(itemList);

        // If no product qualifies, nothing is sent: a toast asks the user to choose goods and
        // onFail runs at once.
        if (TextUtils.isEmpty(itemCodes)) {
            ToastUtils.showToast(Lang.getString(R.string.please_choose_goods), true);
            callback.onFail();
        } else {
            String settlementUrl = AppConfig.ServerUrls.mallApiUrl + "order/settlement?item_code=" + itemCodes;

            // For a combination, is_combination=1 and combination_code are appended to the item
            // codes.
            if (isCombination) {
                settlementUrl = settlementUrl + "&is_combination=1&combination_code=" + combinationCode;
            }
            // 0: GET
            GsonRequest<ConfirmOrderModel> request = new GsonRequest<ConfirmOrderModel>(0,
                    settlementUrl, ConfirmOrderModel.class, activity.getHeader(), null,
                    new Response.Listener<ConfirmOrderModel>() {
                        @Override
                        public void onResponse(ConfirmOrderModel model) {
                            //校验成功.
                            callback.onSuccess(itemCodes);
                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the cart is refreshed before the toast. The toast uses the server
                    // message when one is parsed and request_fail otherwise, and then onFail runs.
                    ErrorEntity errorDetail = AppUtils.parseErrorEntity(error);
                    ShoppingCarUtil.getInstance().refreshCart(activity, true);
                    ToastUtils.showToast(errorDetail != null && !TextUtils.isEmpty(errorDetail.getMessage())
                            ? errorDetail.getMessage() : Lang.getString(R.string.request_fail), true);
                    callback.onFail();
                }
            });
            HttpTools.getInstance().addRequest(request);
        }
    }

    /**
     * @param itemList 商品列表
     */
    private static String buildItemCodes(List<? extends BuyableProduct> itemList) {
        // Joins qualifying items as code_count separated by commas. For example, A with 2, B with
        // 0 and C with 1 give "A_2,C_1". An empty result means no product qualified.
        StringBuilder sb = new StringBuilder();
        for (int i = 0, size = itemList.size(); i < size; i++) {
            if (!TextUtils.isEmpty(itemList.get(i).getItemCode()) && itemList.get(i).getItemCount() > 0) {
                sb.append(itemList.get(i).getItemCode()).append("_").append(itemList.get(i).getItemCount()).append("").append(",");
            }
        }
        // Drops the trailing comma left by the loop; an empty builder is left as is.
        if (sb.length() > 0) {
            sb.replace(sb.length() - 1, sb.length(), "");
        }
        return sb.toString();
    }

    /**
     * Same endpoint as requestConfirmOrder, but for one itemCode used as given, with headers from
     * AppUtils.getHeaders rather than from an activity.
     */
    private void requestSettlement(Context context, String itemCode) {
        String settlementUrl = AppConfig.ServerUrls.mallApiUrl + "order/settlement?item_code=" + itemCode;
        // 0: GET
        GsonRequest<ConfirmOrderModel> request = new GsonRequest<>(0,
                settlementUrl, ConfirmOrderModel.class, AppUtils.getHeaders(context), null,
                new Response.Listener<ConfirmOrderModel>() {
                    @Override
                    public void onResponse(ConfirmOrderModel model) {
                        //校验成功.
                        onSettlementSuccess(model);
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                onSettlementError(error);
            }
        });
        HttpTools.getInstance().addRequest(request);
    }

    /**
     * 结算失败.
     */
    public abstract void onSettlementError(VolleyError error);

    /**
     * 结算成功.
     *
     * @param model 结算数据.
     */
    public abstract void onSettlementSuccess(ConfirmOrderModel model);

}
