/*
 * Backs a RecyclerView list of game gift packages with a load-more row. Each GiftPackageItemModel
 * supplies its view type: 1 for a tip row and 2 for a gift row. Type 100 rows are created and
 * bound by the base load-more adapter. addData replaces or extends the list and restamps the
 * current time that gift rows compare their start time against. Gift buttons carry their row
 * position as a tag and share one click listener, and updateStatus marks a row received so its
 * next bind shows the query text.
 */
package com.ralvador.game.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.game.R;
import com.ralvador.game.model.GiftPackageItemModel;
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.DateFormatUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class GiftPackageCenterAdapter extends LoadMoreRecyclerViewAdapter {
    private Context mContext;
    private List<GiftPackageItemModel> mList;
    private View.OnClickListener mOnClickListener;
    /**
     * Time in milliseconds that gift start times are compared with. It is reset on each addData,
     * so the not-started state is judged against the time of the last load.
     */
    private long mSystemTime = System.currentTimeMillis();

    public GiftPackageCenterAdapter(Context context, View.OnClickListener onClickListener, List<GiftPackageItemModel> list) {
        super(context);
        mContext = context;
        mList = list;
        mOnClickListener = onClickListener;
    }

    /**
     * When isClear is true the contents are replaced; otherwise the items are appended. Either way
     * the whole list is redrawn.
     */
    public void addData(List<GiftPackageItemModel> list, boolean isClear) {
        mSystemTime = System.currentTimeMillis();
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (isClear) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        // Type 1 is a tip row, 2 is a gift row and 100 is the load-more row built by the base
        // adapter.
        switch (viewType) {
            case 1://提示
                view = LayoutInflater.from(mContext).inflate(R.layout.item_gift_package_info, parent, false);
                viewHolder = new TipsViewHolder(view);
                break;
            case 2://礼包
                view = LayoutInflater.from(mContext).inflate(R.layout.item_gift_package_gift, parent, false);
                viewHolder = new GiftPackageViewHolder(view);
                break;
            case 100:
                viewHolder = super.onCreateViewHolder(parent, viewType);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The load-more row is bound by the base class before mList is indexed, because that row
        // has no model behind it.
        if (isLoadMoreItemView(position)) {
            super.onBindViewHolder(holder, position);
        } else {
            GiftPackageItemModel model = mList.get(position);
            if (holder instanceof TipsViewHolder) {
                TipsViewHolder tipsViewHolder = (TipsViewHolder) holder;
                tipsViewHolder.setData(model);
            } else if (holder instanceof GiftPackageViewHolder) {
                GiftPackageViewHolder giftViewHolder = (GiftPackageViewHolder) holder;
                giftViewHolder.setData(model, position);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The load-more check comes first so that mList.get is only reached for positions that
        // hold a model.
        return isLoadMoreItemView(position) ? 100 : mList.get(position).getViewType();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    public GiftPackageItemModel getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    /**
     * Marks the model as received, so the next bind takes the received branch and the button shows
     * the query-number text.
     */
    public void updateStatus(int position) {
        GiftPackageItemModel model = mList.get(position);
        if (model != null) {
            model.setRecived(1);
            notifyDataSetChanged();
        }
    }

    public class GiftPackageViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mGiftIcon;
        TextView mGiftName;
        TextView mGiftDetail;
        TextView mGetButton;

        public GiftPackageViewHolder(View itemView) {
            super(itemView);
            mGiftIcon = (SimpleDraweeView) itemView.findViewById(R.id.gift_icon);
            mGiftName = (TextView) itemView.findViewById(R.id.gift_name);
            mGiftDetail = (TextView) itemView.findViewById(R.id.gift_detail);
            mGetButton = (TextView) itemView.findViewById(R.id.get_gift_btn);
        }

        /**
         * The first matching branch sets the button: not yet started, then unclaimed with stock
         * left, then already received, then out of stock.
         */
        public void setData(GiftPackageItemModel model, int position) {
            if (model != null) {
                mGiftIcon.setImageURI(AppUtils.toUri(model.getImage_url()));
                mGiftName.setText(model.getTitle());
                mGiftDetail.setText(model.getComment());
                mGetButton.setEnabled(true);
                //还未开始
                if (model.getStart_at() * 1000L > mSystemTime) {
                    // start_at is in seconds and is scaled to milliseconds, e.g. 100 becomes
                    // 100000, then formatted ahead of the start-grab text.
                    mGetButton.setText(DateFormatUtils.formatDate(model.getStart_at() * 1000L) + mContext.getString(R.string.start_grab));
                    mGetButton.setEnabled(false);
                    //还未领取 且还有剩余
                } else if (model.getRecived() == 0 && model.getLeft_num() > 0) {
                    mGetButton.setText(mContext.getString(R.string.get_gift));
                    mGetButton.setEnabled(true);
                    //已经领取 直接变成 取号码
                } else if (model.getRecived() == 1) {
                    mGetButton.setText(mContext.getString(R.string.query_gift_number));
                    mGetButton.setEnabled(true);
                    //已经送完了
                } else if (model.getLeft_num() <= 0) {
                    mGetButton.setEnabled(false);
                    mGetButton.setText(mContext.getString(R.string.gift_get_out));
                }
                // The position tag lets the shared click listener find the tapped row, for example
                // to pass it to updateStatus.
                mGetButton.setTag(position);
                mGetButton.setOnClickListener(mOnClickListener);
            } else {
                // A null model resets the row to empty text and a disabled button, so content from
                // a recycled row is not shown.
                mGiftIcon.setImageURI(AppUtils.toUri(""));
                mGiftName.setText("");
                mGiftDetail.setText("");
                mGetButton.setText(mContext.getString(R.string.get_gift));
                mGetButton.setEnabled(false);
            }
        }
    }

    public class TipsViewHolder extends RecyclerView.ViewHolder {
        TextView mTip;

        public TipsViewHolder(View itemView) {
            super(itemView);
            mTip = (TextView) itemView.findViewById(R.id.tip);
        }

        public void setData(GiftPackageItemModel model) {

        }
    }
}
