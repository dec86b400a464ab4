package com.ralvador.news.util;

/**
 * The server line the settings screen switches between. The release line is ApiConfig's host;
 * the beta and test lines come from the system properties news.beta.path and news.test.path
 * (the release host when unset). A chosen line is written to ApiConfig.ApiEndpoints.
 */
public class PushHelper {

    public static String apiHost = ApiConfig.ApiEndpoints.apiHost;
    public static String secondaryHost = ApiConfig.ApiEndpoints.secondaryHost;

    public static void switchToApi() {
        apiHost = ApiConfig.SERVER;
        apply();
    }

    public static void switchToBeta() {
        apiHost = ApiConfig.setting("news.beta.path", ApiConfig.SERVER);
        apply();
    }

    public static void switchToTest() {
        apiHost = ApiConfig.setting("news.test.path", ApiConfig.SERVER);
        apply();
    }

    /** Applies the host the user typed into apiHost. */
    public static void applyUserDefined() {
        apply();
    }

    private static void apply() {
        ApiConfig.ApiEndpoints.apiHost = apiHost;
        ApiConfig.ApiEndpoints.secondaryHost = secondaryHost;
    }
}
