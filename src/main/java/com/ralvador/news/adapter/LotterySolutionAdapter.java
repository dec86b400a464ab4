/*
 * Binds a list of LotteryDataEntity rows to a RecyclerView and picks each row's layout from the
 * entity's own view type. Types 0 and 1 are solution rows, 2 is an introduction text, 3 is a
 * closable tip, 4 is an expert ranking grid with win and red tabs, and 5 is a title. Larger types
 * and positions without an entity go to LoadMoreRecyclerViewAdapter. onCreateViewHolder and
 * onBindViewHolder switch on the same type numbers, so a new type needs a case in both. Each
 * ranking bind creates its own LotteryRankingGridAdapter, and the chosen tab is kept in one
 * adapter-wide flag.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.lottery.activity.ExpertLotteryDetailActivity;
import com.ralvador.news.R;
import com.ralvador.news.entity.ExpertDataEntity;
import com.ralvador.news.entity.LotteryDataEntity;
import com.ralvador.news.holder.LotteryDataViewHolder;
import com.ralvador.news.util.AppUtils;
import com.ralvador.lottery.adapter.LotteryRankingGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class LotterySolutionAdapter extends LoadMoreRecyclerViewAdapter {

    /**
     * Highest entity view type this adapter handles itself; larger values fall back to the base
     * adapter's type.
     */
    private static final int VIEW_TYPE_COUNT = 5;
    private List<LotteryDataEntity> mEntities;
    private Context mContext;
    private View.OnClickListener mClickListener;
    private View.OnClickListener mRefundClickListener;
    private View.OnClickListener mToastCloseListener;
    private LayoutInflater mInflater;
    /**
     * Caller-supplied source value; only 4 changes behaviour, by forcing the divider on the first
     * solution row.
     */
    private int mSource;

    public LotterySolutionAdapter(Context context, View.OnClickListener clickListener, View.OnClickListener toastCloseListener, View.OnClickListener refundClickListener, int source) {
        super(context);
        mContext = context;
        mClickListener = clickListener;
        mToastCloseListener = toastCloseListener;
        mInflater = LayoutInflater.from(context);
        mSource = source;
        mRefundClickListener = refundClickListener;
    }

    @Override
    public boolean isLoadMoreTypeNormal() {
        return false;
    }

    @Override
    public int getCount() {
        return mEntities == null ? 0 : mEntities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the entity list have no entity, because getItem returns null there, so
        // they use the base type.
        if (getItem(position) == null) {
            return super.getItemViewType(position);
        }
        int viewType = getItem(position).getViewType();
        // Example: an entity type of 7 is replaced by the base type, while 0 to 5 pass through
        // unchanged; values below 0 are not adjusted.
        if (viewType > VIEW_TYPE_COUNT) {
            viewType = super.getItemViewType(position);
        }
        return viewType;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds first for every row, and the switch then fills the rows this
        // adapter created.
        super.onBindViewHolder(holder, position);
        final LotteryDataEntity data = getItem(position);
        switch (getItemViewType(position)) {
            case 0://比赛信息
            case 1:
                if (null == data) {
                    super.onBindViewHolder(holder, position);
                } else {
                    boolean hideDivider = data.isHideLine();

                    // With source 4 the first row always shows its divider: source 4, position 0
                    // and isHideLine true give hideDivider false.
                    if (4 == mSource && position == 0) {
                        hideDivider = false;
                    }
                    ((LotteryDataViewHolder) holder).setData(mContext, data, hideDivider);
                }
                break;
            case 2://文案介绍
                ((LotteryIntroduceViewHolder) holder).mIntroduceView.setText(AppUtils.safeText(data.getIntroduction()));
                break;
            case 3://提示
                ((LotteryToastViewHolder) holder).mToastView.setText(AppUtils.safeText(data.getCopywriter()));
                ((LotteryToastViewHolder) holder).mCloseView.setOnClickListener(mToastCloseListener);
                break;

            case 4:
                // Reads mEntities directly; a ranking entity without experts leaves the recycled
                // grid showing whatever it last bound.
                if (mEntities != null && mEntities.get(position) != null && mEntities.get(position).getExperts() != null) {
                    setViewData((LotteryRankingViewHoder) holder, mEntities.get(position).getExperts());
                }
                break;

            // Title rows and type 100 have nothing of their own to fill and are bound by the base
            // class.
            case 5:
            case 100:
                super.onBindViewHolder(holder, position);
                break;

            default:
                break;
        }
    }

    /**
     * Shared by every ranking row, and each bind replaces it. The listeners below keep the adapter
     * of their own bind rather than reading this field.
     */
    private LotteryRankingGridAdapter adapter;
    /**
     * Which tab the ranking rows show, true for the win list and false for the red list. It is
     * shared by all ranking rows and survives rebinding, so a row scrolled back in opens on the
     * tab chosen last in any row.
     */
    private boolean flag = true;

    public void setViewData(final LotteryRankingViewHoder holder, final ExpertDataEntity entity) {
        // The click listeners capture this local, and rebinding a recycled row replaces both its
        // grid adapter and its listeners, so they always act on the adapter the grid currently
        // shows.
        final LotteryRankingGridAdapter gridAdapter = new LotteryRankingGridAdapter(context);
        adapter = gridAdapter;
        // Loads the win list first; the block at the end replaces it with the red list when flag
        // is false.
        adapter.setData(entity.getWin());
        holder.grid.setAdapter(adapter);
        holder.win.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The chosen tab gets the title colour and the other gets lib_color_bg4; the same
                // pairing is applied again at the end of the method.
                holder.win.setTextColor(context.getResources().getColor(R.color.title));
                holder.red.setTextColor(context.getResources().getColor(R.color.lib_color_bg4));
                gridAdapter.setData(entity.getWin());
                flag = true;
            }
        });

        holder.red.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                holder.red.setTextColor(context.getResources().getColor(R.color.title));
                holder.win.setTextColor(context.getResources().getColor(R.color.lib_color_bg4));
                gridAdapter.setData(entity.getRed());
                flag = false;

            }
        });
        holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int whichexprt, long arg3) {
                // getData returns the grid adapter's live list, so the tapped index maps into
                // whichever tab is showing.
                List<ExpertDataEntity> entity_temp = gridAdapter.getData();
                if (entity_temp == null || entity_temp.get(whichexprt) == null) return;

                ExpertDataEntity entity_temp1 = entity_temp.get(whichexprt);
                Intent intent_temp = ExpertLotteryDetailActivity.getIntent(mContext, entity_temp1.getId(), entity_temp1.getName());
                // No activity is started when no intent is built.
                if (intent_temp == null) return;

                mContext.startActivity(intent_temp);
            }
        });
        // Restores the tab recorded by flag so the colours and data match the last tab tapped,
        // even in a row bound for the first time.
        if (flag) {
            holder.win.setTextColor(context.getResources().getColor(R.color.title));
            holder.red.setTextColor(context.getResources().getColor(R.color.lib_color_bg4));
            adapter.setData(entity.getWin());
        } else {
            holder.red.setTextColor(context.getResources().getColor(R.color.title));
            holder.win.setTextColor(context.getResources().getColor(R.color.lib_color_bg4));
            adapter.setData(entity.getRed());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Only the tip row receives these match-parent width and wrap-content height params; the
        // other rows are inflated with a null root, which drops their layout's own root
        // parameters.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (viewType) {
            case 0:
            case 1:
                View dataView = mInflater.inflate(R.layout.item_lottery_solution, null);
                // Every solution row shares the caller's click listener; the refund listener is
                // handed to the holder.
                dataView.setOnClickListener(mClickListener);
                holder = new LotteryDataViewHolder(dataView, mRefundClickListener);
                break;
            case 2:
                View introduceView = mInflater.inflate(R.layout.item_expert_introduce, null);
                holder = new LotteryIntroduceViewHolder(introduceView);
                break;
            case 3:

                View toastView = mInflater.inflate(R.layout.item_expert_toast, null);
                toastView.setLayoutParams(params);
                holder = new LotteryToastViewHolder(toastView);
                break;

            case 4:
                View view = mInflater.inflate(R.layout.lottery_ranking_grid, null);
                // The type string decides which child views are looked up; only "grid" fills win,
                // red and grid.
                holder = new LotteryRankingViewHoder(view, "grid");
                break;

            case 5:
                View view1 = mInflater.inflate(R.layout.lottery_common_title, null);
                // Title rows reuse the ranking holder with "title", so its fields stay null; type
                // 5 is bound by the base class, which does not touch them.
                holder = new LotteryRankingViewHoder(view1, "title");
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

    public class LotteryIntroduceViewHolder extends RecyclerView.ViewHolder {

        private TextView mIntroduceView;

        public LotteryIntroduceViewHolder(View itemView) {
            super(itemView);
            mIntroduceView = (TextView) itemView.findViewById(R.id.introduce);
        }
    }

    public class LotteryToastViewHolder extends RecyclerView.ViewHolder {

        private TextView mToastView;
        private ImageView mCloseView;

        public LotteryToastViewHolder(View itemView) {
            super(itemView);
            mToastView = (TextView) itemView.findViewById(R.id.toast);
            mCloseView = (ImageView) itemView.findViewById(R.id.close);
        }
    }

    public class LotteryRankingViewHoder extends RecyclerView.ViewHolder {

        TextView win;
        TextView red;
        GridView grid;

        public LotteryRankingViewHoder(View view, String type) {
            super(view);
            if ("grid".equals(type)) {
                win = (TextView) view.findViewById(R.id.win);
                red = (TextView) view.findViewById(R.id.red);
                grid = (GridView) view.findViewById(R.id.grid);
            }
        }
    }

    public List<LotteryDataEntity> getEntities() {

        // Created lazily, and the returned list is the adapter's own, so changes to it change what
        // getCount and getItem see.
        if (mEntities == null) {
            mEntities = new ArrayList<>();
        }
        return mEntities;
    }

    public void setEntities(List<LotteryDataEntity> entities) {
        // Keeps the caller's list itself, not a copy; null is accepted and gives a count of 0.
        mEntities = entities;
    }

    public void clearData() {
        // Empties the list in place, which also empties the list the caller passed to setEntities.
        if (mEntities != null) {
            mEntities.clear();
        }

    }

    public LotteryDataEntity getItem(int position) {
        // Out-of-range positions return null instead of throwing, and getItemViewType relies on
        // that for rows past the entities.
        if (position < 0 || position >= mEntities.size()) {
            return null;
        }
        return mEntities.get(position);
    }
}
