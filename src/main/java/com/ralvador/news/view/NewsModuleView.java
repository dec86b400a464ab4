/*
 * Shows a vertical list of super-match news items, or hides itself. Both constructors inflate the
 * same layout into this view and find the list view, so setData can run right after construction.
 * setData checks a preference and the input, copies the models into its own list, drops gif-type
 * entries and flags the rest, then attaches a fresh NewsListAdapter and layout manager to the
 * list.
 */
package com.ralvador.news.view;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralvador.module.news.R;
import com.ralvador.news.IAppPage;
import com.ralvador.news.adapter.NewsListAdapter;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewsModuleView extends RelativeLayout {
    private Context mContext;
    private MyRecyclerView myRecyclerView;
    private View rootView;
    private NewsListAdapter adapter;
    /**
     * Working copy; the caller's list keeps its entries, but the model objects it holds get their
     * flag set.
     */
    private List<NewsGsonModel> newsModelsList = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;

    public void setData(final long tabId, IAppPage statPage, List<? extends NewsGsonModel> models) {
        // When the preference says super-match is hidden, the view stays hidden whatever models
        // are passed.
        if(PreferenceUtils.isSuperMatchHidden()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if(models == null || models.isEmpty())
        {
            setVisibility(GONE);
            return;
        }
        newsModelsList.clear();
        newsModelsList.addAll(models);
        // An explicit iterator lets entries be removed during the scan; null entries are skipped
        // and stay in the list.
        Iterator iterator = newsModelsList.iterator();
        while (iterator.hasNext()){
            NewsGsonModel model = (NewsGsonModel)iterator.next();
            if(model == null)continue;
            // Gif galleries and entries whose collection_type is "gif" are removed; every other
            // non-null entry is marked as super-match news.
            if(model.isGifGallery()
                    || TextUtils.equals(model.collection_type,"gif")
                    ) iterator.remove();
            else{
                model.is_super_match_news = true;
            }
        }
        if (newsModelsList == null || newsModelsList.isEmpty()) {
            // Reached when every entry was gif-type; rootView is the view returned by inflating
            // into this view, that is this view itself.
            rootView.setVisibility(GONE);
            return;
        }
        // The cast needs a context that is an Activity, or construction fails here.
        adapter = new NewsListAdapter((Activity) mContext,tabId,statPage,myRecyclerView) {
            @Override
            public void onItemClick(int position, NewsGsonModel model) {

            }
        };
        if(adapter.getData() != null){
            adapter.getData().clear();
        }
        adapter.addData(newsModelsList);
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(mLayoutManager);
        myRecyclerView.setAdapter(adapter);
        // Load-more is turned off because the list shows only the models passed in.
        adapter.setLoadMoreEnable(false);
    }

    public NewsModuleView(Context context) {
        super(context);
        mContext = context;
        rootView = View.inflate(context, R.layout.super_match_news_layout, this);
        initView(rootView);
    }

    public NewsModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        rootView = View.inflate(context, R.layout.super_match_news_layout, this);
        initView(rootView);
    }

    private void initView(View view) {
        myRecyclerView = (MyRecyclerView) view.findViewById(R.id.super_match_news);
    }
}
