/*
 * Feeds a RecyclerView with a mixed list of ThreadEntity rows: a question, solutions, a
 * comment-section title, ordinary and featured comments, an empty placeholder and a
 * tap-to-load-earlier row. Each entity's own view type picks the holder in onCreateViewHolder, and
 * onBindViewHolder then fills the holder according to its class. Load-more rows use type 100 and
 * are built and bound by the base class. The list mList, the scheme, the origin marker and the two
 * agree icon paths read once in the constructor are shared by every holder. Loading earlier rows
 * and reacting to the question row leaving or rejoining the window are left to a subclass through
 * two abstract methods, and comment-title rows are reported as pinned headers.
 */
package com.ralvador.news.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.news.view.stickly.PinnedHeaderItemDecoration;
import router.SchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.ui.ask.QuestionActivity;
import com.ralvador.news.ui.base.create.olution.CreateSolutionActivity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.view.SolutionInfoHeaderView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 解决方案详情adapter(包括问题详情)
 */
public abstract class SolutionDetailAdapter extends LoadMoreRecyclerViewAdapter implements PinnedHeaderItemDecoration.PinnedHeaderAdapter {

    /**
     * Row kinds read from ThreadEntity.getViewType(); the values must stay distinct from each
     * other and from 100, which getItemViewType returns for load-more rows.
     */
    public final static int VIEW_TYPE_QUESTION = 1;//问题
    public final static int VIEW_TYPE_COMMENT = 4;//评论
    public final static int VIEW_TYPE_COMMENT_TITLE = 3;//最新评论标题
    public final static int VIEW_TYPE_SOLUTION = 2;//解决方案
    public final static int VIEW_TYPE_EMPTY = 5;//空视图
    public final static int VIEW_TYPE_GOOD_COMMENT = 6;//神评
    public final static int VIEW_TYPE_LOAD_FROM_TOP = 7;//从顶部加载更加

    /**
     * Supplied by the creator and set on every solution and comment row view at bind time.
     */
    private View.OnTouchListener mTouchListener;

    /**
     * Icon paths resolved from AppUtils once in the constructor and passed, with mAgreePath, to
     * each SolutionInfoHeaderView row.
     */
    private String mAgreeHighPath;

    private String mAgreePath;

    private String mScheme;

    /**
     * When this equals "from_question", tapping the question row finishes mActivity instead of
     * starting QuestionActivity.
     */
    private String mFrom;

    private Activity mActivity;

    /**
     * Backing rows; getItemViewType and onBindViewHolder index it directly for every position that
     * is not a load-more row.
     */
    private List<ThreadEntity> mList = new ArrayList<>();


