/*
 * Shows a talk's detail page as one list: position 0 is a header view built once in the
 * constructor, and the comment list and load-more row from CommentSetAdapter follow it. Every
 * comment position is shifted by one: getCount adds the header, while getItemViewType and
 * onBindViewHolder subtract one before deferring to the base class. The load-more row is the
 * exception, since it is checked at its own position. The header's content comes from
 * setNewsSquareDetailModel and updateLaud rather than from binding, and sort requests are
 * forwarded to the listener.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.fragment.BaseCommentFragment;
import com.ralvador.news.model.TalkDetailModel;
import com.ralvador.news.view.TalkDetailHeaderView;

import java.util.List;

public class TalkDetailAdapter extends CommentSetAdapter {

    private TalkDetailModel mNewsDetailModel;
    private int mPlayState;
    private TalkDetailHeaderView mHeaderView;
    private SquareDetailAdapterListener mListener;

    public TalkDetailAdapter(Context context, SquareDetailAdapterListener listener, TalkDetailHeaderView.HeaderClickListener headerClickListener,
                             View.OnTouchListener topListener,
                             BaseCommentFragment.OnLikeClickListener onLikeClickListener) {
        super(context,true, null, null, null, false, null, topListener, null,"source_talk", onLikeClickListener);
        mListener = listener;
        // Built once, so every holder of type 200 wraps this same header instance.
        mHeaderView = new TalkDetailHeaderView(mContext);
        mHeaderView.setClickListener(headerClickListener);
    }

    /**
     * Pushes the model into the header right away; no notify call is made.
     */
    public void setNewsSquareDetailModel(int playState, TalkDetailModel model) {
        mNewsDetailModel = model;
        mPlayState = playState;
        mHeaderView.updateView(mPlayState, mNewsDetailModel);
    }

    /**
     * Replaces the base class's list without notifying; the caller has to refresh the list.
     */
    public void setCommentList(List<CommentEntity> list) {
        mCommentList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 200) {
            holder = new SquareDetailViewHolder(mHeaderView);
        } else {
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        // The header is filled through setNewsSquareDetailModel, so binding it here does nothing.
        if (pos == 0) {
            return;
        }
        if (isLoadMoreItemView(pos)) {
            super.onBindViewHolder(holder, pos);
        } else {
            // Comment rows map to the base class one position lower; for example, pos 3 binds
            // comment index 2.
            super.onBindViewHolder(holder, pos - 1);
        }

    }

    @Override
    public int getCount() {
        // One extra row for the header; with a null list, only the header is counted.
        return mCommentList != null ? mCommentList.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int pos) {
        if (pos == 0) {
            return 200;
        }
        // The load-more row is tested at the unshifted position, so the base class sees its real
        // place after the header.
        return isLoadMoreItemView(pos) ? 100 : super.getItemViewType(pos - 1);
    }

    @Override
    public void onSort(int position) {
        mListener.onSort(position);
    }

    public void updateLaud(int position, String laud) {
        if (mHeaderView != null) {
            mHeaderView.updateLaud(position, laud);
        }
    }

    /**
     * Wraps the shared header view, cast back to its concrete type.
     */
    private static class SquareDetailViewHolder extends RecyclerView.ViewHolder {

        private TalkDetailHeaderView itemView;

        public SquareDetailViewHolder(View v) {
            super(v);
            itemView = (TalkDetailHeaderView) v;
        }
    }

    public interface SquareDetailAdapterListener {
        void onSort(int position);
    }
}
