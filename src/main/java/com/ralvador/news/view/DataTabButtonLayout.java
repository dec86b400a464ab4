/*
 * Builds a row of segmented tab buttons for a ranking data page and reports the chosen tab's URL
 * to an OnDataTabClickListener. setupView inflates a left-styled first button, center-styled
 * middle buttons and a right-styled last one. It tags each with its list index and selects the
 * first. One shared click handler maps the tapped button's tag back into the stored list, notifies
 * the listener, moves the selection to that button and sends a change_tab analytics event with the
 * parent ranking id.
 */
package com.ralvador.news.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.news.model.data.RankingTabModel;
import com.ralvador.news.model.gson.RankingGsonModel;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataTabButtonLayout extends LinearLayout {
    private List<RankingTabModel> mData;
    private OnDataTabClickListener mListener;
    /**
     * Supplies parent_id for the analytics event. setupView stores it even when it then returns
     * early.
     */
    private RankingGsonModel mRankingGsonModel;
    /**
     * Taps are ignored when no tabs are stored or the button is already selected. Without a
     * listener, nothing happens, not even a selection change.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (null != mData && !mData.isEmpty() && !v.isSelected()) {
                if (v.getTag() instanceof Integer) {
                    if (mListener != null) {
                        final int index = (int) v.getTag();
                        // Rejects a tag that falls outside the stored list. The early return still
                        // calls the exit hook, so every enter has a matching exit.
                        if (index < 0 || index >= mData.size()) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        final RankingTabModel model = mData.get(index);
                        mListener.onClicked(model.getUrl());
                        // Clears every child before selecting the tapped one, so only one tab is
                        // selected at a time.
                        int childCount = getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View child = getChildAt(i);
                            child.setSelected(false);
                        }
                        v.setSelected(true);

                        // 切换数据各种分类的 tab 标签
                        JSONObject properties = new JSONObject();
                        try {
                            // The tab id is the button index as a string. parent_id is left out
                            // when no ranking model is set.
                            properties.put("module", "data");
                            properties.put("level", "2");
                            if (mRankingGsonModel != null) {
                                properties.put("parent_id", String.valueOf(mRankingGsonModel.id));
                            }
                            properties.put("tab_id", String.valueOf(index));
                            properties.put("value", 1);
                            SensorsDataAPI.sharedInstance().track("change_tab", properties);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    public DataTabButtonLayout(Context context) {
        super(context);
    }

    public DataTabButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataTabButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DataTabButtonLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A null model or a null or empty tab list leaves the current buttons and mData in place. A
     * single tab gets only the left layout. Two tabs get left and right; three tabs get left,
     * center and right with tags 0, 1 and 2.
     */
    public void setupView(final RankingGsonModel data, List<RankingTabModel> tabs) {
        mRankingGsonModel = data;
        if (data == null || tabs == null || tabs.isEmpty()) {
            return;
        }

        mData = tabs;
        removeAllViews();
        Button button;
        if (tabs.size() == 1) {
            RankingTabModel model = tabs.get(0);
            if (model != null) {
                button = createButton(model, R.layout.item_data_title_left, 0);
                button.setSelected(true);
                addView(button);
            }
        } else {
            RankingTabModel model = tabs.get(0);
            // A null first tab returns after removeAllViews, which leaves the row empty.
            if (model == null) {
                return;
            }
            button = createButton(model, R.layout.item_data_title_left, 0);
            button.setSelected(true);
            addView(button);

            for (int index = 1, size = tabs.size(); index < size; index++) {
                RankingTabModel tab = tabs.get(index);
                // A null tab stops the build but keeps the buttons added so far; for example, tabs
                // [A, null, C] produce only A.
                if (tab == null) {
                    return;
                }
                button = createButton(tab, index == size - 1 ? R.layout.item_data_title_right : R.layout.item_data_title_center, index);
                button.setSelected(false);
                addView(button);
            }
        }
    }

    /**
     * Uses the model's own sub tabs as the tab list.
     */
    public void setupView(RankingGsonModel data) {
        if (data == null) {
            return;
        }
        setupView(data, data.getSub_tabs());
    }

    /**
     * Inflated with this view as parent, so it gets matching layout params, but it is not
     * attached; the caller adds it. The Integer tag is what the click handler reads back as the
     * index.
     */
    private Button createButton(RankingTabModel model, int layout, int tag) {
        Button button = (Button) LayoutInflater.from(getContext()).inflate(layout, this, false);
        button.setText(model.getTitle());
        button.setTag(tag);
        button.setOnClickListener(mOnClickListener);
        return button;
    }

    public void setListener(OnDataTabClickListener listener) {
        mListener = listener;
    }

    public interface OnDataTabClickListener {
        void onClicked(String url);
    }
}
