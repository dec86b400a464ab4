/*
 * follow and unfollow both go through request. It posts the account's id to the matching endpoint
 * with the app's headers and reports the result on the default EventBus. Only a successful answer
 * flips has_follow on the passed model, so every caller holding that same object sees the change.
 */
package com.ralvador.news;

import android.content.Context;

import com.ralvador.core.http.HttpClient2;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.event.SubscriptionEvent;
import com.ralvador.news.model.NewsSubscriptionListModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Follows or unfollows a subscription account (account/follow, account/unfollow with its
 * account_id, the id the account page is loaded by). Every page showing the account hears the
 * outcome as a SubscriptionEvent: type 1 follow, 2 unfollow, success or not.
 */
public class SubscriptionHelper {

    /**
     * Static methods only, so it cannot be instantiated.
     */
    private SubscriptionHelper() {
    }

    public static void follow(Context context, NewsSubscriptionListModel account) {
        request(context, account, true);
    }

    public static void unfollow(Context context, NewsSubscriptionListModel account) {
        request(context, account, false);
    }

    private static void request(Context context, final NewsSubscriptionListModel account, final boolean follow) {
        // The type is the same for success and failure; the event's boolean tells the two apart.
        final int type = follow ? 1 : 2;
        PostRequest request = new PostRequest(1, ApiConfig.ApiEndpoints.API_BASE_URL + (follow ? "account/follow" : "account/unfollow"),
                new Listeners.ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The model is updated before posting, so subscribers that read the
                        // account already see the new follow state. The response body itself is
                        // not read.
                        account.setHas_follow(follow);
                        EventBus.getDefault().post(new SubscriptionEvent(account, account.getUser_id(), type, true));
                    }
                }, new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure has_follow is left as it was.
                        EventBus.getDefault().post(new SubscriptionEvent(account, account.getUser_id(), type, false));
                    }
                });
        Map<String, String> params = new HashMap<>();
        // The account's user id is sent as the account_id parameter.
        params.put("account_id", account.getUser_id());
        request.setParams(params);
        request.setHeaders(AppUtils.getHeaders(context));
        HttpClient2.getInstance().add(request, context);
    }
}
