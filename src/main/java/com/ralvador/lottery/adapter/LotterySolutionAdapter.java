/*
 * Feeds a load-more RecyclerView with lottery entries whose own view type picks the row: 0 and 1
 * are solution rows, 2 an expert introduction, 3 a closable notice, 4 an expert ranking grid with
 * win and red tabs, 5 a title. Positions with no entry or with a type above 5 take the
 * superclass's type; type 5 is created here but bound only by the superclass, and type 100 and
 * unknown types are created by the superclass. The flag field remembers which ranking tab was
 * chosen, so a rebound grid row reopens on that tab. Click listeners come in through the
 * constructor and are attached when rows are created or bound.
 */
package com.ralvador.lottery.adapter;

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

import com.ralvador.lottery.R;
import com.ralvador.lottery.activity.ExpertLotteryDetailActivity;
import com.ralvador.news.holder.LotteryDataViewHolder;
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter;
import com.ralvador.news.entity.ExpertDataEntity;
import com.ralvador.news.entity.LotteryDataEntity;
import com.ralvador.news.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LotterySolutionAdapter extends LoadMoreRecyclerViewAdapter {
    /**
     * Highest view type this adapter defines; entity types above it fall back to the superclass.
     */
    private static final int VIEW_TYPE_COUNT = 5;
    /**
     * true shows the win list, false the red list; shared by every ranking row and kept across
     * rebinds.
     */
    private boolean flag = true;
    private LayoutInflater mInflater;
    private List<LotteryDataEntity> mEntities;
    private View.OnClickListener mClickListener;//每篇专家方案的item
    private View.OnClickListener mToastCloseListener;
    private View.OnClickListener mRefundClickListener;
    private Context mContext;
    /**
     * Where the list is shown; value 4 is checked when binding the first row.
     */
    private int mSource;
    /**
     * Grid adapter from the latest setViewData call; the tab and grid click handlers read this
     * field.
     */
    private LotteryRankingGridAdapter adapter;

    @Override
    public int getCount() {
        // 0 until entities are set.
        if (mEntities != null) {
            return mEntities.size();
        } else {
            return 0;
        }
    }

    public LotterySolutionAdapter(Context context, View.OnClickListener clickListener, View.OnClickListener toastCloseListener, View.OnClickListener refundListener, int source) {
        super(context);
        mContext = context;
        mClickListener = clickListener;
        mToastCloseListener = toastCloseListener;
        mInflater = LayoutInflater.from(context);
        mSource = source;
        this.mRefundClickListener = refundListener;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        LotteryDataEntity data = getItem(position);
        // No entry, such as a position past the list end, falls back to the superclass type.
        if (data == null) {
            type = super.getItemViewType(position);
        } else {
            type = getItem(position).getViewType();
            if (type > VIEW_TYPE_COUNT) {
                type = super.getItemViewType(position);
            }
        }
        return type;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they change when rows shift.
        return position;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Superclass binding runs for every row before the type-specific binding below.
        super.onBindViewHolder(holder, position);
        LotteryDataEntity data = getItem(position);
        switch (getItemViewType(position)) {
            case 0:
            case 1:
                // A missing entry hands the row to the superclass binding only.
                if (data == null) {
                    super.onBindViewHolder(holder, position);
                    break;
                }
                //是否隐藏item之间的分隔线
                boolean hideLine = data.isHideLine();
                //如果页面来源是方案详情界面,那么第一个item也需要线条
                if (4 == mSource && position == 0) {
                    hideLine = false;
                }
                //设置item界面每篇方案的填充数据信息
                ((LotteryDataViewHolder) holder).setData(mContext, data, hideLine);
                break;
            case 2:
                ((LotteryIntroduceViewHolder) holder).mIntroduceView.setText(AppUtils.safeText(data.getIntroduction()));
                break;
            // The close icon runs the toast-close listener passed to the constructor.
            case 3:
                ((LotteryToastViewHolder) holder).mToastView.setText(AppUtils.safeText(data.getCopywriter()));
                ((LotteryToastViewHolder) holder).mCloseView.setOnClickListener(mToastCloseListener);
                break;
            case 4:
                // Grid rows bind only when the entry and its experts object both exist.
                if (mEntities != null && mEntities.get(position) != null) {
                    if (mEntities.get(position).getExperts() != null) {
                        setViewData((LotteryRankingViewHoder) holder, mEntities.get(position).getExperts());
                    }
                }
                break;
            case 5:
            case 100:
                super.onBindViewHolder(holder, position);
                break;
        }
    }

    /**
     * Builds a fresh grid adapter for this row from the win list, wires the two tabs to swap the
     * grid between win and red lists and record the choice in flag, and opens an expert's detail
     * page when a grid cell is tapped. The final block then restores the remembered tab's colors
     * and list, so after choosing red, a rebound row shows red again.
     */
    public void setViewData(LotteryRankingViewHoder holder, final ExpertDataEntity expert) {
        adapter = new LotteryRankingGridAdapter(context);
        adapter.setData(expert.getWin());
        holder.grid.setAdapter(adapter);
        holder.win.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.win.setTextColor(context.getResources().getColor(R.color.title));
                holder.red.setTextColor(context.getResources().getColor(R.color.lib_color_bg4));
                adapter.setData(expert.getWin());
                flag = true;
            }
        });
        holder.red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.red.setTextColor(context.getResources().getColor(R.color.title));
                holder.win.setTextColor(context.getResources().getColor(R.color.lib_color_bg4));
                adapter.setData(expert.getRed());
                flag = false;
            }
        });
        holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<ExpertDataEntity> mdata = adapter.getData();
                // Only a non-null cell entry opens the detail screen, and only when an intent
                // comes back.
                if (mdata != null && mdata.get(position) != null) {
                    ExpertDataEntity ranking = mdata.get(position);
                    Intent intent = ExpertLotteryDetailActivity.getIntent(mContext, ranking.getId(), ranking.getName());
                    if (intent != null) {
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        if (flag) {
            holder.win.setTextColor(context.getResources().getColor(R.color.title));
            holder.red.setTextColor(context.getResources().getColor(R.color.lib_color_bg4));
            adapter.setData(expert.getWin());
        } else {
            holder.red.setTextColor(context.getResources().getColor(R.color.title));
            holder.win.setTextColor(context.getResources().getColor(R.color.lib_color_bg4));
            adapter.setData(expert.getRed());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Used only by the notice row, which is inflated without a parent and so has no layout
        // params of its own.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        switch (viewType) {
            case 0:
            case 1:
                View view = mInflater.inflate(R.layout.item_lottery_solution, null);
                // Solution rows get the item click listener on their root, and the refund listener
                // goes to the holder.
                view.setOnClickListener(mClickListener);
                holder = new LotteryDataViewHolder(view, mRefundClickListener);
                break;
            case 2:
                view = mInflater.inflate(R.layout.item_expert_introduce, null);
                holder = new LotteryIntroduceViewHolder(view);
                break;
            case 3:
                view = mInflater.inflate(R.layout.item_expert_toast, null);
                view.setLayoutParams(params);
                holder = new LotteryToastViewHolder(view);
                break;
            case 4:
                view = mInflater.inflate(R.layout.lottery_ranking_grid, null);
                // The string tag tells the holder which views to look up.
                holder = new LotteryRankingViewHoder(view, "grid");
                break;
            case 5:
                view = mInflater.inflate(R.layout.lottery_common_title, null);
                holder = new LotteryRankingViewHoder(view, "title");
                break;
            // Type 100 and unknown types are built by the superclass.
            case 100:
                holder = super.onCreateViewHolder(parent, viewType);
                return holder;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    public List<LotteryDataEntity> getEntities() {
        // Created on demand so callers can add to it before any list was set.
        if (mEntities == null) {
            mEntities = new ArrayList<>();
        }
        return mEntities;
    }

    /**
     * Keeps the caller's list by reference and does not notify.
     */
    public void setEntities(List<LotteryDataEntity> entities) {
        mEntities = entities;
    }

    /**
     * 清除数据
     */
    public void clearData() {
        // Empties the list in place; the same list object stays attached.
        if (mEntities != null) {
            mEntities.clear();
        }
    }

    /**
     * 获取数据item
     */
    public LotteryDataEntity getItem(int i) {
        LotteryDataEntity data;
        // Positions outside 0 to size - 1 give null.
        if (i >= 0 && i < mEntities.size()) {
            data = mEntities.get(i);
        } else {
            data = null;
        }
        return data;
    }

    /**
     * 专家简介
     */
    public class LotteryIntroduceViewHolder extends RecyclerView.ViewHolder {
        private TextView mIntroduceView;

        public LotteryIntroduceViewHolder(View itemView) {
            super(itemView);
            mIntroduceView = (TextView) itemView.findViewById(R.id.introduce);
        }
    }

    /**
     * 可关闭的提示条
     */
    public class LotteryToastViewHolder extends RecyclerView.ViewHolder {
        private TextView mToastView;
        private ImageView mCloseView;

        public LotteryToastViewHolder(View itemView) {
            super(itemView);
            mToastView = (TextView) itemView.findViewById(R.id.toast);
            mCloseView = (ImageView) itemView.findViewById(R.id.close);
        }
    }

    /**
     * 排行榜或标题
     */
    public class LotteryRankingViewHoder extends RecyclerView.ViewHolder {
        TextView win;
        TextView red;
        GridView grid;

        public LotteryRankingViewHoder(View itemView, String type) {
            super(itemView);
            // Only the grid type looks up the tab and grid views; for the title type they stay
            // null, so setViewData needs a grid holder.
            if ("grid".equals(type)) {
                this.win = (TextView) itemView.findViewById(R.id.win);
                this.red = (TextView) itemView.findViewById(R.id.red);
                this.grid = (GridView) itemView.findViewById(R.id.grid);
            }
        }
    }

    @Override
    public boolean isLoadMoreTypeNormal() {
        return false;
    }


}
