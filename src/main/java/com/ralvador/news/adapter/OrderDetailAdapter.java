/*
 * Abstract RecyclerView adapter for order rows, built on LoadMoreRecyclerViewAdapter, which
 * supplies the load-more footer. Subclasses decide which rows count as unread and handle follow
 * actions by position. View type 100 and any position without a model are handed to the
 * superclass; every other row inflates the order layout and sends clicks to the constructor's
 * listener. An AbsListView scroll listener pauses image loading during drags.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.ralvador.news.BaseApplication;
import com.ralvador.news.R;
import com.ralvador.news.model.RelationshipModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvador.news.view.OrderItemView;

import java.util.List;

/**
 * 订单详情
 */
public abstract class OrderDetailAdapter extends LoadMoreRecyclerViewAdapter {
    private Context context;
    private List<RelationshipModel> data;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private View.OnClickListener itemListener;

    /**
     * The listener is attached to every non-footer row in onCreateViewHolder.
     */
    public OrderDetailAdapter(Context context, List<RelationshipModel> data, View.OnClickListener listener) {
        super(context);
        this.context = context;
        this.data = data;
        this.imageLoader = BaseApplication.getImageLoader(context);
        this.options = new DisplayImageOptions.Builder().showStubImage(R.drawable.comment_user_head)
                .showImageForEmptyUri(R.drawable.comment_user_head).showImageOnFail(R.drawable.comment_user_head)
                .cacheInMemory(true).cacheOnDisc(true).build();
        this.itemListener = listener;

    }

    /**
     * Out-of-range positions return null instead of throwing. The footer at index data.size() maps
     * to null, and onBindViewHolder uses that to route it to the superclass.
     */
    public RelationshipModel getItem(int position) {
        return (position>=0&&position<data.size())?data.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        OrderItemView viewOrderItem;
        ViewHolder(View view) {
            super(view);
            viewOrderItem = (OrderItemView) view.findViewById(R.id.view_order_item);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // 100: load-more footer, 1: unread item, 0: normal item
        if (position == getItemCount() -1 && loadMoreEnable) {
            return 100;
        }
        if (isUnreadItem(position)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Footer views come from the superclass so its load-more handling stays in one place.
        if (viewType==100) {
            holder = super.onCreateViewHolder(parent, viewType);
        }else{
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_order_will_pay, null);
            // Inflating with a null parent leaves the view without layout params, so explicit
            // RecyclerView params are set to make the row fill the width.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(lp);
            convertView.setOnClickListener(itemListener);
            holder = new ViewHolder(convertView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RelationshipModel model = getItem(position);
        // A null model means the footer or an out-of-range position, and the superclass binds it.
        if(model==null)super.onBindViewHolder(holder, position);
        else{
            ViewHolder viewHolder = (ViewHolder)holder;
        }
    }

    /**
     * Decides type 1 (unread) versus 0 for every non-footer position.
     */
    public abstract boolean isUnreadItem(int position);

    @Override
    public int getCount() {
        // Returns the data size, or 1 when the list is null.
        return this.data==null?1:this.data.size();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view's tag must hold the row position as an Integer; any other tag is ignored.
            if(v!=null&&v.getTag()!=null&&v.getTag()instanceof Integer){
                onFollow((Integer) v.getTag());
            }
        }
    };

    public abstract void onFollow(int position);

    /**
     * Handles only idle and touch-scroll states, so a fling keeps the loader paused until the list
     * is idle.
     */
    public AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_IDLE:
                    imageLoader.resume();
                    break;

                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 拖动
                    imageLoader.pause();
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };
}
