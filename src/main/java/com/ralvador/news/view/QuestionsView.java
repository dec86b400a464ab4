/*
 * A feed card that shows at most the first two questions from an entity's question set in a
 * horizontal list, with a header that opens the question history page. setData fills the list,
 * gives every shown question the longest title among them and records a start time. When the view
 * is temporarily detached after being shown for more than a second, an exposure event with the
 * article ids is reported.
 */
package com.ralvador.news.view;

import android.content.Context;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.news.adapter.QuestionsGalleryAdapter;
import com.ralvador.news.StatPage;
import com.ralvador.news.model.NewsQuestionModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AnalyticsHelper;
import com.ralvador.news.util.AnalyticsTracker;
import com.ralvador.news.util.StatBuilder;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class QuestionsView extends LinearLayout {
    private RecyclerView mRecyclerView;
    private QuestionsGalleryAdapter mAdapter;
    private String mTabId;
    /**
     * Feed position, passed to the adapter and to click tracking.
     */
    private int mPosition;
    private NewsGsonModel mEntity;
    private RelativeLayout mTitleLayout;
    /**
     * Time of the last setData, used to report exposure only when the card stayed bound for more
     * than one second.
     */
    private long mScanTime;
    private boolean isNew;

    public QuestionsView(Context context) {
        this(context, null);
    }

    public QuestionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public QuestionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        View.inflate(mContext, R.layout.questions_view, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        findViewById(R.id.title_layout).setOnClickListener(mOnTitleClickListener);
        CommonLinearLayoutManager layoutManager = new CommonLinearLayoutManager(mContext);
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new QuestionsGalleryAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setData(NewsGsonModel entity, long channelId, int position, boolean isNew) {
        // The channel id is kept as text because the tracking calls take a string tab id.
        mTabId = channelId + "";
        mPosition = position;
        mEntity = entity;
        this.isNew = isNew;
        // With no questions the header is hidden and nothing else is updated.
        if (entity == null || entity.quora_set == null || entity.quora_set.getData() == null || entity.quora_set.getData().size() == 0) {
            mTitleLayout.setVisibility(View.GONE);
            return;
        }
        mTitleLayout.setVisibility(View.VISIBLE);
        List<NewsQuestionModel> data = entity.quora_set.getData();
        if (data.size() > 2) {
            // subList is a view of the entity's list, so dealData changes the entity's own models.
            data = data.subList(0, 2);
        }
        dealData(data);
        mAdapter.setData(data, channelId, position);
        mRecyclerView.scrollToPosition(0);
        mScanTime = System.currentTimeMillis();
    }

    private void dealData(List<NewsQuestionModel> dataList) {
        String maxTitle = "";
        for (NewsQuestionModel model : dataList) {
            if (model != null && model.getTitle() != null) {
                // The longest non-null title wins; using <= means a tie goes to the later item.
                // Titles of lengths 8 and 12 give every item the 12-character title.
                maxTitle = maxTitle.length() <= model.getTitle().length() ? model.getTitle() : maxTitle;
            }
        }
        for (NewsQuestionModel model : dataList) {
            if (model != null) {
                model.setTemp_title(maxTitle);
            }
        }
    }

    private OnClickListener mOnTitleClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            ARouter.getInstance().build("/news/HistoryQuestion").navigation();
            // A stat event is sent only when the hosting context implements StatPage.
            if (getContext() instanceof StatPage) {
                StatBuilder.from((StatPage) getContext()).send();
            }
            AnalyticsTracker.track(null, "community_click", "ask_main_page", mTabId, "header_ask", null, mPosition);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private Context mContext;

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        // The one-second check skips cards that were bound and detached quickly, for example while
        // scrolling fast. The ids come from mEntity.getData(), not from the question set shown
        // above.
        if (System.currentTimeMillis() - mScanTime > 1000 && mEntity != null) {
            AnalyticsHelper.reportExposure(isNew, getArticleIds(0, 2, mEntity.getData()), "question", mTabId + "");
        }
    }

    public String getArticleIds(int start, int len, List<NewsQuestionModel> list) {
        String articleIds = null;
        // Returns null unless the list has more than len elements. Here len is used as the end
        // index of subList, so (0, 2) needs at least three items.
        if (list != null && list.size() > len && len >= start) {
            StringBuilder sb = new StringBuilder();
            list = list.subList(start, len);
            final int size = list.size();

            for (int i = 0; i < size; i++) {
                // Null entries and the id "0" are skipped. Example: ids 12, 0, 7 with (0, 2) give
                // "12".
                if (list.get(i) != null && !"0".equals(list.get(i).getId())) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(list.get(i).getId());

                }

            }
            articleIds = sb.toString();
        }
        return articleIds;
    }
}
