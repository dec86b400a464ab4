/*
 * Lays out a finished PK's rows from one list of PKStartListModel, choosing each row's holder by
 * the model's view type. The base adapter adds its load-more row, which is checked before any
 * model is read. An event row is bound with the whole list, its position and the first event's
 * position, so the holder can draw its place on the timeline.
 */
package com.ralvador.group.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.group.R;
import com.ralvador.group.holder.PKResultViewHolder;
import com.ralvador.group.holder.PKStartViewHolder;
import com.ralvador.group.holder.PKStatisticsViewHolder;
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter;
import com.ralvador.news.model.PKStartListModel;
import com.ralvador.news.model.PKStartModel;

import java.util.List;

/**
 * The rows of a finished PK (PKStartModel.ViewType): its result, the statistics of both sides, the
 * events' heading and then the match events on a timeline, in the order of the list.
 */
public class PKEndAdapter extends LoadMoreRecyclerViewAdapter {

    /**
     * Passed to the result holder when it binds.
     */
    private final Activity mActivity;
    /**
     * Used as given, not copied, so the owner's changes show after a notify.
     */
    private final List<PKStartListModel> mList;
    private final LayoutInflater mInflater;

    /** scheme: the page's own link, the refer of the screens a row opens. */
    public PKEndAdapter(Activity activity, List<PKStartListModel> list, String scheme) {
        super(activity);
        mActivity = activity;
        mList = list;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The load-more row has no model, so it is checked before mList is read.
        if (isLoadMoreItemView(position)) {
            return LOAD_MORE_ITEM_VIEW_TYPE;
        }
        PKStartListModel model = mList.get(position);
        // A null entry is shown as an event row; firstEventPosition counts it the same way.
        return model == null ? PKStartModel.ViewType.TYPE_EVENT : model.getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case PKStartModel.ViewType.TYPE_RESULT:
                return new PKResultViewHolder(mInflater.inflate(R.layout.item_pk_end_result, parent, false));
            case PKStartModel.ViewType.TYPE_STATISTICS:
                return new PKStatisticsViewHolder(mInflater.inflate(R.layout.item_pk_end_statistics, parent, false));
            case PKStartModel.ViewType.TYPE_EVENT_TITLE:
                // The heading has nothing to bind, so a plain holder is enough and
                // onBindViewHolder passes it by.
                return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_pk_end_event_title, parent, false)) {
                };
            case PKStartModel.ViewType.TYPE_EVENT:
                return new PKStartViewHolder(mInflater.inflate(R.layout.item_pk_end_event, parent, false));
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLoadMoreItemView(position)) {
            super.onBindViewHolder(holder, position);
            return;
        }
        PKStartListModel model = mList.get(position);
        // Binding goes by the holder's class, which onCreateViewHolder tied to the view type.
        if (holder instanceof PKResultViewHolder) {
            ((PKResultViewHolder) holder).setupView(mActivity, model == null ? null : model.getResult_info());
        } else if (holder instanceof PKStatisticsViewHolder) {
            ((PKStatisticsViewHolder) holder).setupView(model == null ? null : model.getStatistics());
        } else if (holder instanceof PKStartViewHolder) {
            // The timeline starts at the first event row, after the result, statistics and heading.
            ((PKStartViewHolder) holder).setData(model, mList, position, firstEventPosition());
        }
    }

    /**
     * Scans from the top for each bound event; for example, result, statistics, heading, then
     * events gives 3, and a list with no event gives 0.
     */
    private int firstEventPosition() {
        for (int i = 0; i < mList.size(); i++) {
            PKStartListModel model = mList.get(i);
            if (model == null || model.getViewType() == PKStartModel.ViewType.TYPE_EVENT) {
                return i;
            }
        }
        return 0;
    }
}
