/*
 * Shows a list of QuestionItemEntity answers on top of LoadMoreRecyclerViewAdapter. An entity
 * whose view type is 2 gets an AnswerViewHolder built from item_answer; any other type is created
 * by the base class. Binding hands each answer its position and a shared head-click listener. That
 * listener reads the clicked view's Integer position tag to open either the subscription page of
 * the item's feed account or the user's profile.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.module.news.R;
import com.ralvador.news.SubscriptionInfoActivity;
import com.ralvador.news.entity.QuestionItemEntity;
import com.ralvador.news.holder.AnswerViewHolder;
import com.ralvador.news.util.UserProfileNavigator;

import java.util.List;

public class MoreSolutionAdapter extends LoadMoreRecyclerViewAdapter {
    /**
     * Upper bound for view types taken from entities; larger values fall back to the base class.
     */
    private static final int VIEW_TYPE_COUNT = 3;
    private List<QuestionItemEntity> mEntities;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;
    private Context mContext;

    private View.OnClickListener mHeadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views without an Integer tag are ignored, because the tag is read as the row
            // position.
            if (v.getTag() == null || !(v.getTag() instanceof Integer)) {
                return;
            }

            int pos = (Integer)v.getTag();
            QuestionItemEntity item = mEntities.get(pos);
            // A feed account with a user id takes priority; otherwise the item's own user profile
            // opens.
            if (item.getFeed_account() != null && item.getFeed_account().getUser_id() != null) {
                Intent intent = SubscriptionInfoActivity.getIntent(mContext, item.getFeed_account().getUser_id());
                mContext.startActivity(intent);
            } else {
                UserProfileNavigator.openUserProfile(context, item.getUsername(), null, item.getUser_id(), item.getAvatar(), null);
            }
        }
    };

    public MoreSolutionAdapter(Context context, List<QuestionItemEntity> entities, View.OnClickListener onClickListener) {
        super(context);
        mContext = context;
        mEntities = entities;
        mOnClickListener = onClickListener;
        mInflater = LayoutInflater.from(context);
    }

    public List<QuestionItemEntity> getItems() {
        return mEntities;
    }

    public void setEntities(List<QuestionItemEntity> entities) {
        // Only swaps the reference and does not notify, so the caller must refresh the adapter.
        this.mEntities = entities;
    }

    @Override
    public int getCount() {
        return mEntities != null ? mEntities.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A missing entity, or an entity type above 3 such as 5, takes the base class's type;
        // types up to 3 pass through as stored.
        if (getItem(position) == null) {
            return super.getItemViewType(position);
        }
        int type = getItem(position).getViewType();
        if (type <= VIEW_TYPE_COUNT) {
            return type;
        } else {
            return super.getItemViewType(position);
        }

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mViewHolder, int position) {
        super.onBindViewHolder(mViewHolder, position);
        switch (getItemViewType(position)) {
            case 2: {
                QuestionItemEntity data = getItem(position);
                if (data == null) {
                    super.onBindViewHolder(mViewHolder, position);
                    break;
                }

                ((AnswerViewHolder) mViewHolder).setAnswerData(mContext, data, position, mHeadClickListener);
                break;
            }

            case 100:
                super.onBindViewHolder(mViewHolder, position);
                break;
        }

    }

    // clear list
    public void clear() {
        if (mEntities != null) {
            // Empties the held list in place, which is the list the caller passed in; the adapter
            // is not notified.
            mEntities.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 2: {
                View mView = mInflater.inflate(R.layout.item_answer, null);
                // Every answer row's root view gets the click listener given to the constructor.
                mView.setOnClickListener(mOnClickListener);
                viewHolder = new AnswerViewHolder(mView);
                break;
            }
            case 100:
                viewHolder = super.onCreateViewHolder(viewGroup, viewType);
                break;
            default:
                viewHolder = super.onCreateViewHolder(viewGroup, viewType);
                break;
        }
        return viewHolder;
    }

    public QuestionItemEntity getItem(int position) {
        // Returns null for positions outside the list, which getItemViewType uses to defer to the
        // base class.
        return position >= 0 && position < mEntities.size() ? mEntities.get(position) : null;
    }
}
