/*
 * Abstract adapter over CommentEntity rows for a thread page, built on
 * LoadMoreRecyclerViewAdapter. Each entity's type field picks its layout: 3 is the thread head, 0
 * a comment, 4 an empty-state message, 5 a divider, 1 a sort title with options and 2 a
 * load-earlier row. Positions the base class reports as load-more use type 100 and are created by
 * the base class. The constructor stores shared display settings that onBindViewHolder passes to
 * every head and comment view, such as the anonymous flag, star, scheme, agree icon paths,
 * listeners and mType. Subclasses implement loadMoreFromTop, which runs when the type-2 row is
 * tapped.
 */
package com.ralvador.group.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.group.R;
import com.ralvador.group.view.ThreadCommentView;
import com.ralvador.group.view.ThreadInfoHeadView;
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.SubCommentListEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.OptionTitleView;

import java.util.List;

public abstract class ThreadInfoAdapter extends LoadMoreRecyclerViewAdapter {

    private List<CommentEntity> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * When true, head and comment views get setHeadClickable(false).
     */
    private boolean mAnonymous;
    private int mStar;
    private String mScheme;
    private View.OnTouchListener onTouchListener;
    private String mAgreePath;
    private String mAgreeHighPath;
    /**
     * View type for the base class's load-more row, distinct from the entity types 0 to 5 handled
     * below.
     */
    private static final int THREAD_TYPE_INHERIT_SIZE = 100;
    public static final int THREAD_COMMENT_TYPE = 1;
    public static final int THREAD_SUBCOMMENT_TYPE = 2;
    /**
     * Passed together with mType into each comment row's setData.
     */
    View.OnClickListener mLikeListener;
    public ThreadInfoAdapter(Context context, List<CommentEntity> list, boolean anonymous, int star, String scheme,
                             View.OnTouchListener touchListener, OptionTitleView.TabChangeSortClickListener tabChangeSortClickListener,
                             View.OnClickListener listener, int type) {
        super(context);
        mType = type;
        this.mList = list;
        this.mContext = context;
        this.mAnonymous = anonymous;
        mInflater = LayoutInflater.from(context);
        this.mStar = star;
        this.mScheme = scheme;
        this.onTouchListener = touchListener;
        // Both agree icon paths are resolved once here rather than on every bind.
        mAgreePath = AppUtils.getAgreePath(context);
        mAgreeHighPath = AppUtils.getAgreeHighPath(context);
        mTabChangeSortClickListener = tabChangeSortClickListener;
        mLikeListener = listener;

    }

    /**
     * Takes effect on the next bind only, because nothing is notified here.
     */
    public void setAnonymous(boolean anonymous) {
        this.mAnonymous = anonymous;
    }

    public List<CommentEntity> getList() {
        return mList;
    }

    /**
     * Sort options for the type-1 title row; until setSortList is called, title rows receive null.
     */
    List<SubCommentListEntity.Sort> mSortList;
    public void setSortList(List<SubCommentListEntity.Sort> list) {
        mSortList = list;
    }


    /**
     * Swaps the backing list without notifying, so the caller must refresh the adapter.
     */
    public void setList(List<CommentEntity> list) {
        this.mList = list;
    }

    public void cleanMemory() {

    }

    @Override
    public int getCount() {
        // Counts data rows only; a null list counts as zero.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The load-more check comes first, so getItem is never called for the base class's row.
        return isLoadMoreItemView(position) ? THREAD_TYPE_INHERIT_SIZE : getItem(position).type;
    }

