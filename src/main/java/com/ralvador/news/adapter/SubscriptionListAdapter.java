package com.ralvador.news.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.module.news.R;
import com.ralvador.news.SubscriptionHelper;
import com.ralvador.news.model.NewsSubscriptionListModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.DateUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 订阅列表数据适配器
 */
public class SubscriptionListAdapter extends BaseAdapter {
    private Context context;
    private List<NewsSubscriptionListModel> list;
    private int type;

    public SubscriptionListAdapter(Context context, List<NewsSubscriptionListModel> data, int type) {
        this.context = context;
        this.list = data;
        this.type = type;
    }

    public List<NewsSubscriptionListModel> getList() {
        return list;
    }

    public void setList(List<NewsSubscriptionListModel> model) {
        this.list = model;
        notifyDataSetChanged();
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getItemType();
    }

    @Override
    public int getCount() {
        return list == null || list.size() == 0 ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SubscriptionListHolder holder = null;
        if (convertView == null) {
            switch (list.get(position).getItemType()) {
                case 0:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_feed_list, null);
                    holder = new SubscriptionListHolder();
                    holder.followButton = (TextView) convertView.findViewById(R.id.follow_btn);
                    holder.titleView = (MarkTextView) convertView.findViewById(R.id.title);
                    holder.descView = (TextView) convertView.findViewById(R.id.desc);
                    holder.timeView = (TextView) convertView.findViewById(R.id.time);
                    holder.imageView = (UnifyImageView) convertView.findViewById(R.id.image);
                    holder.imageShadowView = (ImageView) convertView.findViewById(R.id.image_shadow);
                    holder.redView = (TextView) convertView.findViewById(R.id.red);
                    convertView.setTag(holder);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.subscription_item_search, null);
                    break;
                case 2:
                    convertView = LayoutInflater.from(context).inflate(R.layout.subscription_item_recommend_focus, null);
                    break;
                case 3:
                    convertView = LayoutInflater.from(context).inflate(R.layout.subscription_item_recommend_unfocus, null);
                    break;
                case 4:
                    convertView = LayoutInflater.from(context).inflate(R.layout.subscription_item_recommend_title, null);
                    break;
            }

        } else {

            holder = (SubscriptionListHolder) convertView.getTag();
        }

        switch (list.get(position).getItemType()) {
            case 0:
                if (type == 0) {
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.followButton.setVisibility(View.GONE);
                    if (list.get(position).getReport() != null) {

                        if(TextUtils.isEmpty(list.get(position).getReport().getPublished_at())){
                            holder.timeView.setVisibility(View.GONE);
                        }else{
                            holder.timeView.setText(DateUtil.formatDate(list.get(position).getReport().getPublished_at()));
                        }
                    } else {
                        if(TextUtils.isEmpty(list.get(position).getUpdated_at())){
                            holder.timeView.setVisibility(View.GONE);
                        }else {
                            holder.timeView.setText(DateUtil.formatDate(list.get(position).getUpdated_at()));
                        }
                    }
                } else if (type == 1) {
                    holder.timeView.setVisibility(View.GONE);
                    holder.followButton.setVisibility(View.VISIBLE);
                    holder.followButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tracker.onClick(v);
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (AppUtils.isLoggedIn(context)) {
                                if (list.get(position).isHas_follow()) {
                                    SubscriptionHelper.unfollow(context, list.get(position));
                                } else {
                                    SubscriptionHelper.follow(context, list.get(position));
                                }
                            } else {
                                ARouter.getInstance().build("/BnUserCenter/Login").navigation();
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });

                    if (list.get(position).isHas_follow()) {
                        holder.followButton.setText(context.getString(R.string.attented));
                        holder.followButton.setBackgroundResource(R.drawable.shape_feed_news_follow_focus);
                        holder.followButton.setTextColor(context.getResources().getColor(R.color.grey51));
                    } else {
                        holder.followButton.setText(context.getString(R.string.ready_attent));
                        holder.followButton.setBackgroundResource(R.drawable.shape_feed_news_follow_unfocus);
                        holder.followButton.setTextColor(context.getResources().getColor(R.color.title));
                    }

                } else if (type == 2) {
                    holder.timeView.setVisibility(View.GONE);
                    holder.followButton.setVisibility(View.GONE);
                }

                holder.titleView.setUsername(Html.fromHtml("" + list.get(position).getName()), list.get(position).medal_url);
                if (list.get(position) != null && list.get(position).getReport() != null && !TextUtils.isEmpty(list.get(position).getReport().getTitle())) {
                    holder.descView.setText(Html.fromHtml(list.get(position).getReport().getTitle()));
                } else {
                    holder.descView.setText("");
                }

                holder.imageView.setImageURI(AppUtils.getImageUri("" + list.get(position).getIcon()));
                if (!TextUtils.isEmpty(list.get(position).getUn_read()) && !list.get(position).getUn_read().equals("0")) {
                    holder.redView.setText("" + list.get(position).getUn_read());
                    holder.redView.setVisibility(View.VISIBLE);
                } else {
                    holder.redView.setVisibility(View.GONE);
                }
                break;
        }

        return convertView;
    }

    class SubscriptionListHolder {
        TextView followButton;
        MarkTextView titleView;
        TextView descView;
        TextView timeView;
        UnifyImageView imageView;
        ImageView imageShadowView;
        TextView redView;
    }

}
