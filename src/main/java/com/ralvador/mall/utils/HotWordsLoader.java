package com.ralvador.mall.utils;

import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.StatPage;
import com.ralvador.news.model.HotWordsWrapperModel;
import com.ralvador.news.util.ApiConfig;

/**
 * Loads the hot search words of the product search ("/search/hot_keywords?type=product") as a
 * request of the page; a failed load leaves the page's words as they are.
 */
public class HotWordsLoader {

    public static void load(StatPage page, final Listeners.ResponseListener<Object> listener) {
        page.addRequest(new GsonRequest<>(ApiConfig.SERVER + "/search/hot_keywords?type=product", HotWordsWrapperModel.class,
                page.getHeader(), new Listeners.ResponseListener<HotWordsWrapperModel>() {
            @Override
            public void onResponse(HotWordsWrapperModel response) {
                listener.onResponse(response);
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
    }
}
