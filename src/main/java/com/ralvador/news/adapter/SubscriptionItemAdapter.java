package com.ralvador.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.module.news.R;
import com.ralvador.news.model.gson.SubscriptionModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;

import java.util.List;

/**
 * 订阅列表数据适配器
 */
public class SubscriptionItemAdapter extends BaseAdapter {
    private List<SubscriptionModel> data;
    private Context context;
    private LayoutInflater layoutInflater;
    private int outerSize;
    private int innerSize;
    private int markSize;

    public SubscriptionItemAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        int initSize = DensityUtil.dpToPx(context, 100.0F);
        int max = context.getResources().getDisplayMetrics().widthPixels / 4 - DensityUtil.dpToPx(context, 30.0F);
        outerSize = initSize > max ? max : initSize;
        innerSize = outerSize * 3 / 5;
        markSize = outerSize / 3;
    }

    public List<SubscriptionModel> getData() {
        return data;
    }

    public void setData(List<SubscriptionModel> data) {
        this.data = data;
    }

    public boolean contains(SubscriptionModel item) {
        if (data == null || data.isEmpty() || !data.contains(item)) {
            return false;
        }
        return true;
    }

    @Override
    public int getCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    @Override
    public SubscriptionModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubscriptionGridHolder holder;
        if (null == convertView) {
            convertView = layoutInflater.inflate(R.layout.item_subscription_gridview, null);
            holder = new SubscriptionGridHolder(convertView);
            convertView.setTag(holder);

            // custom size
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) holder.iconLayout.getLayoutParams();
            layoutParams1.height = outerSize;
            layoutParams1.width = outerSize;
            holder.iconLayout.setLayoutParams(layoutParams1);

            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) holder.iconView.getLayoutParams();
            layoutParams2.height = innerSize;
            layoutParams2.width = innerSize;
            holder.iconView.setLayoutParams(layoutParams2);

            FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) holder.markView.getLayoutParams();
            layoutParams3.height = markSize;
            layoutParams3.width = markSize;
            holder.markView.setLayoutParams(layoutParams3);

        } else {
            holder = (SubscriptionGridHolder) convertView.getTag();
        }

        SubscriptionModel model = getItem(position);
        if (model.isFollowed()) {
            holder.iconLayout.setBackgroundResource(R.drawable.subscription_item_circle_bg1);
            holder.markView.setVisibility(View.VISIBLE);
        } else {
            holder.iconLayout.setBackgroundResource(R.drawable.subscription_item_circle_bg);
            holder.markView.setVisibility(View.GONE);
        }

        // icon and name
        holder.nameView.setText(model.name);
        if (!TextUtils.isEmpty(model.avatar)) {
            holder.iconView.setImageURI(AppUtils.getImageUri(model.avatar));
        } else {
            holder.iconView.setImageResource(R.drawable.empty_ico);
        }

        return convertView;
    }

    public static class SubscriptionGridHolder {
        public ImageView iconView;
        public ImageView markView;
        public FrameLayout iconLayout;
        public TextView nameView;

        SubscriptionGridHolder(View convertView) {
            iconView = (ImageView) convertView.findViewById(R.id.icon);
            markView = (ImageView) convertView.findViewById(R.id.mark);
            iconLayout = (FrameLayout) convertView.findViewById(R.id.icon_layout);
            nameView = (TextView) convertView.findViewById(R.id.name);
        }

    }

    public boolean isSelected(int adapterPosition) {
        return false;
    }
}
