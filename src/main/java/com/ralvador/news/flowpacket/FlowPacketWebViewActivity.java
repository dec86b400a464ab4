package com.ralvador.news.flowpacket;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvador.news.BaseActivity;
import com.ralvador.news.util.ApiConfig;

/**
 * The data-plan (flow packet) page of the web host, opened from its route.
 */
public class FlowPacketWebViewActivity extends BaseActivity {
    /** The page's address on the web host. */
    public static final String PATH = "/v1/flowpacket/entry";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(ApiConfig.WEB + PATH);
    }
}
