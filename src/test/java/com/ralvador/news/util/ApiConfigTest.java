/*
 * Plain JUnit test for ApiConfig that runs without Android. A system property set for a key
 * replaces the given default, and the nested endpoint names resolve to the server and mall hosts.
 */
package com.ralvador.news.util;

import static org.junit.Assert.assertEquals;

import com.ralvador.news.constant.Urls;

import org.junit.Test;

public class ApiConfigTest {

    @Test
    public void hostSettingWinsOverTheAppHost() {
        System.setProperty("news.test.host", "http://127.0.0.1:8080");
        // The finally block clears the property even when the assertion fails, so the fallback
        // check below and later tests see it unset.
        try {
            assertEquals("http://127.0.0.1:8080", ApiConfig.setting("news.test.host", Urls.SERVER_PATH));
        } finally {
            System.clearProperty("news.test.host");
        }
        // With the property gone, setting returns the given default.
        assertEquals(Urls.SERVER_PATH, ApiConfig.setting("news.test.host", Urls.SERVER_PATH));
    }

    @Test
    public void apiAndMallNamesPointAtTheirHosts() {
        assertEquals(ApiConfig.SERVER, ApiConfig.Endpoints.baseUrl);
        assertEquals(ApiConfig.MALL, ApiConfig.Urls.baseUrl);
        assertEquals(ApiConfig.MALL, ApiConfig.ApiEndpoints.MALL_API_URL);
    }
}
