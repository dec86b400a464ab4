/*
 * Fetches an order settlement from the mall server. Constructing a subclass at once queues a GET
 * request with OAuth headers on the application's Volley queue. The parsed ConfirmOrderModel later
 * goes to success, and any failure goes to error.
 */
package com.ralvador.news.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.ralvador.news.BaseApplication;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.model.ConfirmOrderModel;

public abstract class OrderUtil {
    public OrderUtil(Context context,String itemcodeAndAmount) {
        // The request starts inside the base constructor, so it runs before the subclass's own
        // field initializers and constructor body.
        request(context,itemcodeAndAmount);
    }

    private void request(Context context,String itemcodeAndAmount) {
        // The argument is appended to the query string as is, with no URL encoding.
        String url= Urls.MALL_MAIN+"order/settlement?item_code="+itemcodeAndAmount;
        Class<ConfirmOrderModel> cls= ConfirmOrderModel.class;
        GsonRequest<ConfirmOrderModel> request=new GsonRequest<>(Request.Method.GET, url,cls,AppUtils.getOAuthMap(context),
                null,new Response.Listener<ConfirmOrderModel>() {
            @Override
            public void onResponse(ConfirmOrderModel confirmOrderModel) {
                success(confirmOrderModel);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                error(volleyError);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    public abstract void success(ConfirmOrderModel confirmOrderModel);
    public abstract void error(VolleyError volleyError);
}
