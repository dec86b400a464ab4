package com.ralvador.news.manager;

import android.app.Activity;
import android.view.View;

import com.ralvador.news.adapter.SubscriptionInfoAdapter;
import com.ralvador.news.view.XListView;

/**
 * The list listeners of a subscription account's page: a tap on the account header reloads the
 * page, a tap on the load-more row at the end asks for the next page again (after a failure).
 */
public class SubscriptionListenerHelper {

    private final Activity mActivity;
    private final SubscriptionInfoAdapter mAdapter;
    private final XListView.OnXListViewListener mListener;

    public SubscriptionListenerHelper(Activity activity, String scheme, SubscriptionInfoAdapter adapter,
                                      XListView.OnXListViewListener listener) {
        mActivity = activity;
        mAdapter = adapter;
        mListener = listener;
    }

    public View.OnClickListener getHeaderListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity.isFinishing()) {
                    return;
                }
                mListener.onRefresh();
            }
        };
    }

    public View.OnClickListener getFooterListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity.isFinishing()) {
                    return;
                }
                // Shown as loading until the page answers.
                mAdapter.setLoadMoreEnable(true);
                mAdapter.setLoadMoreState(2);
                mAdapter.notifyDataSetChanged();
                mListener.onLoadMore();
            }
        };
    }
}
