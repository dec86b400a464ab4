/*
 * Feeds a RecyclerView with a flat list of CommentEntity rows, where each row's getType() picks
 * its holder and layout; positions outside that list go to LoadMoreRecyclerViewAdapter for its
 * load-more row. Callers change the list through setComments, insertComment and addPrevComments,
 * and each of these refreshes every row afterwards. Comment rows get their listeners, pendant and
 * agree icon paths at bind time, so changes to those fields show after the next refresh. The sort
 * header opens a popup that is built once and kept; a pick tells the action listener, stores the
 * index and refreshes. GIF playback follows rows as they attach and detach, and onPause and
 * onResume act on the attached rows.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvador.news.R;
import com.ralvador.news.StatPage;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.PendantEntity;
import com.ralvador.news.entity.SubCommentListEntity;
import router.SchemeRouter;
import com.ralvador.news.model.Thumb2Model;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.CommentIntentHelper;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.LikeEffectUtils;
import com.ralvador.news.util.UserHelper;
import com.ralvador.news.view.CommentItemGifHelper;
import com.ralvador.news.view.CommentItemView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Backs a comment list whose row kinds come from each entity's getType(): -1 empty, 1 comment, 3
 * sort header, 200 article title, 8 load-previous. The load-more row at the end is left to
 * LoadMoreRecyclerViewAdapter.
 */
public class SubCommentAdapter extends LoadMoreRecyclerViewAdapter {
    private Context mContext;
    /**
     * Backing rows; setComments with hot true swaps in the caller's list itself, so edits made
     * here also change that list.
     */
    private List<CommentEntity> comments;
    /**
     * Sort choices shown in the header and the popup; sortIndex indexes into it, so it must stay
     * within its size whenever the header binds.
     */
    private List<SubCommentListEntity.Sort> sortList;
    private String sourceId;
    private View.OnClickListener itemClickListener;
    private OnSubCommentActionListener actionListener;

    private String userName;
    private String userId;
    private StatPage statPage;
    private View.OnTouchListener touchListener;

    /**
     * Position of the chosen sort in sortList, set by the constructor and by each popup pick.
     */
    private int sortIndex = 0;
    private int defaultSort = -1;

    /**
     * Handed to every comment row on bind; setPendant ignores null, so an earlier pendant stays.
     */
    private PendantEntity pendant;

    /**
     * Helpers of the comment rows now attached to the window, so pausing and resuming reach only
     * those rows.
     */
    private ArrayList<CommentItemGifHelper> gifHelpers = new ArrayList<>();
    /**
     * Built on the first tap of the sort button and reused for every later tap.
     */
    private PopupWindow sortPopup;

    private CommentItemView.OnLikeClickListener likeClickListener;

    /**
     * Keeps the list by reference and seeds both agree icon paths from AppUtils; updateAgreePath
     * can replace them later.
     */
    public SubCommentAdapter(Context context, View.OnClickListener itemClickListener, OnSubCommentActionListener actionListener, View.OnTouchListener touchListener, List<CommentEntity> list, String sourceId, int sortIndex, int defaultSort, CommentItemView.OnLikeClickListener listener) {
        super(context);
        this.mContext = context;
        this.comments = list;
        this.sortIndex = sortIndex;
        this.sourceId = sourceId;
        this.itemClickListener = itemClickListener;
        this.actionListener = actionListener;
        this.touchListener = touchListener;
        this.defaultSort = defaultSort;

        userId = AppUtils.getUserId(context);
        userName = AppUtils.getUserName(context);
        this.likeClickListener = listener;
        agreePath = AppUtils.getAgreePath(context);
        agreeHighPath = AppUtils.getAgreeHighPath(context);
    }

    private boolean canShowVideo;
    private FollowListener followListener;
    /** The like-effect animation file (on the device) the page got for its likes. */
    private String iconStrings;
    private String agreePath;
    private String agreeHighPath;

    /**
     * The sub-comment page's adapter: its listener gets load-previous, sort and video taps; the
     * follow listener gets a follow tap on a row.
     */
    public SubCommentAdapter(Context context, final SubCommentListener listener, View.OnTouchListener touchListener, List<CommentEntity> list, String sourceId, boolean canShowVideo, int sortIndex, int netStatus, CommentItemView.OnLikeClickListener likeListener, FollowListener followListener) {
        // Adapts the page's SubCommentListener to OnSubCommentActionListener with no plain item
        // click listener; netStatus fills the defaultSort argument.
        this(context, null, new OnSubCommentActionListener() {
            @Override
            public void onSortSelected(int index) {
                listener.onSortChange(index);
            }

            @Override
            public void onThumbClick(Thumb2Model entity, int position) {
                listener.playResult(entity, position);
            }

            @Override
            public void onLoadPrevClick() {
                listener.onLoadPrev();
            }
        }, touchListener, list, sourceId, sortIndex, netStatus, likeListener);
        // Only this constructor sets these two fields; the other one leaves them false and null.
        this.canShowVideo = canShowVideo;
        this.followListener = followListener;
    }

