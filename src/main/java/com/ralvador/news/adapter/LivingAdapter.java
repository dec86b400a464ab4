/*
 * Shows live match entries in a RecyclerView, with the base class's load-more footer after them.
 * Entries report their own row type: type 1 becomes a clickable match row bound through
 * LivingViewHolder, and every other type, including the footer, is built by the base class.
 * Binding lets the base class refresh the footer first, then fills match rows from the entry at
 * that position.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.module.news.R;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.holder.LivingViewHolder;

import java.util.List;

public class LivingAdapter extends LoadMoreRecyclerViewAdapter {

    private static final int VIEW_TYPE_COUNT = 6;
    private List<MatchEntity> mEntities;
    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private LayoutInflater mInflater;
    private String mTabId = "";

    public LivingAdapter(Context context, List<MatchEntity> entities, String tabId, View.OnClickListener listener) {
        // A nonzero background colour id makes the base class build its footer in the non-normal
        // style, whatever isLoadMoreTypeNormal returns.
        super(context, R.color.lib_color_bg1);
        mContext = context;
        mEntities = entities;
        mTabId = tabId;
        mOnClickListener = listener;
        mInflater = LayoutInflater.from(mContext);
    }

    public List<MatchEntity> getEntities() {
        return mEntities;
    }

    public void setEntities(List<MatchEntity> entities) {
        mEntities = entities;
    }

    @Override
    public int getCount() {
        return mEntities != null ? mEntities.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // Positions past the entries, such as the footer, and entries whose type exceeds 6 take
        // the base class type instead.
        if (null == getItem(position)) {
            viewType = super.getItemViewType(position);
        } else {

            viewType = getItem(position).getViewType();
            if (viewType > VIEW_TYPE_COUNT) {
                viewType = super.getItemViewType(position);
            }
        }
        return viewType;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 1: live match item
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case 1:
                // Inflated against the parent without attaching it, so the row gets layout params
                // from the parent and its XML.
                view = mInflater.inflate(R.layout.item_host_living, viewGroup, false);

                view.setOnClickListener(mOnClickListener);

                viewHolder = new LivingViewHolder(view);
                break;
            case LOAD_MORE_ITEM_VIEW_TYPE:
                viewHolder = super.onCreateViewHolder(viewGroup, viewType);
                break;
            default:
                viewHolder = super.onCreateViewHolder(viewGroup, viewType);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        MatchEntity data = getItem(position);
        switch (getItemViewType(position)) {
            case 1:
                // Without an entry, the row is left to the base bind.
                if (null == data) {
                    super.onBindViewHolder(viewHolder, position);

                }else {
                    ((LivingViewHolder) viewHolder).setData(mContext, data);
                }
                break;
            case LOAD_MORE_ITEM_VIEW_TYPE:
                super.onBindViewHolder(viewHolder, position);
                break;
        }

    }

    /**
     * Empties the caller's list in place without notifying.
     */
    public void clearData() {
        if (mEntities != null) {
            mEntities.clear();
        }
    }

    public MatchEntity getItem(int position) {
        // Returns null outside the entry range, for example at the footer position.
        return position >= 0 && position < mEntities.size() ? mEntities.get(position) : null;
    }
}
