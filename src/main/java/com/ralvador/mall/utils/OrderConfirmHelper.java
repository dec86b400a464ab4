package com.ralvador.mall.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ralvador.core.http.HttpClient2;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.model.ConfirmOrderModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;

import java.util.List;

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

    /** Told whether the goods could be settled: onConfirm gets the "<itemCode>_<count>" list that was settled. */
    public interface OrderConfirmCallback {
        void onConfirm(String orderId);

        void onCancel();
    }

    /**
     * Settles the goods (each as "<itemCode>_<count>", comma separated) on the server; a failure is
     * toasted (the server's message, else request_fail) and cancels.
     */
    public static void confirm(final BaseDqdActivity activity, List<? extends OrderSkuItem> items, String productCode,
                               boolean isFromCombine, final OrderConfirmCallback callback) {
        StringBuilder codes = new StringBuilder();
        for (OrderSkuItem item : items) {
            if (codes.length() > 0) {
                codes.append(',');
            }
            codes.append(item.getItemCode()).append('_').append(item.getItemCount());
        }
        final String itemcodeCount = codes.toString();
        new OrderConfirmHelper(activity, itemcodeCount) {
            @Override
            public void onSuccess(ConfirmOrderModel result) {
                callback.onConfirm(itemcodeCount);
            }

            @Override
            public void onError(VolleyError error) {
                ErrorEntity entity = AppUtils.parseError(error);
                ToastUtil.show(activity, entity == null || TextUtils.isEmpty(entity.getMessage())
                        ? activity.getString(R.string.request_fail) : entity.getMessage());
                callback.onCancel();
            }
        };
    }

    /**
     * A goods line of an order: its SKU code and how many.
     */
    public interface OrderSkuItem {

        String getItemCode();

        int getItemCount();
    }
}
