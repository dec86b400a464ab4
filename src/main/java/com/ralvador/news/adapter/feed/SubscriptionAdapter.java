/*
 * Shows feed accounts as rows of name, medal, description, icon and follow button, and leaves the
 * load-more footer's creation and binding to the base class by view type. Rows read their model
 * through getItem at bind time, so setList changes what later binds show without notifying anyone.
 * A follow tap reads the model's flag and hands the model to SubscriptionHelper, or opens the
 * login route when the user is not logged in.
 */
package com.ralvador.news.adapter.feed;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.module.news.R;
import com.ralvador.news.SubscriptionHelper;
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter;
import com.ralvador.news.model.NewsSubscriptionListModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.UnifyImageView;

import java.util.List;

/**
 * Feed accounts of one tab of the all-accounts screen, with a follow button per row and the
 * load-more footer of the base class. A row tap goes to the given click listener.
 */
public class SubscriptionAdapter extends LoadMoreRecyclerViewAdapter {

    /**
     * Replaced by setList, not copied; a null list shows no account rows.
     */
    private List<NewsSubscriptionListModel> mList;
    private final View.OnClickListener mOnClickListener;

    public SubscriptionAdapter(Context context, List<NewsSubscriptionListModel> list, View.OnClickListener listener) {
        super(context);
        mList = list;
        mOnClickListener = listener;
    }

    public void setList(List<NewsSubscriptionListModel> list) {
        mList = list;
    }

    public NewsSubscriptionListModel getItem(int position) {
        // Out-of-range positions give null instead of throwing: with five accounts, positions 5
        // and -1 both return null.
        return mList != null && position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer type goes to the base class; every other type is an account row.
        if (viewType == LOAD_MORE_ITEM_VIEW_TYPE) {
            return super.onCreateViewHolder(parent, viewType);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_feed_list, parent, false);
        // One listener serves every row and is set once per created view, so it learns which row
        // was tapped from the view it is given, not from a position.
        view.setOnClickListener(mOnClickListener);
        return new AccountHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof AccountHolder)) {
            super.onBindViewHolder(holder, position);
            return;
        }
        final NewsSubscriptionListModel model = getItem(position);
        // A missing model leaves the holder as it was, so a recycled row keeps showing the account
        // last bound to it.
        if (model == null) {
            return;
        }
        AccountHolder h = (AccountHolder) holder;
        // Concatenating with "" passes a null name on as the text "null" rather than null; the
        // same holds for the icon below.
        h.titleView.setUsername(Html.fromHtml("" + model.getName()), model.medal_url);
        // The report's title, read as HTML, wins when present and non-empty; otherwise the plain
        // intro, or an empty string.
        h.descView.setText(model.getReport() != null && !TextUtils.isEmpty(model.getReport().getTitle())
                ? Html.fromHtml(model.getReport().getTitle()) : (TextUtils.isEmpty(model.getIntro()) ? "" : model.getIntro()));
        h.imageView.setImageURI(AppUtils.getImageUri("" + model.getIcon()));
        // Set on every bind because a recycled holder keeps whatever the previous bind left.
        h.timeView.setVisibility(View.GONE);
        h.redView.setVisibility(View.GONE);
        h.followButton.setVisibility(View.VISIBLE);
        if (model.isHas_follow()) {
            h.followButton.setText(context.getString(R.string.attented));
            h.followButton.setBackgroundResource(R.drawable.shape_feed_news_follow_focus);
        } else {
            h.followButton.setText(context.getString(R.string.ready_attent));
            h.followButton.setBackgroundResource(R.drawable.shape_feed_news_follow_unfocus);
        }
        // A new listener each bind captures this row's model, replacing the one for the holder's
        // previous account.
        h.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isLoggedIn(context)) {
                    ARouter.getInstance().build("/BnUserCenter/Login").navigation();
                } else if (model.isHas_follow()) {
                    SubscriptionHelper.unfollow(context, model);
                } else {
                    SubscriptionHelper.follow(context, model);
                }
            }
        });
    }

    static class AccountHolder extends RecyclerView.ViewHolder {
        final MarkTextView titleView;
        final TextView descView;
        final TextView timeView;
        final TextView redView;
        final TextView followButton;
        final UnifyImageView imageView;

        AccountHolder(View view) {
            super(view);
            titleView = (MarkTextView) view.findViewById(R.id.title);
            descView = (TextView) view.findViewById(R.id.desc);
            timeView = (TextView) view.findViewById(R.id.time);
            redView = (TextView) view.findViewById(R.id.red);
            followButton = (TextView) view.findViewById(R.id.follow_btn);
            imageView = (UnifyImageView) view.findViewById(R.id.image);
        }
    }
}