    public CommentEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when rows are inserted above it.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View view = null;
        // An unrecognised type leaves vh null.
        switch (viewType) {
            case 3:
                // The layout root is cast directly, so item_thread_info_head must have a
                // ThreadInfoHeadView as its root; likewise, CommentViewHolder casts the comment
                // layout's root to ThreadCommentView.
                ThreadInfoHeadView headView =  (ThreadInfoHeadView) mInflater.inflate(R.layout.item_thread_info_head, null);
                vh = new ThreadInfoHeadViewHolder(headView);
                break;
            case 0:
                view = mInflater.inflate(R.layout.item_thread_info_comment, null);
                vh = new CommentViewHolder(view);

                break;
            case 4:
                view = LayoutInflater.from(mContext).inflate(R.layout.group_reply_empty, null);
                vh = new EmptyViewHolder(view);

                break;
            case 5:
                view = LayoutInflater.from(mContext).inflate(R.layout.group_reply_divider, null);
                vh = new DividerViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_group_sort_title, parent, false);
                vh = new TitleViewHolder(view);
                break;
            case THREAD_TYPE_INHERIT_SIZE:
                vh = super.onCreateViewHolder(parent, viewType);
                break;
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_top_load_more, null);
                // The view is inflated without a parent, so full-width, wrap-height params are set
                // here explicitly.
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                vh = new ThreadInfoAdapter.LoadMoreViewHolder(view);
            default:
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base bind runs first for every holder, whatever its type.
        super.onBindViewHolder(holder, position);
        // The type is recomputed from position, matching the type getItemViewType gave for this
        // holder.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 3:
                ThreadInfoHeadViewHolder infoHeadViewHolder = (ThreadInfoHeadViewHolder) holder;
                infoHeadViewHolder.convertView.setData(getItem(position),
                        position, viewType, mScheme, mAgreeHighPath, mAgreePath, "thread");
                // Anonymous threads disable head clicks, and the touch listener from the
                // constructor is attached on every bind.
                infoHeadViewHolder.convertView.setHeadClickable(!mAnonymous);
                infoHeadViewHolder.convertView.setStar(mStar);
                infoHeadViewHolder.convertView.setOnTouchListener(onTouchListener);
                break;
            case 0:
                CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
                commentViewHolder.convertView.setData(getItem(position),
                        position, viewType, mScheme, mAgreeHighPath, mAgreePath, "thread", mLikeListener, mType);
                commentViewHolder.convertView.setHeadClickable(!mAnonymous);
                commentViewHolder.convertView.setStar(mStar);
                commentViewHolder.convertView.setOnTouchListener(onTouchListener);

                break;
            case 4:
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                // The empty-state row shows the entity's content as its message.
                emptyViewHolder.mTextView.setText(getItem(position).getContent());

                break;
            case 5:


                break;
            case 1://title
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.text.setText(getItem(position).getContent());
                // Sort options and the sort listener are applied on every bind, so the latest
                // setSortList value shows after a refresh.
                titleViewHolder.optionTitleView.setupData(mSortList);
                titleViewHolder.optionTitleView.setOnSortClickListener(mTabChangeSortClickListener);
                break;
            case THREAD_TYPE_INHERIT_SIZE:
                super.onBindViewHolder(holder, position);
                break;
            case 2:
                LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
                loadMoreViewHolder.content.setText(R.string.top_load_more);
                // All load-earlier rows share one listener that forwards to loadMoreFromTop.
                loadMoreViewHolder.itemView.setOnClickListener(mLoadMoreFromTop);
                break;
            default:
        }
    }

    /**
     * Called from a view click handler, so it runs on the UI thread.
     */
    public abstract void loadMoreFromTop();

    private View.OnClickListener mLoadMoreFromTop = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loadMoreFromTop();
        }
    };

    OptionTitleView.TabChangeSortClickListener mTabChangeSortClickListener;
    /**
     * The item view itself is the ThreadInfoHeadView, exposed as convertView for binding.
     */
    public class ThreadInfoHeadViewHolder extends RecyclerView.ViewHolder {
        public ThreadInfoHeadView convertView;

        public ThreadInfoHeadViewHolder(View view) {
            super(view);
            convertView = (ThreadInfoHeadView) view;
        }
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public ThreadCommentView convertView;

        public CommentViewHolder(View view) {
            super(view);
            convertView = (ThreadCommentView) view;
        }
    }

    /**
     * Type value from the constructor, forwarded to comment rows along with mLikeListener.
     */
    int mType;

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;

        public EmptyViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.text);
        }
    }
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public OptionTitleView optionTitleView;
        public TitleViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.text);
            // The title row holds both a label and an OptionTitleView with the id sort.
            optionTitleView = (OptionTitleView) view.findViewById(R.id.sort);
        }
    }
    public class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(View view) {
            super(view);
        }
    }
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public TextView content;
        public LoadMoreViewHolder(View view) {
            super(view);
            // The label of the load-earlier row has the id title, and its text is set to
            // top_load_more on every bind.
            content = (TextView) view.findViewById(R.id.title);
        }
    }
}
