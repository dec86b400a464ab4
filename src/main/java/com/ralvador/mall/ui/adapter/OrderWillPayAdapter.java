/*
 * Lists orders awaiting payment, each bound into an OrderItemView. Tapping a row looks up the
 * order at that position in the current list. It then either opens the order's scheme through
 * MallUtils or starts the order detail screen for its order number. bindData swaps the list and
 * redraws it.
 */
package com.ralvador.mall.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.mall.R;
import com.ralvador.mall.model.OrderModel;
import com.ralvador.mall.ui.OrderDetailActivity;
import com.ralvador.mall.ui.view.OrderItemView;
import com.ralvador.mall.utils.MallUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 待支付订单列表adapter
 */
public class OrderWillPayAdapter extends BaseAdapter {

    /**
     * Typed as Activity; this reference is passed to MallUtils.openScheme and
     * OrderDetailActivity.start when a row is tapped.
     */
    private Activity mContext;
    private List<OrderModel> mList;

    public OrderWillPayAdapter(Activity context, List<OrderModel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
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
        OrderWillPayHolder holder = new OrderWillPayHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mall_item_order_will_pay, null);
            holder.itemView = (OrderItemView) convertView.findViewById(R.id.view_order_item);
            convertView.setTag(holder);
        }
        // The holder comes from the tag, so new and recycled rows bind the same way, and the click
        // listener is replaced on each bind to report this row's position.
        holder = (OrderWillPayHolder) convertView.getTag();
        holder.itemView.setData(mList.get(position), "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);

                // The order is read from mList when the tap happens rather than at bind time, so
                // after bindData it is the current list's entry at that position.
                OrderModel model = mList.get(position);
                // A null entry ends the handler early, still calling onClickEventExit so every
                // onClickEventEnter has a matching exit.
                if (model == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // A non-empty scheme is opened first. Otherwise the order detail screen
                // is started.
                if (!TextUtils.isEmpty(model.getScheme())) {
                    MallUtils.openScheme(mContext, model.getScheme());
                } else {
                    OrderDetailActivity.start(mContext, model.getOrder_no());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return convertView;
    }

    /**
     * Replaces the whole list and redraws; a null list shows no rows because getCount returns 0.
     */
    public void bindData(List<OrderModel> list) {

        mList = list;
        notifyDataSetChanged();
    }

    static class OrderWillPayHolder {
        OrderItemView itemView;
    }
}
