package com.ralvador.news.util;

import com.alibaba.fastjson.JSON;

/** JSON text to objects and back. */
public class JsonHelper {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return JSON.parseObject(json, type);
        } catch (com.alibaba.fastjson.JSONException e) {
            // fastjson can't build a Kotlin model with a no-argument and a Parcel constructor (ShareFeedbackModel); Gson can
            return new com.google.gson.Gson().fromJson(json, type);
        }
    }
}
