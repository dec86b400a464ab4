package com.ralvador.news.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvador.news.model.NewsSubscriptionListModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The subscription accounts the user follows. Follow (type 1) and unfollow (type 2) results and a
 * sign-out reset (type 3) arrive as RefreshEvents and update the list.
 */
public class SubscriptionNewsFragment extends BaseFragment {
    private final List<NewsSubscriptionListModel> mFollowed = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    /** type 1 followed, 2 unfollowed, 3 reset; success is the server's answer to the change. */
    public static class RefreshEvent {
        public final int type;
        public final NewsSubscriptionListModel model;
        public final boolean success;

        public RefreshEvent(int type, NewsSubscriptionListModel model, boolean success) {
            this.type = type;
            this.model = model;
            this.success = success;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        mAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        showList();
        return listView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(RefreshEvent event) {
        if (event.type == 3) {
            mFollowed.clear();
        } else if (event.success && event.model != null) {
            removeById(event.model.getId());
            if (event.type == 1) {
                mFollowed.add(event.model);
            }
        }
        showList();
    }

    private void removeById(String id) {
        for (Iterator<NewsSubscriptionListModel> it = mFollowed.iterator(); it.hasNext(); ) {
            if (TextUtils.equals(it.next().getId(), id)) {
                it.remove();
            }
        }
    }

    private void showList() {
        if (mAdapter == null) {
            return;
        }
        mAdapter.clear();
        for (NewsSubscriptionListModel model : mFollowed) {
            mAdapter.add(model.getName());
        }
    }
}
