/*
 * Renders a league home page from a list of LeagueDataModel entries whose getViewType picks a data
 * row (0 or 1), a level progress bar (2), a start-PK row (3) or one of two title rows (4, 5).
 * getItemViewType returns the model's type when it is at most VIEW_TYPE_COUNT and otherwise, or
 * for a position outside the list, defers to the LoadMoreRecyclerViewAdapter base.
 * onCreateViewHolder and onBindViewHolder switch on those same numbers, creation wiring the click
 * listeners and binding filling in the model's data. The view of the latest level row is kept in
 * mProgressView for the host to read.
 */
package com.ralvador.group.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.group.R;
import com.ralvador.group.view.SectionProgressBar;
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter;
import com.ralvador.news.holder.data.LeagueDataViewHolder;
import com.ralvador.news.model.gson.LeagueDataModel;
import com.ralvador.news.model.gson.PKLevelModel;
import com.ralvador.news.util.NumberUtils;

import java.util.List;

/**
 * 联赛主页数据
 */
public class LeagueAdapter extends LoadMoreRecyclerViewAdapter {
    /**
     * Held by reference; setList swaps it and getItem reads it directly.
     */
    List<LeagueDataModel> list;
    private String mScheme;
    public Context context;
    /**
     * Width handed to LeagueDataViewHolder.resetLayoutParams on every bind of a data row.
     */
    private int mWidth;
    /**
     * mOnClickListener goes on data and title rows; mPKClickListener only on the start-PK button.
     */
    private View.OnClickListener mOnClickListener, mPKClickListener;


    /**
     * Replaced each time a level row is created, so it holds only the most recent one.
     */
    private View mProgressView;
    /**
     * Highest view type this adapter handles itself.
     */
    private static final int VIEW_TYPE_COUNT = 5;


    public LeagueAdapter(Context context, List<LeagueDataModel> list, View.OnClickListener onClickListener, View.OnClickListener PKClickListener, String schema, int width) {
        super(context);
        this.list = list;
        this.context = context;
        mWidth = width;
        mOnClickListener = onClickListener;
        mPKClickListener = PKClickListener;
        mScheme = schema;

    }

    public List<LeagueDataModel> getList() {
        return list;
    }

