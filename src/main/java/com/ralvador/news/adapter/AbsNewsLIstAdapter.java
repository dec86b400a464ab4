/*
 * Declares what news list adapters built on LoadMoreRecyclerViewAdapter must provide: subclasses
 * take a list of NewsGsonModel items, hold an AutoPlay that callers can set and read back, and
 * receive an IAppPage through setStatPage.
 */
package com.ralvador.news.adapter;

import android.content.Context;

import com.ralvador.news.IAppPage;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.video.AutoPlay;

import java.util.List;

public abstract class AbsNewsLIstAdapter extends LoadMoreRecyclerViewAdapter {

    public AbsNewsLIstAdapter(Context context) {
        super(context);
    }

    public abstract void setNewsGsonModels(List<NewsGsonModel> newsGsonModels);

    public abstract void setAutoPlay(AutoPlay autoPlay);

    public abstract void setStatPage(IAppPage listPage);

    public abstract AutoPlay getAutoPlay();
}
