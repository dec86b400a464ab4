/*
 * Wraps a KitAdapter so that one footer row follows the real items when load-more is enabled and
 * the inner adapter has at least one item. The footer uses view type 100. Every other position and
 * view type goes to the inner adapter at the same index, because the footer only ever sits after
 * the last real item. The footer's state and hint text are copied into it each time it is bound,
 * so a caller changes them and then notifies for the change to show. notifyDataSetChanged(List)
 * gives the inner adapter a new list and refreshes every row.
 */
package com.ralvador.news.view.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ralvador.news.view.XListViewFooter;
import com.alvoro.kit.adapter.AdapterItem;
import com.alvoro.kit.adapter.CouponViewBinder;
import com.alvoro.kit.adapter.KitAdapter;

import java.util.List;

public class LoadMoreAdapterWrapper<T extends AdapterItem> extends RecyclerView.Adapter {

    /**
     * The inner adapter's view types must differ from this value, because onCreateViewHolder
     * builds a footer holder for any viewType equal to it.
     */
    public static final int LOAD_MORE_ITEM_VIEW_TYPE = 100;
    /**
     * Read by getItemCount and isLoadMoreItemView, so changing it changes the row count and needs
     * a notify before the list reflects it.
     */
    boolean loadMoreEnable = true;
    /**
     * Passed unchanged to the footer's setState on every footer bind. The footer itself decides
     * what each value means.
     */
    private int loadMoreState = 0;
    protected Context context;
    private KitAdapter<T> mAdapter;
    private int mBgColor;
    private String mHintText;
    List<T> mList;

    public LoadMoreAdapterWrapper(Context context, KitAdapter<T> adapter) {
        this.context = context;
        this.mAdapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A new footer view is built for each footer holder. All other types are created by the
        // inner adapter.
        return LOAD_MORE_ITEM_VIEW_TYPE == viewType ? new LoadMoreViewHolder(getFooterView()) : mAdapter.onCreateItemHolder(parent, viewType);
    }

    XListViewFooter getFooterView() {
        // The footer's second argument is true only when mBgColor is 0 and isLoadMoreTypeNormal()
        // is true. That method is public and returns true here.
        XListViewFooter footer = new XListViewFooter(context, mBgColor == 0 && isLoadMoreTypeNormal());
        // MATCH_PARENT width and WRAP_CONTENT height make the footer span the whole row of the
        // RecyclerView.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(lp);
        return footer;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The state and hint are pushed on every bind, so a notify after setLoadMoreState or
        // setHintText updates the visible footer.
        if (holder instanceof LoadMoreViewHolder) {
            ((LoadMoreViewHolder) holder).footer.setState(loadMoreState);
            // An empty or null hint leaves the footer's current text as it is.
            if (!TextUtils.isEmpty(mHintText)) {
                ((LoadMoreViewHolder) holder).footer.setHintText(mHintText);
            }
        } else {
            // This cast needs every non-footer holder from the inner adapter to be a
            // CouponViewBinder. Otherwise it throws ClassCastException.
            mAdapter.onBindItemHolder((CouponViewBinder) holder, position);
        }
    }

    public boolean isLoadMoreTypeNormal() {
        return true;
    }

    @Override
    public int getItemViewType(int position) {

        return isLoadMoreItemView(position) ? LOAD_MORE_ITEM_VIEW_TYPE : mAdapter.getItemViewType(position);
    }

    public boolean isLoadMoreItemView(int position) {
        // For example, with 5 real items and load-more on, the count is 6 and position 5 is the
        // footer. With load-more off, no position is the footer.
        return position == getItemCount() - 1 && loadMoreEnable;
    }

    public int getItemCount() {
        int count = mAdapter.getItemCount();
        // Examples: 0 items gives 0, so no footer shows on an empty list. 3 items with load-more
        // on gives 4. 3 items with load-more off gives 3.
        return count == 0 || !loadMoreEnable ? count : count + 1;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        // Does not notify. The caller must refresh the list because the item count changes.
        this.loadMoreEnable = loadMoreEnable;
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    public void setLoadMoreState(int loadMoreState) {
        // Does not notify either. The new state reaches the footer only on its next bind.
        this.loadMoreState = loadMoreState;
    }

    public int getLoadMoreState() {
        return loadMoreState;
    }

    public String getHintText() {
        return mHintText;
    }

    public void setHintText(String hintText) {
        mHintText = hintText;
    }

    public void notifyDataSetChanged(List<T> lists) {
        mList = lists;
        mAdapter.setItems(lists);
        // A full refresh also rebinds the footer, so it picks up the current state and hint.
        notifyDataSetChanged();
    }

    /**
     * Holds the footer so that onBindViewHolder can push state and hint into it.
     */
    static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public XListViewFooter footer;

        public LoadMoreViewHolder(XListViewFooter footer) {
            super(footer);
            this.footer = footer;
        }
    }
}
