/*
 * Shows a news card with a title, an optional top tag and a horizontal strip of gallery items
 * built from one NewsGsonModel. init inflates the layout, wires the title click and attaches a
 * horizontal layout manager and a first adapter. setData rebuilds the shared list from the model's
 * archives plus an optional chatroom entry, and swaps in a new adapter when the tab id changes.
 * The title click handler reads that same list and model to open the first item, mark it read and
 * send analytics. The page-level click stat is sent only once setIAppPage has supplied a page.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.news.IAppPage;
import com.ralvador.news.adapter.GalleryAdapter;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.model.NewsGifModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AdsReadStore;
import com.ralvador.news.util.AnalyticsHelper;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ShareHelper;
import com.ralvador.news.util.UserHelper.AnalyticsTracker;
import com.ralvador.news.util.UserHelper.StatBuilder;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class NewsGifGalleryView extends LinearLayout {

    private RecyclerView mRecyclerView;

    private TextView mNewsItemTitle,mNewsTop;

    private Context mContext;

    private String mTabId;

    /**
     * Backing list handed to the adapter; each setData call clears and refills it rather than
     * replacing it, so the title click always sees the items last bound.
     */
    private List<NewsGifModel.ArchivesEntity> list;

    /**
     * Replaced whenever setData receives a different tab id, so the adapter's tab id follows
     * mTabId.
     */
    private GalleryAdapter adapter;

    private IAppPage iAppPage;

    private NewsGsonModel mModel;

    public NewsGifGalleryView(Context context) {
        this(context, null);
    }

    public NewsGifGalleryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsGifGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.item_news_gif_gallery_view, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mNewsItemTitle = (TextView) findViewById(R.id.tv_title);
        mNewsItemTitle.setOnClickListener(mOnTitleClickListener);
        mNewsTop = (TextView) findViewById(R.id.news_top);
        CommonLinearLayoutManager layoutManager = new CommonLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        list = new ArrayList<>();
        // setData has not run yet here, so this first adapter gets mTabId's initial value; setData
        // replaces it as soon as a differing tab id arrives.
        adapter = new GalleryAdapter(mContext,mTabId);
        mRecyclerView.setAdapter(adapter);
    }

    public void setIAppPage(IAppPage iAppPage) {
        this.iAppPage = iAppPage;
    }

    public void setData(NewsGsonModel model, String tabId) {
        if(model != null && model.superMatch != null){

        }
        mModel = model;
        // TextUtils.equals treats two nulls as equal, so null followed by null keeps the current
        // adapter, while "a" followed by "b" builds a new adapter for "b".
        if (!TextUtils.equals(mTabId, tabId)) {
            adapter = new GalleryAdapter(mContext, tabId);
            mRecyclerView.setAdapter(adapter);
        }
        mTabId = tabId;
        // Cleared before the null check so that a null model leaves the strip empty instead of
        // showing the previous card's items.
        list.clear();
        if (mModel == null) {
            adapter.setData(list);
            return;
        }
        if (mModel.isTop()) {
            mNewsTop.setVisibility(VISIBLE);
            AppUtils.setTagColor(mContext, mNewsTop, mModel.top_color, false);
        } else {
            mNewsTop.setVisibility(GONE);
        }
        mNewsItemTitle.setText(TextUtils.isEmpty(mModel.title) ? "" : mModel.title);

        if (mModel.sub_items != null) {
            if (mModel.sub_items.archives != null && !mModel.sub_items.archives.isEmpty()) {
                for (int i = 0; i < mModel.sub_items.archives.size(); i++) {
                    // The super-match flag is written onto the model's own archive objects, so it
                    // stays set on them after this call.
                    if(mModel.superMatch != null){
                        mModel.sub_items.archives.get(i).is_super_match = true;
                    }
                    list.add(mModel.sub_items.archives.get(i));
                }
            }
            // The chatroom entry is appended after all archives and marked as last; with 3
            // archives and a chatroom the list holds 4 entries and index 3 is the last one.
            if(mModel.sub_items.chatroom != null){
                mModel.sub_items.chatroom.isLast = true;
                list.add(mModel.sub_items.chatroom);
            }
        }
        adapter.setData(list);
        // Returns to the first item so a reused card does not keep the previous data's scroll
        // offset.
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Acts only when the first list entry exists and has a non-empty id; otherwise only the
     * instrumentation enter and exit calls run.
     */
    private View.OnClickListener mOnTitleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            NewsGifModel.ArchivesEntity tempModel = list.isEmpty() ? null : list.get(0);
            if (!list.isEmpty() && tempModel != null && !TextUtils.isEmpty(tempModel.id)) {
                AdsReadStore.markRead(mContext, tempModel.id);
                // findViewByPosition returns null when item 0 is not laid out, for example
                // scrolled off-screen; the read state is then only recorded in the store, and no
                // view is updated.
                View view = mRecyclerView.getLayoutManager().findViewByPosition(0);
                if (view != null) {
                    TextView tvDescribe = (TextView) view.findViewById(R.id.tv_describe);
                    if (tvDescribe != null) {
                        tvDescribe.setSelected(true);
                    }
                }
                // Appending "" turns a null tab id into the text "null" in the tracked values.
                AnalyticsHelper.track(tempModel.id + "", mTabId + "", "article", "common");
                Intent intent = ShareHelper.buildIntent(mContext, new NewsExtraModel.Builder()
                        .newsId(list.get(0).id)
                        .navigationStartTime(System.currentTimeMillis())
                        .build());
                mContext.startActivity(intent);
                // Needs both the page from setIAppPage and a bound model; the stat is labelled
                // "relate" for related items and "normal" otherwise.
                if(iAppPage != null && mModel !=null) {
                    if(mModel.isRelated()){
                        AnalyticsTracker.track(StatBuilder.from(iAppPage).action("click"), "detail", mModel.id, 0L, "relate");
                    }else {
                        AnalyticsTracker.track(StatBuilder.from(iAppPage).action("click"), "detail", mModel.id, 0L, "normal");
                    }

                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };
}
