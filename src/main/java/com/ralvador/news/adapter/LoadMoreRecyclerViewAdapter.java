/*
 * Base adapter that appends one footer row after the subclass's items and drives a load-more cycle
 * with it. Subclasses report their item count through getCount. getItemCount adds the footer when
 * there is at least one item and loading is enabled, and getItemViewType marks that last position
 * with LOAD_MORE_ITEM_VIEW_TYPE. setLoadMore watches scrolling; when the footer becomes the last
 * visible row, it sets the state to 2, refreshes the list and calls the listener. The caller must
 * move the state away from 2 after loading, or no further loads are requested.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ralvador.news.view.XListViewFooter;

public abstract class LoadMoreRecyclerViewAdapter extends RecyclerView.Adapter {

    public static final int LOAD_MORE_ITEM_VIEW_TYPE = 100;
    /**
     * When false, no footer row is added and scrolling never triggers a load; changing it does not
     * refresh the list.
     */
    boolean loadMoreEnable = true;
    protected Context context;
    /**
     * Zero means no colour was given, which lets isLoadMoreTypeNormal decide the footer style.
     */
    private int mBgColor = 0;
    /**
     * Footer state passed to XListViewFooter on bind; 2 and 3 block further load requests.
     */
    private int loadMoreState = 0;
    private boolean isVideo;
    private String mHintText;

    public LoadMoreRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public LoadMoreRecyclerViewAdapter(Context context, int bgColor) {
        this.context = context;
        mBgColor = bgColor;
    }

    public abstract int getCount();


    /**
     * Calls the listener once the last item is visible after scrolling,
     * unless loading is disabled, already running (state 2) or finished (state 3).
     */
    public void setLoadMore(@NonNull RecyclerView recyclerView, @NonNull final LinearLayoutManager layoutManager, @NonNull final LoadMoreListener listener) {
        // Each call adds another listener, so calling this twice requests every load twice.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when the scroll state changes, not on every scrolled pixel.
                if (loadMoreEnable && loadMoreState != 3 && loadMoreState != 2) {
                    // With 10 items plus the footer the count is 11, so a load starts once
                    // position 10, the footer, is the last visible row.
                    if (getItemCount() == layoutManager.findLastVisibleItemPosition() + 1) {
                        // The state is set to 2 before the refresh, so the footer rebinds as
                        // loading and later scroll events do not fire again.
                        setLoadMoreState(2);
                        notifyDataSetChanged();
                        listener.onLoadMore();
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the footer type is built here; any other type yields null, so subclasses must
        // create their own rows.
        return LOAD_MORE_ITEM_VIEW_TYPE == viewType ? new LoadMoreViewHolder(getFooterView()) : null;
    }

    XListViewFooter getFooterView() {
        // A background colour forces the non-normal footer; without one, the overridable
        // isLoadMoreTypeNormal decides.
        XListViewFooter footerView = new XListViewFooter(context, mBgColor == 0 ? isLoadMoreTypeNormal() : false);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return footerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreViewHolder) {
            ((LoadMoreViewHolder) holder).footer.setState(getLoadMoreState());
            // An empty hint leaves the footer's previous text in place.
            if (!TextUtils.isEmpty(mHintText)) {
                ((LoadMoreViewHolder) holder).footer.setHintText(mHintText);
            }
            if (isVideo) {
                ((LoadMoreViewHolder) holder).footer.setFooterForVideo();
            }
        }
    }


    public void setVideo(boolean video) {
        isVideo = video;
    }

    public boolean isLoadMoreTypeNormal() {
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMoreItemView(position)) {
            return LOAD_MORE_ITEM_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    public boolean isLoadMoreItemView(int position) {
        // The footer is the last position whenever loading is enabled; with no items the count
        // stays 0, so no position qualifies.
        return position == getItemCount() - 1 && loadMoreEnable;
    }

    @Override
    public int getItemCount() {
        int count = getCount();
        // No items means no footer, so an empty list shows nothing instead of a lone footer.
        return count == 0 || !loadMoreEnable ? count : count + 1;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
    }

    public int getLoadMoreState() {
        return loadMoreState;
    }

    public void setLoadMoreState(int loadMoreState) {
        this.loadMoreState = loadMoreState;
    }

    public String getHintText() {
        return mHintText;
    }

    public void setHintText(String mHintText) {
        this.mHintText = mHintText;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public XListViewFooter footer;

        public LoadMoreViewHolder(XListViewFooter itemView) {
            super(itemView);
            this.footer = itemView;
        }
    }
}
