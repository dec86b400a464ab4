package com.ralvador.news.ui.ask.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.module.news.R;
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter;
import com.ralvador.news.entity.QuestionEntity;
import com.ralvador.news.entity.QuestionItemEntity;
import com.ralvador.news.ui.ask.holder.MyAskViewHolder;

import java.util.List;

/**
 * The list of questions of the ask pages: the questions (view type 2, or 0 in the list of the
 * user's own), an optional summary of the user's own asking on top (view type 6) or a tip the user
 * may close (view type 1), plus the load-more footer. The list is the caller's: it fills it through
 * getItems / getData and notifies.
 */
public class AskAdapter2 extends LoadMoreRecyclerViewAdapter {
    private final List<QuestionItemEntity> mEntities;
    private final String mTabId;
    private final View.OnClickListener mOnItemClickListener;
    private final View.OnClickListener mOnTipCloseListener;

    public AskAdapter2(Context context, List<QuestionItemEntity> entities, String tabId, View.OnClickListener listener) {
        super(context);
        mEntities = entities;
        mTabId = tabId;
        mOnItemClickListener = listener;
        mOnTipCloseListener = null;
    }

    /** The list of the user's own questions (AskAdapter): closeListener is told when the tip is closed. */
    protected AskAdapter2(Context context, List<QuestionItemEntity> entities, View.OnClickListener listener,
                       View.OnClickListener closeListener) {
        super(context);
        mEntities = entities;
        mTabId = null;
        mOnItemClickListener = listener;
        mOnTipCloseListener = closeListener;
    }

    public List<QuestionItemEntity> getItems() {
        return mEntities;
    }

    public List<QuestionItemEntity> getData() {
        return mEntities;
    }

    /** Empties the list in place, without notifying. */
    public void clear() {
        mEntities.clear();
    }

    public void clearData() {
        clear();
    }

    /** The item at the position, null past the list (the footer) or before it. */
    public QuestionItemEntity getItem(int position) {
        return position >= 0 && position < mEntities.size() ? mEntities.get(position) : null;
    }

    @Override
    public int getCount() {
        return mEntities.size();
    }

    @Override
    public int getItemViewType(int position) {
        QuestionItemEntity item = getItem(position);
        if (item != null && item.getViewType() == QuestionEntity.QuestionType.MY_ASK) {
            return QuestionEntity.QuestionType.MY_ASK;
        }
        if (item != null && item.getViewType() == QuestionEntity.AskType.TOAST) {
            return QuestionEntity.AskType.TOAST;
        }
        return item != null ? QuestionEntity.QuestionType.ANSWER : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == QuestionEntity.QuestionType.MY_ASK) {
            return new MyAskViewHolder(inflater.inflate(R.layout.item_my_ask, parent, false));
        }
        if (viewType == QuestionEntity.AskType.TOAST) {
            View view = inflater.inflate(R.layout.item_ask_tip, parent, false);
            view.findViewById(R.id.close).setOnClickListener(mOnTipCloseListener);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        if (viewType == QuestionEntity.QuestionType.ANSWER) {
            View view = inflater.inflate(R.layout.item_ask_question, parent, false);
            view.setOnClickListener(mOnItemClickListener);
            return new QuestionHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyAskViewHolder) {
            ((MyAskViewHolder) holder).setData(getItem(position), mTabId, position);
        } else if (holder instanceof QuestionHolder) {
            ((QuestionHolder) holder).setData(getItem(position));
        } else if (!(getItem(position) != null && getItemViewType(position) == QuestionEntity.AskType.TOAST)) {
            super.onBindViewHolder(holder, position);
        }
    }

    /** A question: its title (or text) and how many answers it has. */
    static class QuestionHolder extends RecyclerView.ViewHolder {
        private final TextView mTitleView;
        private final TextView mAnswerCountView;

        QuestionHolder(View itemView) {
            super(itemView);
            mTitleView = (TextView) itemView.findViewById(R.id.title);
            mAnswerCountView = (TextView) itemView.findViewById(R.id.answer_count);
        }

        void setData(QuestionItemEntity item) {
            mTitleView.setText(!TextUtils.isEmpty(item.getTitle()) ? item.getTitle()
                    : TextUtils.isEmpty(item.getContent()) ? "" : item.getContent());
            mAnswerCountView.setText(itemView.getContext().getString(R.string.answer_count,
                    TextUtils.isEmpty(item.getAnswer_total()) ? "0" : item.getAnswer_total()));
        }
    }
}
