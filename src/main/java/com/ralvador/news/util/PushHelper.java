package com.ralvador.news.util;

/**
 * The server line the settings screen switches between. The release line is ApiConfig's host;
 * the beta and test lines come from the system properties news.beta.path and news.test.path
 * (the release host when unset). A chosen line is written to every name of the main server and kept in
 * the settings (PreferenceUtils.getApiHost).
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

    /** Every name ApiConfig and Urls give the main server takes the chosen line; the article page reads it from the settings. */
    private static void apply() {
        String host = apiHost, slash = apiHost + "/";
        com.ralvador.news.constant.Urls.SERVER_PATH = host;
        ApiConfig.Endpoints.baseUrl = ApiConfig.Endpoints.BASE_URL = ApiConfig.Endpoints.apiHost = ApiConfig.Endpoints.API_HOST = host;
        ApiConfig.Endpoints.apiUrl = ApiConfig.Endpoints.host = ApiConfig.Endpoints.PARENT_SERVER = ApiConfig.Endpoints.PARENT_SPLASH_DOWNLOAD = host;
        ApiConfig.Endpoints.UPLOAD_URL = ApiConfig.Endpoints.uploadHost = ApiConfig.Endpoints.coinUrl = ApiConfig.Endpoints.apiBase = host;
        ApiConfig.Endpoints.FLUTTER_PATH = host;
        ApiConfig.Endpoints.accountApiUrl = ApiConfig.Endpoints.oauthBaseUrl = slash;
        ApiConfig.Endpoints.socketUrl = host.replaceFirst("^http", "ws");
        ApiConfig.ApiEndpoints.baseUrl = ApiConfig.ApiEndpoints.BASE_URL = ApiConfig.ApiEndpoints.API_URL = ApiConfig.ApiEndpoints.API = host;
        ApiConfig.ApiEndpoints.API_HOST = ApiConfig.ApiEndpoints.HOST = ApiConfig.ApiEndpoints.DEFAULT = ApiConfig.ApiEndpoints.FOLD_BASE = host;
        ApiConfig.ApiEndpoints.apiBaseUrl = ApiConfig.ApiEndpoints.apiBase = ApiConfig.ApiEndpoints.apiHost = host;
        ApiConfig.ApiEndpoints.userCommentUrl = host;
        ApiConfig.ApiEndpoints.apiPrefix = ApiConfig.ApiEndpoints.GROUP_HOST = ApiConfig.ApiEndpoints.API_BASE_URL = slash;
        ApiConfig.ApiEndpoints.secondaryHost = secondaryHost;
        ApiConfig.Urls.BASE_URL = ApiConfig.Urls.API_BASE = ApiConfig.Urls.API_HOST = ApiConfig.Urls.API_URL = host;
        ApiConfig.Urls.apiBase = ApiConfig.Urls.apiHost = host;
        ApiConfig.Urls.apiBaseUrl = slash;
        ApiConfig.Hosts.API_BASE = ApiConfig.Hosts.API_BASE_URL = ApiConfig.Hosts.NEW_DOMAIN = ApiConfig.Hosts.HOST = host;
        ApiConfig.Host.API_URL = ApiConfig.Host.apiHost = ApiConfig.Config.baseUrl = ApiConfig.ApiUrl.API_BASE = host;
        ApiConfig.ApiUrls.BASE_URL = ApiConfig.Server.baseUrl = ApiConfig.Server.apiHost = ApiConfig.ApiConstants.SERVICE_URL = host;
        PreferenceUtils.saveValue("api_host", host);
    }
}
