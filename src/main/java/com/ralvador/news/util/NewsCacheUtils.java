package com.ralvador.news.util;

import android.content.Context;
import android.text.TextUtils;

import com.ralvador.core.AppCore;
import com.ralvador.news.model.NewsIdTemplateModel;
import com.ralvador.news.model.gson.NewsGsonModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Offline cache of the news list: which articles a page showed (saved through NewsDbHelper) and
 * the detail pages of the articles the user scrolled past, stored as files in the cache folder.
 */
public class NewsCacheUtils {

    private static final String DETAIL_DIR = "news_detail";

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static OkHttpClient client;

    /** Queues the article's id for the detail cache: plain articles only, each id once. */
    public static void addDetailId(List<String> ids, NewsGsonModel news) {
        if (ids == null || !isArticle(news) || ids.contains(news.id)) {
            return;
        }
        ids.add(news.id);
    }

    /** Adds the article's id, row type and template to the list cache, each id once. */
    public static void addToList(List<NewsIdTemplateModel> list, NewsGsonModel news) {
        if (list == null || news == null || TextUtils.isEmpty(news.id) || news.isAd() || news.is_ad) {
            return;
        }
        NewsIdTemplateModel model = new NewsIdTemplateModel();
        model.setNewsId(news.id);
        model.setType(news.itemType);
        model.setTemplate(news.template);
        if (!list.contains(model)) {
            list.add(model);
        }
    }

    /**
     * Stores the detail pages of the queued articles shown between the two list positions; an id
     * leaves the queue once its download has started.
     */
    public static void cacheDetails(List<NewsGsonModel> data, List<String> ids, int first, int last) {
        if (data == null || ids == null || ids.isEmpty()) {
            return;
        }
        final List<String> toCache = new ArrayList<>();
        for (int i = Math.max(first, 0); i <= last && i < data.size(); i++) {
            NewsGsonModel news = data.get(i);
            if (news != null && ids.remove(news.id)) {
                toCache.add(news.id);
            }
        }
        if (toCache.isEmpty()) {
            return;
        }
        final Context context = AppCore.getContext();
        if (context == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (String id : toCache) {
                    saveDetail(context, id);
                }
            }
        });
    }

    /** The cached detail page of an article (it may not exist yet). */
    public static File getDetailFile(Context context, String newsId) {
        return new File(new File(context.getCacheDir(), DETAIL_DIR), newsId + ".html");
    }

    private static boolean isArticle(NewsGsonModel news) {
        return news != null && !TextUtils.isEmpty(news.id) && !news.isAd() && !news.is_ad && !news.redirect
                && (TextUtils.isEmpty(news.type) || NewsGsonModel.NEWS_TYPE_ARTICLE.equals(news.type));
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private static void saveDetail(Context context, String newsId) {
        File file = getDetailFile(context, newsId);
        if (file.exists()) {
            return;
        }
        Request request = new Request.Builder().url(ApiConfig.WEB + "/article/" + newsId).build();
        try (Response response = client().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return;
            }
            byte[] body = response.body().bytes();
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return;
            }
            File tmp = new File(file.getPath() + ".tmp");
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(body);
            }
            if (!tmp.renameTo(file)) {
                tmp.delete();
            }
        } catch (IOException | RuntimeException e) {
            Trace.e("NewsCacheUtils", e.getMessage());
        }
    }
}
