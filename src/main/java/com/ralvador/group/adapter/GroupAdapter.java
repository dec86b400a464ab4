/*
 * Drives a RecyclerView for a group home page whose rows are GroupUIModel entries, each choosing
 * its row layout through its numeric type field. getItemViewType maps a position to that type, or
 * to 100 for the base class's load-more row and 0 when data is missing. onCreateViewHolder builds
 * a holder per type, and onBindViewHolder fills it and attaches one of three shared click
 * listeners. Those listeners turn a click back into a row, through the RecyclerView child position
 * or the view's Integer tag, and then either call the host's OnGroupItemListener or open a profile
 * or group page directly. mData is shared by every path and can be replaced or appended from
 * outside.
 */
package com.ralvador.group.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.ralvador.group.R;
import com.ralvador.group.holder.FocusEmptyViewHolder;
import com.ralvador.group.holder.FocusViewHolder;
import com.ralvador.group.holder.TitleViewHolder;
import com.ralvador.group.holder.TopGroupViewHolder;
import com.ralvador.group.holder.TopicHotViewHolder;
import com.ralvador.news.IAppPage;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.model.GroupUIModel;
import com.ralvador.news.model.gson.CoterieModel;
import com.ralvador.news.util.stats.PageTracker;
import com.ralvador.news.util.stats.EventTracker;
import com.ralvador.news.util.UserProfileNavigator;
import com.ralvador.news.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 小组主页
 */
public class GroupAdapter extends LoadMoreRecyclerViewAdapter {
    /**
     * Used for inflation, resources, string lookups and group navigation.
     */
    private Context mContext;
    private List<GroupUIModel> mData;
    private LayoutInflater mInflater;
    /**
     * Screen width in pixels, read once in the constructor; a tenth of it is handed to each
     * FocusViewHolder.
     */
    private int mScreenWidth;
    private OnGroupItemListener mOnGroupItemListener;
    /**
     * Needed by mOnClickListener to map a clicked item view back to its adapter position, so it
     * must be the RecyclerView this adapter is attached to.
     */
    private RecyclerView mRecyclerView;
    /**
     * Stats page for the avatar click event; while unset, the event is sent with null page info.
     */
    private IAppPage mStatPage;

    public void setStatPage(IAppPage page) {
        mStatPage = page;
    }


    /**
     * Host callbacks for row clicks; it may stay unset, and then mOnClickListener and the
     * title-row actions do nothing.
     */
    public interface OnGroupItemListener {
        void onThreadClicked(ThreadEntity item, int position);

        void onCoterieClicked(CoterieModel coterie, int position);

        void onFocusEmptyClicked();

        /**
         * Receives 1 from the "my focus" title row and 5 from the recommend title row, as wired in
         * onBindViewHolder.
         */
        void onActionClicked(int type);
    }

