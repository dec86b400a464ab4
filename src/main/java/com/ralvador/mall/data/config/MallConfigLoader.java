package com.ralvador.mall.data.config;

import com.ralvador.core.http.HttpClient2;
import com.ralvador.mall.data.invoice.CouponStore;
import com.ralvador.mall.model.MallConfigModel;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.ApiConfig;

/**
 * Loads the mall config ("config") and keeps a good answer in CouponStore, where the mall screens
 * read it; the callback then hears the outcome.
 */
public class MallConfigLoader {

    public static void load(HttpClient2.HttpRequestBuilder builder, final HttpClient2.HttpCallback<MallConfigModel> callback) {
        HttpClient2.request(ApiConfig.Urls.mallBaseUrl + "config", 0, builder, MallConfigModel.class,
                new HttpClient2.HttpCallback<MallConfigModel>() {
                    @Override
                    public void onResult(boolean isOk, MallConfigModel data, ErrorEntity error) {
                        if (isOk && data != null) {
                            CouponStore.saveConfig(data);
                        }
                        if (callback != null) {
                            callback.onResult(isOk, data, error);
                        }
                    }
                });
    }
}
