package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralvador.news.model.NewsExtraModel;

/**
 * An article's page (routes v1/article/news, v1/home/pushnews and video, the feed, pushes and links): shown
 * as its sibling SubscriptionDetailActivity shows an article — the bridge web view (ScrolledWebView through
 * WebviewWrapper) with the article's info and detail (NewsDescModel, NewsDetailModel), the title bar's comment
 * count and the comment list, share, favourite and like. The article comes as a NewsExtraModel
 * ({@link #EXTRA_NEWS}) or as the id a link or push gives ("NEWS_ID_KEY", text or number); it is handed to the
 * page in the extras the sibling reads.
 */
public class NewsDetailActivity extends SubscriptionDetailActivity {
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
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        NewsExtraModel extra = intent.getParcelableExtra(EXTRA_NEWS);
        Object id = intent.getExtras() == null ? null : intent.getExtras().get(NEWS_ID_KEY);
        String newsId = extra != null && !TextUtils.isEmpty(extra.getNewsId()) ? extra.getNewsId() : id == null ? null : String.valueOf(id);
        intent.putExtra(NEWS_ID_KEY, newsId);
        if (extra != null) {
            intent.putExtra("intent_news_url", extra.getUrl());
            intent.putExtra("intent_news_template", extra.getTemplate());
            intent.putExtra("intent_news_is_redirect", extra.isRedirect());
            intent.putExtra("navigation_start_time", extra.getNavigationStartTime());
            if (!intent.hasExtra("NEWSDATA_TITLE_KEY")) {
                intent.putExtra("NEWSDATA_TITLE_KEY", extra.getTitle());
            }
        }
        super.onCreate(savedInstanceState);
    }
}
