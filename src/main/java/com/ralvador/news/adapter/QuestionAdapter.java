/*
 * Shows a question and its answers in a load-more RecyclerView, where each QuestionItemEntity
 * declares its own row kind through getViewType. Kind 0 is the question, 1 the answer count, 2 an
 * answer, 3 a bottom bar, 4 a more-answers bar and 5 channel tags. onCreateViewHolder inflates one
 * layout per kind and onBindViewHolder fills it. A missing item or a kind above 5 is handed to the
 * base adapter. Answer, bottom and more-answer rows send row taps to the caller's listener, while
 * answer rows also get mHeadClickListener, and tag taps open the tag's href through SchemeRouter.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import router.SchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.SubscriptionInfoActivity;
import com.ralvador.news.entity.QuestionItemEntity;
import com.ralvador.news.entity.TagEntity;
import com.ralvador.news.holder.AnswerViewHolder;
import com.ralvador.news.holder.QuestionViewHolder;
import com.ralvador.news.util.UserProfileNavigator;
import com.ralvador.news.view.tag.TagBaseAdapter;
import com.ralvador.news.view.tag.TagCloudLayout;

import java.util.List;

public class QuestionAdapter extends LoadMoreRecyclerViewAdapter {
    /**
     * Used as the highest item-declared view type handled here; any larger value falls back to the
     * base adapter's type.
     */
    private static final int VIEW_TYPE_COUNT = 5;
    /**
     * Held by reference, so clear() empties the caller's list as well.
     */
    private List<QuestionItemEntity> mEntities;
    private Context mContext;
    private String mScheme;
    private View.OnClickListener mOnClickListener;
    private LayoutInflater mInflater;

    public QuestionAdapter(Context context, List<QuestionItemEntity> entities, String scheme, View.OnClickListener listener) {
        super(context);
        this.mContext = context;
        this.mEntities = entities;
        mScheme = scheme;
        mOnClickListener = listener;
        mInflater = LayoutInflater.from(context);
    }

    public List<QuestionItemEntity> getItems() {
        return mEntities;
    }

    /**
     * Replaces the reference without notifying the adapter; the caller must trigger the refresh.
     */
    public void setEntities(List<QuestionItemEntity> entities) {
        mEntities = entities;
    }

    private static class AnswerCountViewHolder extends RecyclerView.ViewHolder {
        TextView answerCountView, historyView;

        AnswerCountViewHolder(View view) {
            super(view);
            answerCountView = (TextView) view.findViewById(R.id.tv_answer_count);
            historyView = (TextView) view.findViewById(R.id.tv_answer_history);
        }
    }

    private static class BottomViewHolder extends RecyclerView.ViewHolder {
        TextView collapseView;

        BottomViewHolder(View view) {
            super(view);
            collapseView = (TextView) view.findViewById(R.id.tv_collapse);
        }
    }

    private static class MoreAnswerViewHolder extends RecyclerView.ViewHolder {
        TextView moreAnswerView;

        MoreAnswerViewHolder(View view) {
            super(view);
            moreAnswerView = (TextView) view.findViewById(R.id.tv_more_answer);
        }
    }

    private static class MarkViewHolder extends RecyclerView.ViewHolder {
        TagCloudLayout markView;

        MarkViewHolder(View view) {
            super(view);
            markView = (TagCloudLayout) view.findViewById(R.id.tab_container);
        }
    }

    @Override
    public int getCount() {
        return mEntities != null ? mEntities.size() : 0;
    }

    /**
     * An item declaring type 5 keeps 5, while one declaring 7 gets the base adapter's type for
     * that position. A position with no item also uses the base type.
     */
    @Override
    public int getItemViewType(int position) {
        int typeId = -1;
        QuestionItemEntity item = getItem(position);
        if (item == null) {
            typeId = super.getItemViewType(position);
        } else {
            typeId = getItem(position).getViewType();
            if (typeId > VIEW_TYPE_COUNT) {
                typeId = super.getItemViewType(position);
            }
        }
        return typeId;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The base binding runs first for every row, and this adapter then fills its own holders by
     * view type. Types 3 and 4 match no case here, so no data is bound to them.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        switch (getItemViewType(position)) {
            case 0:
                QuestionItemEntity entity = getItem(position);
                ((QuestionViewHolder) holder).setQuestionData(mContext, entity);
                break;
            case 1:
                AnswerCountViewHolder answerHolder = (AnswerCountViewHolder) holder;
                QuestionItemEntity item = getItem(position);
                if (item != null) {
                    // Inserts the reply total into the answer_count format string as text.
                    answerHolder.answerCountView.setText(mContext.getString(R.string.answer_count, "" + item.getAns_reply_total()));
                } else {
                    answerHolder.answerCountView.setText("");
                }
                break;
            case 2:
                // A missing item at an answer position is bound again by the base adapter, not as
                // an answer.
                item = getItem(position);
                if (item == null) {
                    super.onBindViewHolder(holder, position);
                } else {
                    ((AnswerViewHolder) holder).setAnswerData(mContext, item, position, mHeadClickListener);
                }
                break;
            case 5:
                QuestionItemEntity itemEntity = getItem(position);
                final MarkViewHolder markViewHolder = (MarkViewHolder) holder;
                final List<TagEntity> channels = itemEntity.getChannels();
                // An item with no channels hides the tag container and skips building an adapter.
                // Because holders are recycled, the container is made visible again below whenever
                // channels exist.
                if (channels == null || channels.size() == 0) {
                    markViewHolder.markView.setVisibility(View.GONE);
                    break;
                }

                markViewHolder.markView.setVisibility(View.VISIBLE);
                TagBaseAdapter adapter = new TagBaseAdapter(mContext, channels);
                markViewHolder.markView.setAdapter(adapter);

                markViewHolder.markView.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
                    @Override
                    public void itemClick(int position) {
                        if (channels.get(position) != null) {
                            Intent intent = SchemeRouter.getInstance().getIntent(mContext, channels.get(position).getHref());
                            mContext.startActivity(intent);
                        }
                    }
                });

                break;
            case 100:
                super.onBindViewHolder(holder, position);
                break;
            default:
                break;
        }
    }

    /**
     * Empties the list in place without notifying; the caller must refresh the view.
     */
    public void clear() {
        if (mEntities != null) {
            mEntities.clear();
        }
    }

    /**
     * Expects an Integer position in the clicked view's tag and ignores the tap otherwise. An
     * entity with a feed account that has a user id opens that subscription page. Any other entity
     * opens the user profile with its username, user id, avatar and the adapter's scheme.
     */
    private View.OnClickListener mHeadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() == null || !(view.getTag() instanceof Integer)) {
                return;
            }
            QuestionItemEntity entity = mEntities.get((Integer) view.getTag());
            if (entity.getFeed_account() != null && entity.getFeed_account().getUser_id() != null) {
                Intent intent = SubscriptionInfoActivity.getIntent(mContext, entity.getFeed_account().getUser_id());
                mContext.startActivity(intent);
            } else {
                UserProfileNavigator.openUserProfile(context, entity.getUsername(), null, entity.getUser_id(), entity.getAvatar(), mScheme);
            }

        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These layout params are applied only to the tag row, so it spans the full width and
        // wraps its height.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_question, null);
                holder = new QuestionViewHolder(view);
                break;
            case 1:
                View answerCountView = mInflater.inflate(R.layout.item_answer_count, null);
                holder = new AnswerCountViewHolder(answerCountView);
                break;
            case 2:
                View answerView = LayoutInflater.from(context).inflate(R.layout.item_answer, null);
                answerView.setOnClickListener(mOnClickListener);
                holder = new AnswerViewHolder(answerView);
                break;
            case 3:
                View bottomView = mInflater.inflate(R.layout.item_answer_bottom, null);
                bottomView.setOnClickListener(mOnClickListener);
                holder = new BottomViewHolder(bottomView);
                break;
            case 4:
                View moreAnswerView = mInflater.inflate(R.layout.item_answer_more, null);
                moreAnswerView.setOnClickListener(mOnClickListener);
                holder = new MoreAnswerViewHolder(moreAnswerView);
                break;
            case 5:
                View markView = mInflater.inflate(R.layout.item_home_detail_base_info, null);
                markView.setLayoutParams(params);
                holder = new MarkViewHolder(markView);
                break;
            case 100:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
            // View types this adapter does not build itself, including the footer, come from the
            // base adapter.
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    /**
     * Returns null outside the list bounds. Unlike getCount, it requires mEntities to be non-null.
     */
    public QuestionItemEntity getItem(int position) {
        return position >= 0 && position < mEntities.size() ? mEntities.get(position) : null;
    }
}
