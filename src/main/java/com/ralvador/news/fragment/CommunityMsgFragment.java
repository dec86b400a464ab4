/*
 * Loads the user's messages once each time the view is created and shows them in a ListView, with
 * an EmptyView used when there are none or the request fails. onCreateView wires the adapter to
 * mData and then calls request. mData is the one list that the response handler refills in place
 * and that the click handler reads by position. A tapped message whose url starts with "http"
 * opens in WebActivity; any other url becomes an intent through SchemeRouter.
 */
package com.ralvador.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.R;
import com.ralvador.news.WebActivity;
import com.ralvador.news.adapter.UserInfoNotifyAdapter;
import com.ralvador.news.model.gson.MsgnotifyGsonModel;
import com.ralvador.news.model.gson.MsgnotifyListGsonModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

import router.SchemeRouter;

/**
 * The community tab of my messages: the user's messages (/users/messages) as a list; a message
 * with a link opens it (web pages in the web view, app links through the router).
 */
public class CommunityMsgFragment extends BaseFragment {

    private ListView mListView;
    private EmptyView mEmptyView;
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    private final List<MsgnotifyGsonModel> mData = new ArrayList<>();
    private UserInfoNotifyAdapter mAdapter;

    public static CommunityMsgFragment newInstance() {
        return new CommunityMsgFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_msg, container, false);
        mListView = view.findViewById(R.id.list_view);
        mEmptyView = view.findViewById(R.id.view_list_empty_layout);
        mAdapter = new UserInfoNotifyAdapter(getContext(), mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position comes from the adapter that wraps mData, so it indexes this same list.
                openMessage(mData.get(position));
            }
        });
        request();
        return view;
    }

    private void openMessage(MsgnotifyGsonModel message) {
        // A message without a url does nothing when tapped.
        if (message == null || TextUtils.isEmpty(message.url)) {
            return;
        }
        Intent intent;
        if (message.url.startsWith("http")) {
            intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("url", message.url);
        } else {
            intent = SchemeRouter.createIntent(getContext(), message.url);
        }
        // The null check covers a url the router gives no intent for; then nothing starts.
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void request() {
        GsonRequest<MsgnotifyListGsonModel> request = new GsonRequest<>(ApiConfig.ApiUrl.API_BASE + "/users/messages",
                MsgnotifyListGsonModel.class, getHeader(), new Listeners.ResponseListener<MsgnotifyListGsonModel>() {
            @Override
            public void onResponse(MsgnotifyListGsonModel model) {
                // The answer can arrive after the fragment was removed, when getString and the
                // views can no longer be used, so it is dropped.
                if (!isAdded()) {
                    return;
                }
                // Clearing first makes each response a full replacement: a null model or null data
                // leaves an empty list and the empty message.
                mData.clear();
                if (model != null && model.getData() != null) {
                    mData.addAll(model.getData());
                }
                mAdapter.notifyDataSetChanged();
                if (mData.isEmpty()) {
                    mEmptyView.onEmpty(getString(R.string.user_notify_message_empty));
                } else {
                    mEmptyView.show(false);
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    // On failure the list keeps whatever it showed before; only the empty view is
                    // told, here without the message text.
                    mEmptyView.onEmpty();
                }
            }
        });
        addRequest(request);
    }
}
