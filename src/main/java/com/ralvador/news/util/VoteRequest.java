package com.ralvador.news.util;

import com.android.volley.Request;
import com.android.volley.request.GsonRequest;
import com.ralvador.news.BaseApplication;
import com.ralvador.news.listener.VoteResponseListener;
import com.ralvador.news.model.VoteInfoModel;

import java.util.HashMap;
import java.util.Map;

/** Sends a vote (or takes it back) and hands the vote's new state to the listener. */
public class VoteRequest {

    /** Votes for the option; the answer is the vote with its new counts. */
    public static void vote(VoteInfoModel vote, String optionId, VoteResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("option_id", optionId);
        send(ApiConfig.Endpoints.apiHost + "/vote/" + vote.getId() + "/submit", params, listener);
    }

    /** Takes back the user's vote. */
    public static void cancelVote(VoteInfoModel vote, VoteResponseListener listener) {
        send(ApiConfig.Endpoints.apiHost + "/vote/" + vote.getId() + "/cancel", new HashMap<String, String>(), listener);
    }

    private static void send(String url, Map<String, String> params, final VoteResponseListener listener) {
        GsonRequest<VoteInfoModel> request = new GsonRequest<>(Request.Method.POST, url, VoteInfoModel.class,
                AppUtils.getOAuthMap(BaseApplication.getInstance()), params,
                response -> {
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                },
                error -> {
                    if (listener != null) {
                        listener.onErrorResponse(error == null ? null : error.getMessage());
                    }
                });
        BaseApplication.getInstance().addToRequestQueue(request);
    }
}
