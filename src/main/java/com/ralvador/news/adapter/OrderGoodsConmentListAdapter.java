/*
 * Lists order goods comments, one GoodsCommentItemView per row filled from its entry. setData
 * replaces the list and the reply flag together, then redraws. Rows carry the constructor's click
 * listener only while replies are allowed.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralvador.news.R;
import com.ralvador.mall.model.GoodsCommentListModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralvador.news.view.GoodsCommentItemView;

import java.util.List;

public class OrderGoodsConmentListAdapter extends BaseAdapter {
    private List<GoodsCommentListModel.CommentEntity> mList;
    private Context mContext;
    /**
     * Stays false until setData passes true, so rows built from the constructor's list are not
     * clickable.
     */
    private boolean mCanReply = false;
    private DisplayImageOptions options;
    private View.OnClickListener mOnClickListener;

    public OrderGoodsConmentListAdapter(Context context, List<GoodsCommentListModel.CommentEntity> list, View.OnClickListener onClickListener) {
        mContext = context;
        mList = list;
        mOnClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0.
        return mList == null || mList.size() == 0 ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder hoder;
        // A recycled row reuses its holder from the tag, so the item view is looked up only once.
        if (convertView == null) {
            hoder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_comment, null);
            hoder.mCommentItemView = (GoodsCommentItemView) convertView.findViewById(R.id.view_order_comment_item);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHolder) convertView.getTag();
        }
        // The entry is passed straight to the item view, which renders it.
        hoder.mCommentItemView.setData(mList.get(position));
        // When canReply is false the row's listener is removed.
        hoder.mCommentItemView.setOnClickListener(mCanReply ? mOnClickListener : null);
        return convertView;
    }

    /**
     * Replacing the list and the flag in one call lets a single redraw apply both.
     */
    public void setData(List<GoodsCommentListModel.CommentEntity> list, boolean canReply) {
        this.mList = list;
        this.mCanReply = canReply;
        notifyDataSetChanged();
    }


    static class ViewHolder {
        GoodsCommentItemView mCommentItemView;
    }
}