    public void setList(List<LeagueDataModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        if (getItem(position) == null) {
            return super.getItemViewType(position);
        } else {
            int itemViewType = getItem(position).getViewType();
            // Types above the limit go to the base; for example a model type of 7 is treated as
            // the base's type for that position.
            if (itemViewType > VIEW_TYPE_COUNT) {
                return super.getItemViewType(position);
            }
            return itemViewType;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base bind runs for every row before the type-specific binding.
        super.onBindViewHolder(holder, position);
        switch (getItemViewType(position)) {

            case 0:
            case 1:
                LeagueDataModel item = getItem(position);
                if (item != null) {
                    LeagueDataViewHolder leagueDataViewHolder = (LeagueDataViewHolder) holder;
                    // Width is reset on each bind because a holder can be reused for a different
                    // entry.
                    leagueDataViewHolder.resetLayoutParams(mWidth);
                    leagueDataViewHolder.setupView(context, item, null);

                }
                break;

            case 2:
                item = getItem(position);
                if (item != null) {
                    LevelViewHolder levelViewHolder = (LevelViewHolder) holder;
                    // Levels and current score are applied first, then the bar colours are set.
                    setLevel(item, levelViewHolder.sectionProgressBar);
                    levelViewHolder.sectionProgressBar.setSectionBackgroundColor(context.getResources().getColor(R.color.lib_color_bg2));
                    levelViewHolder.sectionProgressBar.setSectionSpaceColor(context.getResources().getColor(R.color.lib_color_bg2));//进度条间隙颜色
                    levelViewHolder.sectionProgressBar.setSectionForegroundColor(context.getResources().getColor(R.color.lib_color_bg_green_pk));
                    levelViewHolder.sectionProgressBar.setTransitionDuration(0);
                }
                break;
            case 3:
                item = getItem(position);
                if (item != null) {
                    StartPkViewHolder startPkViewHolder = (StartPkViewHolder) holder;
                    // A remaining count of 0 or less disables the button; for example "0" disables
                    // it and "3" enables it.
                    if (NumberUtils.toInt(item.getRest()) <= 0) {
                        startPkViewHolder.startPkBtn.setEnabled(false);
                    } else {
                        startPkViewHolder.startPkBtn.setEnabled(true);
                    }
                    startPkViewHolder.startPkBtn.setText(R.string.start_pk);
                    // A null or empty slogan or tips text is shown as an empty string rather than
                    // leaving old text from a reused holder.
                    startPkViewHolder.contentView.setText(TextUtils.isEmpty(item.getSlogan()) ? "" : item.getSlogan());
                    startPkViewHolder.countView.setText(TextUtils.isEmpty(item.getRest_tips()) ? "" : item.getRest_tips());

                }
                break;
            case 4:
                // Types 4 and 5 share one layout and differ only in icon and right-hand text;
                // neither reads the model.
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.leftTagImg.setImageResource(R.drawable.icon_tag_level);
                titleViewHolder.rightText.setText(R.string.level_up_guide);
                break;

            case 5:
                titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.leftTagImg.setImageResource(R.drawable.icon_arena);
                titleViewHolder.rightText.setText(R.string.check_all);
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
        // Match-width, wrap-height params shared by types 0, 1, 3, 4 and 5; the level row uses
        // wrap for both sizes.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);

        switch (viewType) {
            case 0:
            case 1:
                // Inflated with the parent but not attached, then given the shared params.
                View view = LayoutInflater.from(context).inflate(R.layout.item_league_data, parent, false);
                view.setOnClickListener(mOnClickListener);
                view.setLayoutParams(params);
                holder = new LeagueDataViewHolder(view);
                break;

            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_league_level, null);
                // Stores this view so getProgressView returns the latest level row.
                setProgressView(view);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                holder = new LevelViewHolder(view);
                break;

            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.item_league_start_pk, null);
                StartPkViewHolder holder1 = new StartPkViewHolder(view);
                holder = holder1;
                // Only the button, not the whole row, gets the PK listener.
                holder1.startPkBtn.setOnClickListener(mPKClickListener);
                view.setLayoutParams(params);
                break;

            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.item_league_tag_title, null);
                view.setOnClickListener(mOnClickListener);
                view.setLayoutParams(params);
                holder = new TitleViewHolder(view);
                break;

            case 5://竞技场标题
                view = LayoutInflater.from(context).inflate(R.layout.item_league_tag_title, null);
                view.setOnClickListener(mOnClickListener);
                view.setLayoutParams(params);
                holder = new TitleViewHolder(view);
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

    public LeagueDataModel getItem(int position) {

        // The list must be non-null; positions below 0 or at or past the size give null.
        return (position < 0 || position >= list.size()) ? null : list.get(position);
    }

    /**
     * 开始Pk控件
     */
    private static class StartPkViewHolder extends RecyclerView.ViewHolder {
        /**
         * Enabled or disabled at bind time from the model's remaining count.
         */
        private TextView startPkBtn;
        TextView contentView;
        TextView countView;

        StartPkViewHolder(View convertView) {
            super(convertView);
            contentView = (TextView) convertView.findViewById(R.id.tv_content);
            startPkBtn = (TextView) convertView.findViewById(R.id.start_pk_btn);
            countView = (TextView) convertView.findViewById(R.id.tv_count);
        }
    }

    /**
     * Pk等级Holder
     */
    private static class LevelViewHolder extends RecyclerView.ViewHolder {
        /**
         * Progress bar found by id in the level layout.
         */
        SectionProgressBar sectionProgressBar;

        LevelViewHolder(View convertView) {
            super(convertView);
            sectionProgressBar = (SectionProgressBar) convertView.findViewById(R.id.section_view);
        }
    }

    /**
     * 标题Holder
     */
    private static class TitleViewHolder extends RecyclerView.ViewHolder {

        /**
         * Icon and right-hand text are the only parts set at bind time.
         */
        ImageView leftTagImg;
        TextView rightText;

        public TitleViewHolder(final View view) {
            super(view);
            leftTagImg = (ImageView) view.findViewById(R.id.left_tag);
            rightText = (TextView) view.findViewById(R.id.right_title);

        }
    }


    /**
     * 积分榜进度条
     */
    private void setLevel(LeagueDataModel model, SectionProgressBar sectionProgressBar) {

        // With no levels the bar is left as it was, including any values from a reused holder.
        if (model == null || model.getLevels() == null || model.getLevels().size() <= 0) {
            return;
        }
        // Parallel arrays: index i holds the level name and score from the same PKLevelModel.
        String[] levels = new String[model.getLevels().size()];
        int[] levelValues = new int[model.getLevels().size()];
        List<PKLevelModel> levelModels = model.getLevels();
        int levelLen = levelModels.size();
        for (int i = 0; i < levelLen; i++) {
            PKLevelModel levelItem = levelModels.get(i);
            levels[i] = levelItem.getLevel();
            levelValues[i] = levelItem.getScore();
        }
        sectionProgressBar.setLevels(levels);
        sectionProgressBar.setLevelValues(levelValues);
        // Score and level score are parsed from strings; a negative score is clamped to 0, so "-5"
        // becomes 0.
        try {
            int score = Integer.parseInt(model.getScore());
            sectionProgressBar.setCurrent(score < 0 ? 0 : score, Integer.parseInt(model.getLevel_score()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until a level row has been created.
     */
    public View getProgressView() {

        return mProgressView;
    }

    public void setProgressView(View progressView) {
        mProgressView = progressView;
    }
}
