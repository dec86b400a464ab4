package com.ralvador.news.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.library.ui.view.FixedWidthTextView;
import com.ralvador.module.news.R;
import com.ralvador.news.SubscriptionHelper;
import com.ralvador.news.model.NewsSubscriptionListModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.MarkTextView;
import com.alvoro.core.DateFormatUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Followed feed accounts. Each type 0 row shows either a publish time or a follow button, never
 * both.
 */
public class MyFollowFeedNewsAdapter extends LoadMoreRecyclerViewAdapter {

    private List<NewsSubscriptionListModel> data;
    private View.OnClickListener listener;
    private Context context;

    public List<NewsSubscriptionListModel> getData() {
        return data;
    }

    /**
     * Replaces the reference without notifying the view.
     */
    public void setData(List<NewsSubscriptionListModel> data) {
        this.data = data;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Positions with no model, such as those past the list, are bound entirely by the base
        // adapter.
        final NewsSubscriptionListModel item = getItem(position);
        if (item == null) {
            super.onBindViewHolder(viewHolder, position);
            return;
        }

        switch (getItemViewType(position)) {
            case 0: {
                FeedNewsItemViewHolder holder = (FeedNewsItemViewHolder) viewHolder;
                if (item.isShowTime) {
                    holder.time.setVisibility(View.VISIBLE);
                    holder.follow.setVisibility(View.GONE);
                    if (item.getReport() != null) {
                        // An empty publish date hides the time view.
                        if (TextUtils.isEmpty(item.getReport().getPublished_at())) {
                            holder.time.setVisibility(View.GONE);
                        } else {
                            holder.time.setText(DateFormatUtils.formatDate(item.getReport().getPublished_at()));
                        }

                    }
                } else {
                    holder.time.setVisibility(View.GONE);
                    holder.follow.setVisibility(View.VISIBLE);
                    holder.follow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Logged-out users are routed to login. Otherwise isReFresh is set
                            // before toggling, and the current has_follow value picks follow or
                            // unfollow.
                            if (AppUtils.isLogin(context)) {
                                item.isReFresh = true;
                                if ((item.isHas_follow())) {
                                    SubscriptionHelper.unfollow(context, item);
                                } else {
                                    SubscriptionHelper.follow(context, item);
                                }
                            } else {
                                ARouter.getInstance().build("/BnUserCenter/Login").navigation();
                            }
                        }
                    });
                    // The button shows has_follow as it was at bind time.
                    AppUtils.setFollowButton(context, holder.follow, item.isHas_follow());
                }
                holder.title.setUsername(item.getName(), item.getMedal_url());
                // The description prefers the report title, then the intro, then an empty string.
                if (item.getReport() != null && !TextUtils.isEmpty(item.getReport().title)) {
                    holder.desc.setText(item.getReport().title);
                } else {
                    holder.desc.setText(TextUtils.isEmpty(item.getIntro()) ? "" : item.getIntro());
                }
                holder.simpleDraweeView.setImageURI(AppUtils.parseImageUri(item.getIcon()));
                // An empty or "0" unread value hides the badge. Any other value is shown as given,
                // e.g. "12".
                if (!TextUtils.isEmpty(item.getUn_read()) && !item.getUn_read().equals("0")) {
                    holder.badge.setText(item.getUn_read());
                    holder.badge.setVisibility(View.VISIBLE);
                } else {
                    holder.badge.setVisibility(View.GONE);
                }

                break;
            }
            default: {
                break;
            }
        }

    }

    public MyFollowFeedNewsAdapter(Context context, List<NewsSubscriptionListModel> data, View.OnClickListener listener) {
        super(context);
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    /**
     * Returns true only when entries were actually removed. The list is cleared in place with no
     * notification.
     */
    public boolean clearData() {

        if (data != null && !data.isEmpty()) {
            data.clear();
            return true;
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        NewsSubscriptionListModel model = getItem(position);
        if (model == null) {
            return super.getItemViewType(position);
        }
        // The model supplies its own type. Only type 0 has a dedicated holder here.
        return model.getItemType();
    }

    public NewsSubscriptionListModel getItem(int position) {
        // Out-of-range positions return null. data must not be null.
        return position >= data.size() || position < 0 ? null : data.get(position);
    }

    @Override
    public int getCount() {
        // Same as data.size() in both branches. data must not be null.
        return data.isEmpty() ? 0 : data.size();
    }

    public int getSize() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                // Inflated without a parent, so the full-width and wrap-height params are set
                // explicitly.
                View convertView = LayoutInflater.from(context).inflate(R.layout.item_feed_news_all, null);
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Row clicks go to the constructor's listener. The holder is set as the tag so
                // that listener can reach it from the view.
                convertView.setOnClickListener(listener);
                FeedNewsItemViewHolder holder = new FeedNewsItemViewHolder(convertView);
                convertView.setTag(holder);
                viewHolder = holder;
                break;
            default:
                viewHolder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return viewHolder;
    }

    private static class FeedNewsItemViewHolder extends RecyclerView.ViewHolder {
        FixedWidthTextView follow;
        MarkTextView title;
        TextView desc;
        TextView time;
        SimpleDraweeView simpleDraweeView;
        ImageView imageView;
        TextView badge;

        FeedNewsItemViewHolder(View v) {
            super(v);
            follow = (FixedWidthTextView) v.findViewById(R.id.follow_btn);
            title = (MarkTextView) v.findViewById(R.id.title);
            desc = (TextView) v.findViewById(R.id.desc);
            time = (TextView) v.findViewById(R.id.time);
            simpleDraweeView = (SimpleDraweeView) v.findViewById(R.id.image);
            imageView = (ImageView) v.findViewById(R.id.image_shadow);
            badge = (TextView) v.findViewById(R.id.red);
        }

    }

}
