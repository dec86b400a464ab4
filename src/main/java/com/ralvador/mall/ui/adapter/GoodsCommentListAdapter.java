/*
 * Binds goods comment entries to a list. Rows whose entry has a non-negative id render as comment
 * items, and a negative-id entry renders as a total-count row. setData swaps the list and the
 * reply flag together and triggers a rebind. Each comment row then gets the constructor's touch
 * listener only while replying is enabled.
 */
package com.ralvador.mall.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvador.mall.R;
import com.ralvador.mall.model.GoodsCommentListModel;
import com.ralvador.mall.ui.view.GoodsCommentItemView;

import java.util.List;

/**
 * 订单评论列表
 */
public class GoodsCommentListAdapter extends BaseAdapter {

    private Context mContext;
    private List<GoodsCommentListModel.CommentEntity> mList;
    /**
     * Touch listener handed in at construction; it is attached to comment items only while
     * mCanReply is true.
     */
    private View.OnTouchListener mOnClickListener;
    /**
     * Starts false, so no comment row gets the touch listener until setData passes true.
     */
    private boolean mCanReply = false;

    public GoodsCommentListAdapter(Context context, List<GoodsCommentListModel.CommentEntity> list, View.OnTouchListener onClickListener) {
        mContext = context;
        mList = list;
        mOnClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        // A null or empty list yields 0 rows.
        return mList != null && mList.size() != 0 ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) >= 0) {
            GoodsCommentItemHolder holder = new GoodsCommentItemHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.mall_item_order_comment, null);
                holder.commentItem = (GoodsCommentItemView) convertView.findViewById(R.id.view_order_comment_item);
                convertView.setTag(holder);
            }

            // The holder is read back from the tag, which covers both a freshly inflated row and a
            // recycled one; the holder built above is kept only when this row was just inflated.
            holder = (GoodsCommentItemHolder) convertView.getTag();
            // Final-comment mode is switched off on every bind, before the entry and its position
            // are handed to the item view.
            holder.commentItem.setEnalbleFinalComment(false);
            holder.commentItem.setData(mList.get(position), position);
            // The listener is set or cleared on every bind, so a recycled row never keeps touch
            // handling from an earlier reply setting.
            if (mCanReply) {
                holder.commentItem.setOnTouchListener(mOnClickListener);
            } else {
                holder.commentItem.setOnTouchListener(null);
            }
        } else {
            // the total row is always inflated fresh
            GoodsCommentTotalHolder holder = new GoodsCommentTotalHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_comment_total, null);
            holder.totalText = (TextView) convertView.findViewById(R.id.tv_conment_total);
            convertView.setTag(holder);

            holder = (GoodsCommentTotalHolder) convertView.getTag();
            // The entry's total is turned into text by string concatenation and filled into the
            // order_conment_list_total format; for example, a total of 12 is passed as "12".
            holder.totalText.setText(mContext.getString(R.string.order_conment_list_total, mList.get(position).getTotal() + ""));
        }
        return convertView;
    }

    public void setData(List<GoodsCommentListModel.CommentEntity> list, boolean canReply) {
        mList = list;
        mCanReply = canReply;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Comment rows share view type 0; the total row (negative id) is not recycled. getView only checks whether it is negative.
        return mList.get(position).getId() >= 0 ? 0 : IGNORE_ITEM_VIEW_TYPE;
    }

    static class GoodsCommentItemHolder {

        GoodsCommentItemView commentItem;
    }

    static class GoodsCommentTotalHolder {

        TextView totalText;
    }
}
