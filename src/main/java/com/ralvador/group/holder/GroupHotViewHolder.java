/*
 * Shows a horizontal strip of hot coteries inside a parent list row. The constructor builds a
 * nested RecyclerView with a private adapter and sizes each icon to a tenth of the screen width.
 * Callers chain setData(list).refreshUI() to swap in a list and redraw it. The adapter, the child
 * holders and the shared click listener all read the same mData, so an index from the strip maps
 * straight into that list. Clicks are reported to the GroupAdapter listener along with the tapped
 * model.
 */
package com.ralvador.group.holder;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.group.R;
import com.ralvador.group.adapter.GroupAdapter;
import com.ralvador.news.model.gson.CoterieModel;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class GroupHotViewHolder extends RecyclerView.ViewHolder {
    /**
     * The list shared by the adapter and the click handler. It is replaced by reference and not
     * copied, so later changes to the caller's list show up after refreshUI.
     */
    private List<CoterieModel> mData;
    private int mItemSize;
    public RecyclerView mRecyclerView;
    private GroupHotAdapter mAdapter;
    private GroupAdapter.OnGroupItemListener mOnGroupItemListener;

    private LayoutInflater mInflater;

    public GroupHotViewHolder(Context context, View itemView, GroupAdapter.OnGroupItemListener listener) {
        super(itemView);
        mRecyclerView = (RecyclerView) itemView;
        mOnGroupItemListener = listener;
        CommonLinearLayoutManager layoutManager = new CommonLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new GroupHotAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mInflater = LayoutInflater.from(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Fixes the icon size in pixels from the screen width, so a 1080-pixel-wide screen gives
        // 108-pixel square icons.
        mItemSize = dm.widthPixels / 10;
    }

    /**
     * Returns this so a call can chain into refreshUI. Nothing is redrawn until refreshUI runs.
     */
    public GroupHotViewHolder setData(List<CoterieModel> data) {
        mData = data;
        return this;
    }

    /**
     * Redraws the whole strip, because the holder does not track which entries changed.
     */
    public void refreshUI() {
        mAdapter.notifyDataSetChanged();
    }

    private class GroupHotAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GroupHotChildViewHolder(mInflater.inflate(R.layout.item_group_hot_child, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CoterieModel model = mData.get(position);
            if (model != null) {
                GroupHotChildViewHolder viewHolder = (GroupHotChildViewHolder) holder;
                viewHolder.mTextView.setText(model.title);
                viewHolder.mSimpleDraweeView.setImageURI(AppUtils.toImageUri(model.thumb));
                if (position == 0) {
                    viewHolder.mMarkImageView.setVisibility(View.VISIBLE);
                    viewHolder.mMarkImageView.setBackgroundResource(R.drawable.icon_group_hot_order_1);
                } else if (position == 1) {
                    viewHolder.mMarkImageView.setVisibility(View.VISIBLE);
                    viewHolder.mMarkImageView.setBackgroundResource(R.drawable.icon_group_hot_order_2);
                } else if (position == 2) {
                    viewHolder.mMarkImageView.setVisibility(View.VISIBLE);
                    viewHolder.mMarkImageView.setBackgroundResource(R.drawable.icon_group_hot_order_3);
                } else {
                    viewHolder.mMarkImageView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the strip is valid before setData is ever called.
            return mData == null ? 0 : mData.size();
        }
    }

    /**
     * One listener is shared by every child row. It finds the tapped row's adapter position and
     * passes the matching model, together with the fixed value 5, to onCoterieClicked. Enter and
     * exit instrumentation calls wrap the handler.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int position = mRecyclerView.getChildAdapterPosition(v);
            // NO_POSITION is returned for a view that is no longer bound, so the check stops a
            // lookup with index -1.
            if (mOnGroupItemListener != null && position != RecyclerView.NO_POSITION) {
                mOnGroupItemListener.onCoterieClicked(mData.get(position), 5);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * An inner (non-static) class, so it can read mItemSize and mOnClickListener from the outer
     * holder.
     */
    private class GroupHotChildViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mSimpleDraweeView;
        private TextView mTextView;
        private ImageView mMarkImageView;

        GroupHotChildViewHolder(View itemView) {
            super(itemView);
            mSimpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.group_hot_child_icon);
            ViewGroup.LayoutParams params = mSimpleDraweeView.getLayoutParams();
            // Each icon is made square at the outer holder's computed size.
            params.width = mItemSize;
            params.height = mItemSize;
            mSimpleDraweeView.setLayoutParams(params);
            mMarkImageView = (ImageView) itemView.findViewById(R.id.group_hot_child_mark);
            mTextView = (TextView) itemView.findViewById(R.id.group_hot_child_text);
            itemView.setOnClickListener(mOnClickListener);
        }
    }
}
