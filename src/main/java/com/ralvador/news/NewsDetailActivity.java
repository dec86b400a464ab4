package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.util.ApiConfig;

/**
 * An article's page: loads the article's url, or the web host's article page for its id (the
 * "NEWS_ID_KEY" a link or push gives, as text or number).
 */
public class NewsDetailActivity extends BaseActivity {
    public static final String EXTRA_NEWS = "extra_news";
    public static final String NEWS_ID_KEY = "NEWS_ID_KEY";

    /** Posted when an article was shared and the server took the share; id is the article's. */
    public static class ShareEvent {
        public final String id;

        public ShareEvent(String id) {
            this.id = id;
        }
    }

    public static Intent getIntent(Context context, NewsExtraModel extra) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra(EXTRA_NEWS, extra);
        return intent;
    }

    public static Intent getIntent(Context context, String newsId, String url, boolean redirect) {
        return getIntent(context, new NewsExtraModel.Builder().newsId(newsId).url(url).redirect(redirect).build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        NewsExtraModel extra = getIntent().getParcelableExtra(EXTRA_NEWS);
        String newsId = extra != null ? extra.getNewsId() : null;
        if (TextUtils.isEmpty(newsId) && getIntent().hasExtra(NEWS_ID_KEY)) {
            Object id = getIntent().getExtras().get(NEWS_ID_KEY);
            newsId = id == null ? null : String.valueOf(id);
        }
        String url = extra != null ? extra.getUrl() : null;
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(newsId)) {
            url = ApiConfig.WEB + "/article/" + newsId;
        }
        if (extra != null && !TextUtils.isEmpty(extra.getTitle())) {
            setTitle(extra.getTitle());
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