    public void setStatPage(StatPage statPage) {
        this.statPage = statPage;
    }

    /**
     * No refresh runs here; rows show the new sorts at their next bind.
     */
    public void setSorts(List<SubCommentListEntity.Sort> sorts){
        this.sortList = sorts;
    }

    /**
     * hot true takes the given list as the backing list; false appends its items. For example, 5
     * rows plus 3 gives 8 rows with hot false, and just those 3 with hot true.
     */
    public void setComments(List<CommentEntity> comments, boolean hot) {
        if (hot) {
            this.comments = comments;
        } else {
            this.comments.addAll(comments);
        }
        notifyDataSetChanged();
    }

    // Inserts at the position of the second normal comment, or before the last item if there is none
    public int insertComment(CommentEntity entity) {
        // Forces the comment type so the new row binds as a comment.
        entity.setType(1);
        int index = 0;
        int sub = 0;
        for (int i = 0; i < comments.size(); i++) {
            // ++sub runs only for non-null type-1 rows, so sub counts comments alone and equals 2
            // at exactly one row.
            if (comments.get(i) != null && comments.get(i).getType() == 1 && ++sub == 2) {
                index = i;
            }
        }
        // The second comment can never be at 0, so 0 here means none was found.
        if (index == 0) {
            index = comments.size() - 1;
        }
        comments.add(index, entity);
        // Drops a trailing empty-state row now that a comment exists.
        if (comments.get(comments.size() - 1).getType() == -1) {
            comments.remove(comments.size() - 1);
        }
        notifyDataSetChanged();
        return index;
    }

    /**
     * Rows 0 and 1 stay ahead of the older comments; a load-previous row (type 8) at 2 is dropped
     * first, but only when there are more than three rows. Example: [200, 1, 8, 3, 1] plus c1 and
     * c2 becomes [200, 1, c1, c2, 3, 1].
     */
    public void addPrevComments(List<CommentEntity> entities) {
        if (comments != null && comments.size() > 3 && comments.get(2).getType() == 8){
            comments.remove(2);
        }
        comments.addAll(2, entities);
        notifyDataSetChanged();
    }

