/*
 * Removes address entries in two ways. requestDelete sends an HTTP DELETE for one id through
 * Volley; only when the parsed reply reports success does it delete the matching row through
 * DatabaseHelper and tell the registered listener. deleteAllAddress deletes every row without any
 * network call. One shared instance holds the single listener that every caller of requestDelete
 * notifies.
 */
package com.ralvador.news.model;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.ralvador.news.BaseApplication;
import com.ralvador.news.R;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 商城收货地址的删除操作
 */
public class MallAddressUtils {

    /**
     * Created on the first getInstance call and then reused, so the listener stored here is shared
     * by all callers.
     */
    private static MallAddressUtils instance;
    private AdddressListener mAdddressListener;

    public static MallAddressUtils getInstance() {
        if (instance == null) {
            instance = new MallAddressUtils();
        }
        return instance;
    }

    /**
     * Only one listener is held; each call replaces the previous one, and null turns notification
     * off.
     */
    public void setAdddressListener(AdddressListener mAdddressListener) {
        this.mAdddressListener = mAdddressListener;
    }

    /**
     * Returns as soon as the request is queued; the outcome arrives later on the callbacks. For id
     * 42 the URL is MALL_MAIN followed by address/42.
     */
    public void requestDelete(final Context context, final String id) {
        String url = Urls.MALL_MAIN + "address/" + id;
        Map<String, String> header = AppUtils.getOAuthMap(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        GsonRequest<ShopResultModel> request = new GsonRequest<ShopResultModel>(Request.Method.DELETE, url, ShopResultModel.class,
                header, null, new Response.Listener<ShopResultModel>() {
            @Override
            public void onResponse(ShopResultModel model) {
                // Only a non-null reply with success set counts as deleted; anything else shows
                // the generic failure message and leaves the local row in place.
                if (model != null && model.success) {
                    AppUtils.showToast(context, context.getString(R.string.delete_address_success));
                    // The local row is removed before the listener runs, so the listener already
                    // sees the updated storage.
                    DatabaseHelper.deleteMallAddress(context, " id=" + id, null);
                    if (mAdddressListener != null) {
                        mAdddressListener.ondeleteSuccess(id);
                    }
                } else {
                    AppUtils.showToast(context, context.getString(R.string.request_fail));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorEntity entity=AppUtils.getErrorEntity(error);
                // Shows the server's message when the error body has a non-empty one, otherwise
                // the generic failure string.
                String str=entity==null || TextUtils.isEmpty(entity.getMessage())?context.getString(R.string.request_fail):entity.getMessage();
                AppUtils.showToast(context, str);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    public void deleteAllAddress(Context context) {
        // The selection 1=1 is true for every row, so all rows are deleted.
        DatabaseHelper.deleteMallAddress(context, "1=1", null);
    }

    public interface AdddressListener {
        void ondeleteSuccess(String id);
    }
}
