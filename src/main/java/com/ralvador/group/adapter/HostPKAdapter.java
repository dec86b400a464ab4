/*
 * Lists PK result entries in a load-more RecyclerView, showing each entry as a PkResultItemView
 * row with view type 0. getItem bounds-checks a position against mEntities, and getItemViewType
 * uses its null result to fall back to the LoadMoreRecyclerViewAdapter base type, which
 * onCreateViewHolder and onBindViewHolder also pass to the base. Every row's click goes to the
 * single listener given at construction.
 */
package com.ralvador.group.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.group.R;
import com.ralvador.group.view.PkResultItemView;
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter;
import com.ralvador.news.entity.PkResultEntity;

import java.util.List;

/**
 * PK Host页面
 */
public class HostPKAdapter extends LoadMoreRecyclerViewAdapter {

    /**
     * Held by reference, so setList and clearData act on the caller's list.
     */
    private List<PkResultEntity> mEntities;

    private Context mContext;

    private View.OnClickListener mOnClickListener;

    public HostPKAdapter(Context context, List<PkResultEntity> entities, View.OnClickListener onClickListener) {
        super(context);
        mContext = context;
        mEntities = entities;
        mOnClickListener = onClickListener;
    }

    public List<PkResultEntity> getList() {
        return mEntities;
    }

    public void setList(List<PkResultEntity> entities) {
        mEntities = entities;
    }

    @Override
    public int getCount() {
        return mEntities != null ? mEntities.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A position outside the list, such as the load-more row, takes the base type.
        if (getItem(position) == null) {
            return super.getItemViewType(position);
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so they are not tied to a particular entry.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base bind runs first for every row, before the type switch.
        super.onBindViewHolder(holder, position);
        switch (getItemViewType(position)) {
            case 0:
                PkResultEntity item = getItem(position);
                if (item == null) {
                    super.onBindViewHolder(holder, position);
                } else {
                    ((ResultViewHolder) holder).setData(item, 1);
                }
                break;
            case 100:
                super.onBindViewHolder(holder, position);
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                // Inflated without a parent, so the layout root's own layout params are not
                // applied.
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_pk_result_item, null);
                holder = new ResultViewHolder(view);
                // The same listener is set on the root of every result row.
                view.setOnClickListener(mOnClickListener);
                break;
            case 100:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    public PkResultEntity getItem(int position) {
        // Positions below 0 or at or past the size give null; mEntities must be non-null here.
        return (position < 0 || position >= mEntities.size()) ? null : mEntities.get(position);
    }

    public void clearData() {
        if (mEntities != null) {
            // Empties the list in place; a null list is left as it is.
            mEntities.clear();
        }
    }

    /**
     * PK Result Holder
     */
    private class ResultViewHolder extends RecyclerView.ViewHolder {
        private PkResultItemView result;

        public ResultViewHolder(View view) {
            super(view);
            // The result layout's root view must be a PkResultItemView for this cast to hold.
            result = (PkResultItemView) view;
        }

        public void setData(PkResultEntity entity, int mode) {
            result.setModels(entity, mode);
        }
    }

}