    /**
     * Shared by focus, topic and empty-focus rows: type 3 goes to onCoterieClicked, type 2 to
     * onFocusEmptyClicked, and every other type to onThreadClicked with the row position.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mOnGroupItemListener == null) return;
            // A view that is not a current child gives RecyclerView.NO_POSITION (-1), which
            // getItemData turns into null so the click is dropped.
            int position = mRecyclerView.getChildAdapterPosition(v);
            GroupUIModel data = getItemData(position);
            if (data == null) return;

            if (data.type == 3) {
                mOnGroupItemListener.onCoterieClicked(data.mFocusModel, data.type);
            } else if (data.type == 2) {
                mOnGroupItemListener.onFocusEmptyClicked();
            } else {
                mOnGroupItemListener.onThreadClicked(data.mTopicModel, position);
            }

        }
    };

    private View.OnClickListener mHeadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag must be an Integer holding the row position in mData; any other tag ends the
            // click.
            if (view.getTag() == null || !(view.getTag() instanceof Integer)) {
                return;
            }

            int position = (int) view.getTag();
            // A null list or a null entry at that position ends the click without navigating.
            if (mData == null || mData.get(position) == null) return;
            ThreadEntity mInfo = mData.get(position).mTopicModel;

            // Navigation and the stats event both need an author, so a topic without one does
            // nothing.
            if (mInfo != null && mInfo.getAuthor() != null) {
                UserProfileNavigator.openUserProfile(
                        context,
                        mInfo.getAuthor().getUsername(),
                        null,
                        String.valueOf(mInfo.getAuthor().getId()),
                        mInfo.getAuthor().getAvatar(), null);

                //点击头像跳转 打点
                PageTracker pageInfo = mStatPage != null ? PageTracker.fromPage(mStatPage).build() : null;
                EventTracker.onEvent(pageInfo, "community_click", "circle_select_tab_page", "head_name_click", String.valueOf(mInfo.getAuthor().getId()));
            }
        }
    };

    /**
     * 最热榜单的item
     */
    private View.OnClickListener mTopGroupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Here the Integer tag is an index into the hot group list of the first row, not an
            // adapter position.
            if (view.getTag() == null || !(view.getTag() instanceof Integer)) {
                return;
            }
            int position = (int) view.getTag();
            // Always reads row 0, so the hot list is expected on the first entry of mData.
            List<CoterieModel> models = mData.get(0).mHotModels;
            if (models == null) return;
            CoterieModel coterieModel = models.get(position);
            PageEntryPoseModel entryPoseModel = PageEntryPoseModel.fromClick();
            // The numeric id becomes a String by concatenation with ""; the entry pose marks this
            // as a click entry.
            UserProfileNavigator.openGroup(mContext, coterieModel.getId() + "", coterieModel.getType(), "", entryPoseModel);
        }
    };

    /**
     * Reached only through the public constructor with a null list, so the adapter starts with no
     * rows until addData or setData.
     */
    private GroupAdapter(Context context, RecyclerView parent, List<GroupUIModel> list) {
        super(context);
        mContext = context;
        mRecyclerView = parent;
        mInflater = LayoutInflater.from(mContext);
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mData = list;
    }

    public GroupAdapter(Context context, RecyclerView parent) {
        this(context, parent, null);
    }

    public void addData(List<GroupUIModel> list) {
        // Null or empty input is ignored; the list is created on first use so appending works
        // after construction with null.
        if (list == null || list.isEmpty()) return;
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(list);
    }

    /**
     * Returns the live list, so changes to it change what the adapter shows.
     */
    public List<GroupUIModel> getData() {
        return mData;
    }

    /**
     * Replaces the list reference; null is allowed and gives a count of 0.
     */
    public void setData(List<GroupUIModel> list) {
        mData = list;
    }

    /**
     * Bounds-checked lookup that returns null for -1 or any index past the end.
     */
    private GroupUIModel getItemData(int position) {
        if (mData == null || position < 0 || position >= mData.size()) return null;
        return mData.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // 7 topic row, 3 focus row, 16 top group row, 2 empty-focus row, 9 divider, 100 load-more
        // from the base; every other type, including the 0 used for missing data, becomes a title
        // row.
        switch (viewType){
            case 7:
                viewHolder = new TopicHotViewHolder(mInflater.inflate(R.layout.item_group_recommend, null));
                break;
            case 3:
                // For a 1080 px wide screen the holder receives 108.
                viewHolder = new FocusViewHolder(mInflater.inflate(R.layout.item_group_focus, null), mScreenWidth / 10);
                break;
            case 16:
                viewHolder = new TopGroupViewHolder(mInflater.inflate(R.layout.item_top_group, null));
                break;
            case 2:
                viewHolder = new FocusEmptyViewHolder(mInflater.inflate(R.layout.item_group_focus_empty, null));
                break;
            case 9:
                View view = new View(mContext);
                // Divider height is 7 dp converted to pixels, full width, filled with the
                // background colour.
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(mContext, 7)));
                view.setBackgroundColor(mContext.getResources().getColor(R.color.lib_color_bg2));
                viewHolder = new DividerViewHolder(view);
                break;
            case 100:
                viewHolder = super.onCreateViewHolder(parent, viewType);
                break;
            default:
                viewHolder = new TitleViewHolder(mInflater.inflate(R.layout.item_group_title, null));
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder == null) return;
        // The load-more row is handed to the base before mData is read, since it has no
        // GroupUIModel.
        if (isLoadMoreItemView(position)) {
            super.onBindViewHolder(viewHolder, position);
            return;
        }

        // Unlike getItemData this lookup is not bounds-checked, so a non-load-more position must
        // lie inside mData.
        GroupUIModel itemData = mData.get(position);
        if (itemData == null) return;

        // Binding chooses by holder class, which matches the class chosen for the view type in
        // onCreateViewHolder.
        if (viewHolder instanceof TopGroupViewHolder) {
            TopGroupViewHolder holder = (TopGroupViewHolder) viewHolder;
            holder.setupView(mTopGroupClickListener, itemData);
        } else if (viewHolder instanceof FocusViewHolder) {
            FocusViewHolder holder = (FocusViewHolder) viewHolder;
            holder.setupView(mOnClickListener, itemData);
        } else if (viewHolder instanceof TopicHotViewHolder) {
            TopicHotViewHolder holder = (TopicHotViewHolder) viewHolder;
            // The topic holder gets its position, the avatar listener and the host listener; the
            // whole row is also routed through mOnClickListener.
            holder.setupView(mContext, itemData.mTopicModel, position, mHeadClickListener, mOnGroupItemListener);
            holder.itemView.setOnClickListener(mOnClickListener);
        } else if (viewHolder instanceof FocusEmptyViewHolder) {
            // The empty-focus row binds no data, only the shared click listener.
            viewHolder.itemView.setOnClickListener(mOnClickListener);
        } else if (viewHolder instanceof TitleViewHolder) {
            // titleType 1 and 2 both show the "my focus" title, but only 1 adds the "more" text; 5
            // shows the recommend title; any other value gets empty texts and a click listener
            // that does nothing.
            switch (itemData.titleType) {
                case 1:
                case 2:
                    final TitleViewHolder holder = (TitleViewHolder) viewHolder;
                    holder.setupView(mContext, new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       if (mOnGroupItemListener == null) return;
                                                       mOnGroupItemListener.onActionClicked(1);
                                                   }
                                               },
                            mContext.getString(R.string.group_my_focus), itemData.titleDesc,
                            1 == itemData.titleType ? mContext.getString(R.string.group_more) : null,
                            R.drawable.icon_group_focus);
                    break;
                case 5:
                    final TitleViewHolder holder1 = (TitleViewHolder) viewHolder;
                    holder1.setupView(mContext, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (mOnGroupItemListener == null) return;
                                                    mOnGroupItemListener.onActionClicked(5);
                                                }
                                            },
                            mContext.getString(R.string.group_recommend), itemData.titleDesc,
                            null, 0, 2);
                    break;
                default:
                    final TitleViewHolder holder2 = (TitleViewHolder) viewHolder;
                    holder2.setupView(mContext, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                }
                                            },
                            null, null,
                            null, 0);
                    break;
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Order matters: the load-more check comes first, then missing data falls back to 0, which
        // onCreateViewHolder turns into a title row; for example an entry of type 9 yields the
        // divider.
        if (isLoadMoreItemView(position)) {
            return 100;
        } else if (mData == null || mData.isEmpty() || mData.get(position) == null) {
            return 0;
        } else {
            return mData.get(position).type;
        }
    }

    @Override
    public int getCount() {
        // Counts data rows only.
        return mData == null ? 0 : mData.size();
    }

    public void setOnGroupItemListener(OnGroupItemListener listener) {
        mOnGroupItemListener = listener;
    }

    /**
     * Holds the plain divider view built for type 9; it needs no binding.
     */
    private class DividerViewHolder extends RecyclerView.ViewHolder {

        DividerViewHolder(View view) {
            super(view);
        }

    }
}
