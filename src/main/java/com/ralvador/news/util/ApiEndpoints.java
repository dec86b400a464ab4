package com.ralvador.news.util;

/** The API hosts under the older screens' names; Hosts reads the same fields as ApiConfig.ApiEndpoints. */
public class ApiEndpoints {
    public static class Hosts extends ApiConfig.ApiEndpoints {
    }
}
