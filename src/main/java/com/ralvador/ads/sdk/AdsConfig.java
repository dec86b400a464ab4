package com.ralvador.ads.sdk;

/**
 * Where the ad server is. The host comes from a setting (the Java system property news.ads.path,
 * ending with a slash; callers append "plat/v4?…", "dsp/v1"), else the ad host of the app.
 */
public class AdsConfig {

    public static final String BASE_URL = setting("news.ads.path", "https://ad.sportsnews.example/");

    /** Whether the app offers the custom (personalized) ads setting; on unless the setting news.ads.custom is false. */
    public static boolean isCustomAdsEnabled() {
        return Boolean.parseBoolean(setting("news.ads.custom", "true"));
    }

    static String setting(String key, String defaultValue) {
        String value = System.getProperty(key);
        return value == null || value.isEmpty() ? defaultValue : value;
    }
}
