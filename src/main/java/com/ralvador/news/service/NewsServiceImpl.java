/*
 * Exposes news list adapters to other modules through ARouter at path "/news/NewsServiceProvider".
 * Each adapter is a NewsListAdapter whose item click records a "click" analytics event for the
 * given page. The item's own stat_data is merged into the event, and the event is tagged "relate"
 * or "normal" depending on whether the item is related content. init has no setup work.
 */
package com.ralvador.news.service;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralvador.news.adapter.BaseNewsAdapter;
import com.ralvador.news.adapter.NewsListAdapter;
import com.ralvador.news.StatPage;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.service.NewsServiceProvider;
import com.alvoro.core.CoreUtils;
import com.ralvador.news.util.UserHelper.AnalyticsTracker;
import com.ralvador.news.util.UserHelper.StatBuilder;

/**
 * 新闻相关提供类
 */
@Route(path = "/news/NewsServiceProvider")
public class NewsServiceImpl implements NewsServiceProvider{

    @Override
    public BaseNewsAdapter createNewsAdapter(Activity activity, long newsId, StatPage page, RecyclerView recyclerView) {
        return new NewsListAdapter(activity, newsId, page, recyclerView) {
            @Override public void onItemClick(int position, NewsGsonModel model) {
                // Clicks on a null item or one without an id record nothing.
                if (model == null || CoreUtils.isEmpty(model.id)) return;
                StatBuilder builder = StatBuilder.create(page).withAction("click");
                // The item's stat_data is copied into the builder params so it travels with this
                // click event.
                if (model.getStat_data() != null) {
                    builder.params.putAll(model.getStat_data());
                }
                // Both branches send the same "detail" event with 0L; only the final tag differs,
                // so analytics can tell related items from normal ones.
                if (model.isRelated()) {
                    AnalyticsTracker.track(builder, "detail", model.id, 0L, "relate");
                } else {
                    AnalyticsTracker.track(builder, "detail", model.id, 0L, "normal");
                }
            }
        };
    }

    @Override
    public void init(Context context) {

    }
}