    public SolutionDetailAdapter(Activity activity, View.OnTouchListener listener, String scheme, String originFrom) {
        super(activity);
        mTouchListener = listener;
        mScheme = scheme;
        mFrom = originFrom;
        mActivity = activity;
        mAgreePath = AppUtils.getAgreePath(activity);
        mAgreeHighPath = AppUtils.getAgreeHighPath(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type not handled below.
        RecyclerView.ViewHolder holder = null;
        // Full-width, wrap-height params, applied only to the load-from-top row because that row
        // is inflated without a parent and so gets no layout params from its XML.
        RecyclerView.LayoutParams mLayoutParam = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        if (viewType == VIEW_TYPE_QUESTION) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_solution_detail_question, null);
            holder = new QuestionViewHolder(view);

        } else if (viewType == VIEW_TYPE_SOLUTION) {
            // The root of item_solution_info_head must be a SolutionInfoHeaderView, since both
            // SolutionViewHolder and CommentViewHolder cast itemView to it.
            View view = LayoutInflater.from(context).inflate(R.layout.item_solution_info_head, null);
            holder = new SolutionViewHolder(view);
        } else if (viewType == VIEW_TYPE_COMMENT_TITLE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_solution_comment_title, parent, false);
            holder = new CommentTitleViewHolder(view);
        } else if (viewType == VIEW_TYPE_COMMENT || viewType == VIEW_TYPE_GOOD_COMMENT) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_solution_info_head, null);
            holder = new CommentViewHolder(view);
        } else if (viewType == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_solution_detail_empty, parent, false);
            holder = new EmptyViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOAD_FROM_TOP){
            View view = LayoutInflater.from(context).inflate(R.layout.item_top_load_more, null);
            view.setLayoutParams(mLayoutParam);
            holder = new LoadFromTopViewHolder(view);
        } else if (viewType == 100) {
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null holder comes from an unhandled view type; nothing is bound.
        if (holder == null) {
            return;
        }
        if (isLoadMoreItemView(position)) {
            super.onBindViewHolder(holder, position);
        } else {
            // A null entity is skipped, so a recycled holder keeps whatever it last showed.
            ThreadEntity threadEntity = mList.get(position);
            if (threadEntity != null) {
                // Dispatch is on the holder's class; EmptyViewHolder matches no branch because it
                // has nothing to bind.
                if (holder instanceof QuestionViewHolder) {
                    ((QuestionViewHolder) holder).setData(threadEntity);
                } else if (holder instanceof SolutionViewHolder) {
                    ((SolutionViewHolder) holder).setData(threadEntity, position);
                } else if (holder instanceof CommentTitleViewHolder) {
                    ((CommentTitleViewHolder) holder).setTitle(threadEntity);
                } else if (holder instanceof CommentViewHolder) {
                    ((CommentViewHolder) holder).setData(threadEntity, position, getItemViewType(position));
                }else if(holder instanceof LoadFromTopViewHolder){
                    ((LoadFromTopViewHolder) holder).setData();
                }
            }
        }
    }

    /**
     * Shared by every load-from-top row; a tap calls the subclass's loadMoreFromTop between the
     * instrumentation enter and exit calls.
     */
    private View.OnClickListener mLoadMoreFromTop = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            loadMoreFromTop();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Called when the load-from-top row is tapped; what it loads and how mList is updated is up to
     * the subclass.
     */
    public abstract void  loadMoreFromTop();

    private class SolutionViewHolder extends RecyclerView.ViewHolder {
        SolutionInfoHeaderView view;

        SolutionViewHolder(View itemView) {
            super(itemView);
            view = (SolutionInfoHeaderView) itemView;

        }

        public void setData(ThreadEntity entity, int position) {
            // The position is stored as the view's tag on every bind, since a recycled holder may
            // now show a different row.
            view.setData(entity, 0, 3, mScheme, mAgreeHighPath, mAgreePath);
            view.setHeadClickable(true);
            view.setOnTouchListener(mTouchListener);
            view.setTag(position);
        }
    }

    /**
     * Single text row whose tap triggers loadMoreFromTop.
     */
    private class LoadFromTopViewHolder extends RecyclerView.ViewHolder{

        TextView mLoadFromTopView;
        LoadFromTopViewHolder(View itemView) {
            super(itemView);
            mLoadFromTopView = (TextView)itemView.findViewById(R.id.title);
        }

        public void setData(){
            mLoadFromTopView.setText(R.string.top_load_more);
            mLoadFromTopView.setOnClickListener(mLoadMoreFromTop);
        }
    }

    private class CommentViewHolder extends RecyclerView.ViewHolder {
        SolutionInfoHeaderView view;

        CommentViewHolder(View itemView) {
            super(itemView);
            view = (SolutionInfoHeaderView) itemView;
        }

        /**
         * Differs from SolutionViewHolder.setData only in the second number passed to the header
         * view; the type argument is not read.
         */
        public void setData(ThreadEntity entity, int position, int type) {
            view.setData(entity, 0, 5, mScheme, mAgreeHighPath, mAgreePath);
            view.setHeadClickable(true);
            view.setOnTouchListener(mTouchListener);
            view.setTag(position);
        }
    }

    /**
     * Question row; the question text and the answer count share onClick below, while the answer
     * view gets its own listener on each bind.
     */
    @NBSInstrumented
    private class QuestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView question;
        private TextView answer;
        private TextView answerCount;
        /**
         * Entity from the latest bind, read by onClick; null until setData runs with a non-null
         * entity.
         */
        private ThreadEntity mEntity;

        QuestionViewHolder(View itemView) {
            super(itemView);
            question = (TextView) itemView.findViewById(R.id.question);
            answer = (TextView) itemView.findViewById(R.id.answer);
            answerCount = (TextView) itemView.findViewById(R.id.answer_count);
            answerCount.setOnClickListener(this);
            question.setOnClickListener(this);
        }

        public void setData(final ThreadEntity entity) {

            if (entity != null) {
                mEntity = entity;
                // The leading "S" is a one-character placeholder; the ImageSpan set on range 0 to
                // 1 draws the answer tag icon in its place, ahead of the content.
                String str = "S" + entity.getContent();
                SpannableString ss = new SpannableString(str);
                Drawable d = context.getResources().getDrawable(R.drawable.icon_answer_tag);
                // The icon is sized to 50 by 19 dp, converted to pixels for the screen density.
                d.setBounds(0, 0, DensityUtils.dpToPx(context, 50f), DensityUtils.dpToPx(context, 19));
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at its edges.
                ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                question.setText(ss);
                answerCount.setText(context.getString(R.string.answer_count, entity.getTotal()));
                // A new listener is set on each bind and captures this entity, so a recycled
                // holder acts on the row it now shows.
                answer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // If AppUtils.isLoggedIn(context) is false, the login route opens instead, with
                        // jump_when_success false and the scheme as msg_refer. If it is true, an
                        // empty id does nothing and has_answered "1" only shows a toast.
                        if (AppUtils.isLoggedIn(context)) {
                            if (!TextUtils.isEmpty(entity.getId())) {
                                if ("1".equals(entity.getHas_answered())) {
                                    ToastUtils.show(context, context.getString(R.string.has_answered));
                                } else {
                                    Intent intent = CreateSolutionActivity.getIntent(context, entity.getId(), 100, entity.getId());
                                    SchemeRouter.open(context, intent, mScheme);
                                }
                            }
                        } else {
                            ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).withString("msg_refer", mScheme).navigation();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (v.getId() == R.id.question || v.getId() == R.id.answer_count) {
                // Exit is called before each early return so every enter call is paired with an
                // exit.
                if (mEntity == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // If mActivity is null, this falls through and starts QuestionActivity as usual.
                if ("from_question".equals(mFrom)) {
                    if (mActivity != null) {
                        mActivity.finish();
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                }
                QuestionActivity.start(context, mEntity.getId(), mScheme);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    private class CommentTitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        CommentTitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.text);
        }

        public void setTitle(ThreadEntity entity) {
            // Content followed by total, or the news_comment string plus total when content is
            // empty; e.g. content "Latest" with total 12 gives "Latest12".
            title.setText(TextUtils.isEmpty(entity.getContent()) ? context.getString(R.string.news_comment) + entity.getTotal() : entity.getContent() + entity.getTotal());
        }
    }

    /**
     * Placeholder row; clearEmptyView removes it when it is the last entry.
     */
    private static class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Appends rather than replaces, and sends no change notification; call clearData first to
     * replace, then notify. A null list is ignored.
     */
    public void setData(List<ThreadEntity> data) {
        if(data != null){
            mList.addAll(data);
        }
    }

    /**
     * Appends at the end, after any empty placeholder already there; null is ignored and no
     * notification is sent.
     */
    public void addItem(ThreadEntity entity) {
        if(entity != null){
            mList.add(entity);
        }
    }

    /**
     * Returns the live list itself, so edits through it change what the adapter shows.
     */
    public List<ThreadEntity> getDataList() {
        return mList;
    }

    public void clearData() {
        mList.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // Load-more rows report 100 without touching mList; every other row reports its entity's
        // type.
        return isLoadMoreItemView(position) ? 100 : mList.get(position).getViewType();
    }

    public ThreadEntity getItem(int position) {
        // Negative positions, such as RecyclerView.NO_POSITION, give null.
        return position >= 0 ? mList.get(position) : null;
    }

    public void clearEmptyView() {
        // Only the last row is examined, so the list must be non-empty, and a placeholder anywhere
        // else is left in place.
        if (mList.get(mList.size() - 1).getViewType() == VIEW_TYPE_EMPTY) {
            mList.remove(mList.size() - 1);
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isPinnedViewType(int viewType) {
        // Only comment-title rows are reported as pinned headers.
        return viewType == VIEW_TYPE_COMMENT_TITLE;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Attaching the question row calls handleTitle(false) and detaching it calls
        // handleTitle(true).
        if (holder instanceof QuestionViewHolder) {
            handleTitle(false);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof QuestionViewHolder) {
            handleTitle(true);
        }

    }

    /**
     * Receives true when the question row has just been detached from the window and false when it
     * is attached again.
     */
    public abstract void handleTitle(boolean isDetached);

}
