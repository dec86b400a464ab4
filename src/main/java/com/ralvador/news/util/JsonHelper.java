package com.ralvador.news.util;

import com.alibaba.fastjson.JSON;

/** JSON text to objects and back. */
public class JsonHelper {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }
}
