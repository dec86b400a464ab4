package com.ralvador.mall.utils;

import android.content.Context;

import com.ralvador.core.http.HttpClient2;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.model.ConfirmOrderModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;

/**
 * Building an order to confirm from the goods (SKUs) chosen.
 * Creating one asks the server to settle the given goods ("<itemCode>_<count>", comma separated)
 * and answers in onSuccess with the settlement, or in onError when the goods can't be ordered.
 */
public abstract class OrderConfirmHelper {

    public OrderConfirmHelper(Context context, String itemcodeCount) {
        String url = ApiConfig.Hosts.MALL_API + "order/settlement?item_code=" + itemcodeCount + "&account_by=account_5";
        GsonRequest<ConfirmOrderModel> request = new GsonRequest<>(0, url, ConfirmOrderModel.class,
                AppUtils.getRequestHeaders(context), null, new Listeners.ResponseListener<ConfirmOrderModel>() {
            @Override
            public void onResponse(ConfirmOrderModel response) {
                onSuccess(response);
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onError(error);
            }
        });
        HttpClient2.getInstance().add(request, OrderConfirmHelper.class.getName());
    }

    public abstract void onSuccess(ConfirmOrderModel result);

    public abstract void onError(VolleyError error);

    /**
     * A goods line of an order: its SKU code and how many.
     */
    public interface OrderSkuItem {

        String getItemCode();

        int getItemCount();
    }
}