    /**
     * Linear scan returning the first row whose id equals commentId, or -1 for an empty id or when
     * nothing matches.
     */
    public int indexOfComment(String commentId) {
        if (!TextUtils.isEmpty(commentId)) {
            for (int i = 0; i < comments.size(); i++) {
                if (commentId.equals(comments.get(i).getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Both getters return the backing list itself, so edits made through it need a refresh to
     * show.
     */
    public List<CommentEntity> getComments() {
        return comments;
    }

    public List<CommentEntity> getCommentList() {
        return comments;
    }

    /** The row at position, null outside the list. */
    public CommentEntity getItem(int position) {
        return comments == null || position < 0 || position >= comments.size() ? null : comments.get(position);
    }

    /**
     * isRefresh decides between replacing and appending, as in setComments.
     */
    public void setList(List<CommentEntity> list, boolean isRefresh) {
        setComments(list, isRefresh);
    }

    public void prependList(List<CommentEntity> list) {
        addPrevComments(list);
    }

    public int findPositionById(String commentId) {
        return indexOfComment(commentId);
    }

    /**
     * These lifecycle hooks pause or resume the GIFs of the attached comment rows only.
     */
    public void onResume() {
        resumeGifs();
    }

    public void onPause() {
        pauseGifs();
    }

    /**
     * Stores the path and does not refresh the rows.
     */
    public void updateIconStrings(String path) {
        iconStrings = path;
    }

    /**
     * The page's own agree icons (their addresses): each is fetched once into the file cache and
     * the rows show it from there.
     */
    public void updateAgreePath(String upImage, String upImageHigh) {
        // A cached file is used at once without a refresh, so rows pick it up at their next bind;
        // only a finished download refreshes every row.
        File cached = LikeEffectUtils.getCachedFile(upImage);
        if (cached != null) {
            agreePath = cached.getAbsolutePath();
        } else if (!TextUtils.isEmpty(upImage)) {
            LikeEffectUtils.download(upImage, path -> {
                agreePath = path;
                notifyDataSetChanged();
            });
        }
        File cachedHigh = LikeEffectUtils.getCachedFile(upImageHigh);
        if (cachedHigh != null) {
            agreeHighPath = cachedHigh.getAbsolutePath();
        } else if (!TextUtils.isEmpty(upImageHigh)) {
            LikeEffectUtils.download(upImageHigh, path -> {
                agreeHighPath = path;
                notifyDataSetChanged();
            });
        }
    }

    /**
     * Maps each row type to a layout: 200 and 201 share the title holder, and 100 goes to the base
     * class's holder. The load-previous row gets its click listener once here because the listener
     * needs no row data.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case -1:
                holder = new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment_empty, parent, false));
                break;
            case 1:
                holder = new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.comment_list_item, parent, false));
                break;
            case 3:
                holder = new SectionSortViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sub_comment_sort_title, parent, false));
                break;
            case 200:
            case 201:
                holder = new ArticleTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment_article_title, parent, false));
                break;
            case 100:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
            case 8:
                View view = LayoutInflater.from(context).inflate(R.layout.item_sub_comment_load_prev, parent, false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onLoadPrevClick();
                    }
                });
                holder = new LoadPrevViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Load-more positions are handed to the base class before the list is read, since they lie
        // outside comments.
        if (isLoadMoreItemView(position)) {
            super.onBindViewHolder(holder, position);
        } else {
            final CommentEntity entity = comments.get(position);
            // Holders are matched by class. The title row shows timeLineGroupEntity's title when
            // that is present and the row's content otherwise, and its tap handler is set again on
            // every bind.
            if (holder instanceof SectionSortViewHolder) {
                ((SectionSortViewHolder) holder).bind(entity);
            } else if (holder instanceof CommentViewHolder) {
                ((CommentViewHolder) holder).bind(entity, position);
            } else if (holder instanceof ArticleTitleViewHolder) {
                // A player-score head row (201) shows its rating page's title.
                ((ArticleTitleViewHolder) holder).titleView.setText(entity.timeLineGroupEntity != null ? entity.timeLineGroupEntity.title : entity.getContent());
                ((ArticleTitleViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is looked up again at tap time from the position captured at
                        // bind. A row without a scheme does nothing, and the intent starts only
                        // when SchemeRouter builds one.
                        CommentEntity entity = getComment(position);
                        if (entity == null || TextUtils.isEmpty(entity.getScheme())) return;
                        final Intent intent = SchemeRouter.buildIntent(mContext, entity.getScheme());
                        if (intent != null) {
                            SchemeRouter.startIntent(mContext, intent, sourceId);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null list makes every position read as a comment row; otherwise the row's own type
        // picks the holder.
        return isLoadMoreItemView(position) ? super.getItemViewType(position) : comments == null ? 1 : comments.get(position).getType();
    }

    /**
     * Unlike getItem, this yields null only for a null list, so position must lie within the list.
     */
    public CommentEntity getComment(int position) {
        return comments == null ? null : comments.get(position);
    }

    @Override
    public boolean isLoadMoreTypeNormal() {
        return false;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    class ArticleTitleViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;

        public ArticleTitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.article_title);
        }
    }

    /**
     * Attached comment rows join gifHelpers and start playing, and detaching removes and pauses
     * them, so the list holds only rows that are on screen.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof CommentViewHolder) {
            CommentItemGifHelper gifHelper = ((CommentViewHolder) holder).getGifHelper();
            gifHelpers.add(gifHelper);
            gifHelper.play();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof CommentViewHolder) {
            CommentItemGifHelper gifHelper = ((CommentViewHolder) holder).getGifHelper();
            gifHelpers.remove(gifHelper);
            gifHelper.pauseAnimation();
        }
    }

    /**
     * Pauses each tracked helper without removing it, so resumeGifs restarts the same set.
     */
    public void pauseGifs() {
        for (CommentItemGifHelper gifHelper : gifHelpers) {
            gifHelper.pauseAnimation();
        }
    }

    public void resumeGifs() {
        for (CommentItemGifHelper gifHelper : gifHelpers) {
            gifHelper.play();
        }
    }

    /**
     * A null pendant is ignored and the previous one kept; no refresh runs here.
     */
    public void setPendant(PendantEntity pendant) {
        if (pendant == null) return;
        this.pendant = pendant;
    }

    public class SectionSortViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private Button sortButton;

        public SectionSortViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
            sortButton = (Button) itemView.findViewById(R.id.sort);
        }

        public void bind(CommentEntity entity){
            if (entity != null) {
                // Without sorts the button keeps its current visibility but shows no text.
                if (sortList != null && !sortList.isEmpty()){
                    String sort = sortList.get(sortIndex).getValue();
                    sortButton.setVisibility(View.VISIBLE);
                    sortButton.setText(sort);
                }else {
                    sortButton.setText("");
                }
                textView.setText(entity.getContent());
                final Drawable drawable = context.getResources().getDrawable(R.drawable.icon_reply_title_down);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to 9
                // by 6 dp first; the padding of 10 is in pixels.
                drawable.setBounds(0,0, DensityUtil.dip2px(context, 9),DensityUtil.dip2px(context, 6));


                sortButton.setCompoundDrawablePadding(10);
                sortButton.setCompoundDrawables(null, null, drawable, null);
                sortButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap flips the arrow up and shows the popup 100 px to the right of the
                        // button. Dismissing it refreshes all rows, which rebinds this header with
                        // the down arrow and the current sort name.
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_reply_title_up);
                        drawable.setBounds(0,0, DensityUtil.dip2px(context, 9),DensityUtil.dip2px(context, 6));

                        sortButton.setCompoundDrawablePadding(10);
                        sortButton.setCompoundDrawables(null, null, drawable, null);
                        showSortPopup();
                        sortPopup.showAsDropDown(sortButton, 100, 0);
                    }
                });
            }else {
                // A null row entity hides the button and falls back to the all_reply label.
                sortButton.setVisibility(View.INVISIBLE);
                textView.setText(mContext.getString(R.string.all_reply));
            }
        }
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {

        private CommentItemView commentView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            commentView = (CommentItemView) itemView;
            // statPage is read only when the holder is created, so setStatPage must run before
            // rows are created for them to get it.
            commentView.setStatPage(statPage);
        }

        public void bind(CommentEntity entity, int position){
            // Agree paths and the pendant are read at bind time, so a refresh after
            // updateAgreePath or setPendant shows the new values.
            commentView.setData(actionListener, itemClickListener, touchListener, entity, pendant, position, sourceId, agreeHighPath, agreePath, likeClickListener);
        }

        public CommentItemGifHelper getGifHelper(){
            return commentView.getCommentItemGifHelper();
        }
    }

    public class LoadPrevViewHolder extends RecyclerView.ViewHolder{

        View rootView;

        public LoadPrevViewHolder(View view) {
            super(view);
            this.rootView = view;
        }
    }


    /**
     * Lists the values of sortList for the popup; a picked position becomes sortIndex directly.
     */
    public class SortAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sortList == null ? 0 : sortList.size();
        }

        @Override
        public Object getItem(int position) {
            return sortList == null ? null : sortList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return  position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sub_comment_sort, parent, false);
            View.inflate(mContext, R.layout.item_sub_comment_sort, null);
            TextView sortItemView = (TextView) convertView.findViewById(R.id.sort_time_up);
            String item = sortList.get(position).getValue();
            sortItemView.setText(item);
            return convertView;
        }
    }

    /**
     * Builds the popup on the first call only; SortAdapter reads the sortList field, so later sort
     * lists still show.
     */
    private void showSortPopup(){
        if (sortPopup == null) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.view_sort_popup, null);
            ListView listView = (ListView) inflate.findViewById(R.id.listView);
            listView.setAdapter(new SortAdapter());
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The listener hears the pick first. sortIndex is stored before dismiss so
                    // that the refresh from the dismiss listener rebinds the header with the new
                    // name, and the analytics event sends the key of that sort.
                    actionListener.onSortSelected(position);
                    sortIndex = position;
                    sortPopup.dismiss();
                    UserHelper.AnalyticsTracker.track(UserHelper.StatBuilder
                            .from(statPage)
                            .create()
                            .setPosition(position), "community_click", "comment_detail", sortList.get(sortIndex).getKey(), "", "", "");
                }
            });
            sortPopup = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Because the popup is focusable and outside touches are allowed, a tap outside it
            // dismisses it, which runs the refresh below.
            sortPopup.setOutsideTouchable(true);
            sortPopup.setFocusable(true);
            sortPopup.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.transparent));
            sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Rebinding every row restores the header's down arrow and label after any
                    // dismissal, whether or not a sort was picked.
                    notifyDataSetChanged();
                }
            });
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** What the sub-comment page does on a row's taps. */
    public interface SubCommentListener {
        void onLoadPrev();

        void onSortChange(int sortType);

        void playResult(Thumb2Model model, int position);
    }

    public interface FollowListener {
        void onFollow(CommentEntity commentInfo, int position);
    }

    /**
     * The header popup calls onSortSelected and the load-previous row calls onLoadPrevClick; the
     * listener is also handed to each comment row's view.
     */
    public interface  OnSubCommentActionListener{

        void onSortSelected(int index);

        void onThumbClick(Thumb2Model entity, int position);

        void onLoadPrevClick();
    }

    /**
     * Reads the tapped view's Integer tag as a row position in comments and opens the reply screen
     * for that comment; a view without an Integer tag is ignored.
     */
    private View.OnClickListener replyClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {

            if (v.getTag() != null && v.getTag() instanceof Integer){
                CommentEntity comment = comments.get((Integer) v.getTag());
                CommentIntentHelper.openReply(context, comment, sourceId);
            }
        }
    };

}
