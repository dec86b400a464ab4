/*
 * Shows mall category entries in a five-column grid and handles taps on them.
 * setCategoriesEntities gives each entry a 1-based index and installs a new CategoryAdapter, with
 * this view as the click listener. On a tap, onClick finds the tapped entry from its adapter
 * position and opens its scheme. It then sends one analytics event with the position and one Umeng
 * event with the index.
 */
package com.ralvador.mall.ui.view;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.mall.model.MallHomePageEntity;
import com.ralvador.mall.ui.adapter.CategoryAdapter;
import com.ralvador.mall.utils.AnalyticsEvents;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.UserHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

@NBSInstrumented
public class MallDiyCategoryView extends RecyclerView implements View.OnClickListener {

    private Context mContext;
    private CategoryAdapter mAdapter;

    /**
     * Delegates so that the one-argument path also gets the five-column layout manager.
     */
    public MallDiyCategoryView(Context context) {
        this(context, null);
    }

    public MallDiyCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setLayoutManager(new GridLayoutManager(mContext, 5));
    }

    /**
     * Writes the indexes into the caller's own entity objects. A null entry is skipped but keeps
     * its slot, so the third entry gets index 3 even when one before it is null. Each call builds
     * a fresh adapter.
     */
    public void setCategoriesEntities(@Nullable List<MallHomePageEntity.Categories> entities, int dimensionWidth, int dimensionHeight) {
        // 保存index
        if (entities != null) {
            for (int i = 0, size = entities.size(); i < size; i++) {
                if (entities.get(i) != null) {
                    entities.get(i).setIndex(i + 1);
                }
            }
        }

        mAdapter = new CategoryAdapter(mContext, entities, this, dimensionWidth, dimensionHeight);
        setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int position = getChildAdapterPosition(v);
        MallHomePageEntity.Categories model = mAdapter.getItem(position);
        // Ends the click early when no entry is found, still calling onClickEventExit so the
        // instrumentation enter and exit stay paired.
        if (model == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        String scheme = model.getScheme();
        MallUtils.openScheme(mContext, scheme);

        // track
        AnalyticsEvents.MallAnalytics.trackEvent(UserHelper.StatBuilder.with(getContext()).build()
                , "mall_main"
                , "mall_navigation_classify_click"
                , getChildAdapterPosition(v)
                , ""
                , scheme);

        MobclickAgent.onEvent(AppContextHolder.get(), "mall_main_classification_click_" + model.getIndex());
        NBSActionInstrumentation.onClickEventExit();
    }
}
