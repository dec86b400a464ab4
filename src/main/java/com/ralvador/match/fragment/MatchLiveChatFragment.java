package com.ralvador.match.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvoro.core.CoreUtils;
import com.ralvador.core.CoreApp;
import com.ralvador.match.R;
import com.ralvador.match.viewModel.LotteryLiveChatVM;
import com.ralvador.news.adapter.GiftChatAdapter;
import com.ralvador.news.chat.im.ChatIMClient;
import com.ralvador.news.chat.im.IMClient;
import com.ralvador.news.chat.im.IMClientCallback;
import com.ralvador.news.chat.im.QueryPollingCallback;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.ChatRoomStateModel;
import com.ralvador.news.model.MessageModel;
import com.ralvador.news.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat room of a match (or program) as a page of the match screen: asks the room's state for
 * the id and type it was opened with, then shows the room's messages.
 */
public class MatchLiveChatFragment extends BaseFragment {

    private final ArrayList<MessageModel> mMessages = new ArrayList<>();
    private final LotteryLiveChatVM mViewModel = new LotteryLiveChatVM();
    private GiftChatAdapter mAdapter;
    private EmptyView mEmptyView;
    private IMClient mClient;

    public static MatchLiveChatFragment newInstance(String id, String type, String referer, int headerHeight, int tabHeight,
                                                    int expandedOffset, int collapsedOffset, boolean fromAnchor) {
        MatchLiveChatFragment fragment = new MatchLiveChatFragment();
        fragment.setArguments(arguments(id, type, referer));
        return fragment;
    }

    static Bundle arguments(String id, String type, String referer) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("type", type);
        bundle.putString("msg_refer", referer);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_live_chat, container, false);
        mScheme = getArguments() == null ? null : getArguments().getString("msg_refer");
        RecyclerView list = view.findViewById(R.id.list_view);
        mEmptyView = view.findViewById(R.id.view_list_empty_layout);
        mAdapter = new GiftChatAdapter(requireContext(), mMessages, GiftChatAdapter.TYPE_MATCH) {
            @Override
            public void onRefreshUnread(long timestamp) {
            }

            @Override
            public void report(MessageModel message, int id) {
            }
        };
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmptyView.onLoading();
        mViewModel.getStateLiveData().observe(getViewLifecycleOwner(), new Observer<ChatRoomStateModel>() {
            @Override
            public void onChanged(ChatRoomStateModel state) {
                openRoom(state);
            }
        });
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        mViewModel.requestRoomState(CoreUtils.parseInt(args.getString("id")), args.getString("type"));
    }

    private void openRoom(ChatRoomStateModel state) {
        if (state == null || TextUtils.isEmpty(state.chatroom_id)) {
            mEmptyView.onEmpty(state == null || TextUtils.isEmpty(state.message) ? getString(R.string.chat_disable_now) : state.message);
            return;
        }
        if (mClient != null) {
            mClient.close();
        }
        mClient = new ChatIMClient(CoreApp.getAppContext(), state.chatroom_id, state.peer_id, 0, state.source_type);
        mClient.connect(new IMClientCallback() {
            @Override
            public void onConnectionSuccess() {
            }

            @Override
            public void onConnectionFail() {
                if (isAdded()) {
                    mEmptyView.onFailed(getString(R.string.chat_load_failed));
                }
            }

            @Override
            public void onConnectionPaused(IMClient client) {
            }

            @Override
            public void onConnectionResume(IMClient client) {
            }

            @Override
            public void onSessionClosed() {
            }

            @Override
            public void onSessionPaused() {
            }

            @Override
            public void onSessionResume() {
            }
        }, new QueryPollingCallback() {
            @Override
            public void onQuerySuccess(List<MessageModel> messages) {
                if (!isAdded()) {
                    return;
                }
                mMessages.clear();
                mMessages.addAll(messages);
                mAdapter.notifyDataSetChanged();
                mEmptyView.show(mMessages.isEmpty());
                if (mMessages.isEmpty()) {
                    mEmptyView.onEmpty();
                }
            }

            @Override
            public void onQueryFail() {
                if (isAdded()) {
                    mEmptyView.onFailed(getString(R.string.chat_load_failed));
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mClient != null) {
            mClient.close();
            mClient = null;
        }
    }
}
