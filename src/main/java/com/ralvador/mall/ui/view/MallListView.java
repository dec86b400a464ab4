/*
 * A vertical list of promotional pictures built on an inflated RecyclerView, where each picture
 * opens its own scheme when tapped. setData creates a new adapter on each call. The adapter holds
 * the caller's list and an optional fixed picture size. clearView empties that same list in place
 * and refreshes the adapter. Each row's click listener captures its own item, so recycled rows
 * always open the scheme of the item currently bound.
 */
package com.ralvador.mall.ui.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.recyclerview.DividerDecoration;
import com.ralvador.mall.R;
import com.ralvador.mall.model.ProductModelData;
import com.ralvador.mall.utils.AnalyticsEvents;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.UserHelper;
import com.ralvador.news.view.UnifyImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

public class MallListView extends LinearLayout {
    private RecyclerView mHorizontalView;
    private MallListAdapter mAdapter;
    private Context mContext;
    private CommonLinearLayoutManager mManager;
    private ArrayList<ProductModelData> mList;

    public MallListView(Context context) {
        this(context, null);
    }

    public MallListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * The adapter keeps the list reference it is given, not a copy, so a later clearView also
     * empties the caller's ArrayList.
     */
    public void setData(ArrayList<ProductModelData> data, int mImageWidth, int mImageHeight) {
        mList = data;
        mAdapter = new MallListAdapter(mContext);
        // A width or height of zero leaves the picture at the size set in its layout.
        mAdapter.setData2(mList, mImageWidth, mImageHeight);
        mHorizontalView.setAdapter(mAdapter);
    }

    private void initView() {
        inflate(mContext, R.layout.view_horizontal_listview, this);
        mHorizontalView = (RecyclerView) findViewById(R.id.horizontallistView);

        mHorizontalView.addItemDecoration(new DividerDecoration(getContext(), 1, 10.0F, 0));
        mManager = new CommonLinearLayoutManager(mContext);
        // The orientation is vertical, even though the RecyclerView id says horizontal.
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        mHorizontalView.setLayoutManager(mManager);
    }

    public void clearView() {
        // mAdapter is null until the first setData, and the refresh runs only when clearList
        // actually removed items.
        if (null != mAdapter && mAdapter.clearList()) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private static class MallListAdapter extends RecyclerView.Adapter {

        private Context mContext;
        private ArrayList<ProductModelData> mList;
        private int mItemWidth;
        private int mItemHeight;

        public MallListAdapter(Context context) {
            mContext = context;
        }

        /**
         * Size values take effect only for holders created after this call. setData always builds
         * a new adapter, so every row gets them.
         */
        public void setData2(ArrayList<ProductModelData> data, int mImageWidth, int mImageHeight) {
            mList = data;
            mItemWidth = mImageWidth;
            mItemHeight = mImageHeight;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItem(parent, viewType);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the row position.
            return position;
        }

        @Override
        public int getItemCount() {
            // A null list shows as an empty list, not as an error.
            return mList != null ? mList.size() : 0;
        }

        public ItemViewHolder createItem(ViewGroup parent, int viewType) {
            // Each row inflates the same picture layout, and viewType is not used.
            View view = View.inflate(mContext, R.layout.item_mall_multi_image, null);
            ItemViewHolder viewHolder = new ItemViewHolder(view);
            viewHolder.mPicture = (UnifyImageView) view.findViewById(R.id.pic);
            // The size override applies only when both values are non-zero. For example, 300 by
            // 200 sets the picture to 300 by 200 pixels.
            if (mItemHeight != 0 && mItemWidth != 0) {
                ViewGroup.LayoutParams params = viewHolder.mPicture.getLayoutParams();
                params.width = mItemWidth;
                params.height = mItemHeight;
                viewHolder.mPicture.setLayoutParams(params);
            }
            return viewHolder;
        }

        public boolean clearList() {
            boolean isCleared = false;
            // The list is cleared in place, and the method returns true only if there was
            // something to remove.
            if (mList != null && !mList.isEmpty()) {
                mList.clear();
                isCleared = true;
            }
            return isCleared;
        }

        public void bindItem(ItemViewHolder holder, int position) {
            final ProductModelData data = mList.get(position);
            holder.bind(data);
        }
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        UnifyImageView mPicture;
        View mItemView;

        public ItemViewHolder(View view) {
            super(view);
            mItemView = view;
        }

        /**
         * Null items are skipped, so the holder keeps whatever image and listener it already had.
         */
        public void bind(final ProductModelData data) {
            if (data != null) {
                mPicture.setImageURI(AppUtils.getImageUri(data.getImg_url()));
                // A new listener is set on every bind, so the data it captured always matches the
                // item now shown in this holder.
                mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // An item with a null scheme ignores the tap and sends no analytics.
                        if (data.getScheme() != null) {
                            MallUtils.openScheme(mItemView.getContext(), data.getScheme());
                            // The order is fixed at -1 here, because this listener has no position
                            // to report.
                            AnalyticsEvents.MallAnalytics.trackClick(UserHelper.StatBuilder.with(mItemView.getContext()).build(), "mall_main", "mall_main_model_click", -1, "", data.getScheme());
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }
}
