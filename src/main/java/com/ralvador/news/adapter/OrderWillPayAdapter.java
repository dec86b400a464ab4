/*
 * Feeds a list view with one row per OrderModel. Each row holds an OrderItemView filled from the
 * order at that position, and tapping the row opens OrderDetailActivity with that order's number.
 * Rows are reused through a holder kept in the view's tag, and bindData swaps in a new list and
 * redraws.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralvador.news.R;
import com.ralvador.news.model.OrderModel;
import com.ralvador.news.ui.mall.OrderDetailActivity;
import com.ralvador.news.view.OrderItemView;

import java.util.List;

public class OrderWillPayAdapter extends BaseAdapter {

    private Context mContext;
    private List<OrderModel> mList;

    public OrderWillPayAdapter(Context context, List<OrderModel> data){

        mContext = context;
        mList = data;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so the adapter can be built before
        // any data arrives.
        return (mList==null || mList.size()==0) ? 0 : mList.size();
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder hoder = null;

        // Only a newly inflated row looks up its OrderItemView. Recycled rows get it back from the
        // tag and skip findViewById.
        if(convertView == null){

            hoder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_will_pay, null);

            hoder.viewOrderItem = (OrderItemView)convertView.findViewById(R.id.view_order_item);

            convertView.setTag(hoder);
        }else{
            hoder = (ViewHolder)convertView.getTag();
        }

        hoder.viewOrderItem.setData(mList.get(position), "");

        // A new listener is set on every bind, so a recycled row opens the order at its current
        // position instead of the one it was first built for.
        hoder.viewOrderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The order number is read from mList at click time, so after bindData a click
                // uses the new list's entry at that position.
                OrderDetailActivity.start(mContext,mList.get(position).getOrder_no());

            }
        });

        return convertView;
    }

    /**绑定数据*/
    public void bindData(List<OrderModel> data){

        mList = data;
        // This makes the list view call getCount and getView again with the new list.
        this.notifyDataSetChanged();
    }

    static class ViewHolder{

        OrderItemView viewOrderItem;
    }
}
