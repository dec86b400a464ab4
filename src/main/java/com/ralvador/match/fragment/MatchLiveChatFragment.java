/*
 * Runs one chat room inside a match page. On view creation it asks LotteryLiveChatVM for the room
 * state by the "id" and "type" arguments, and openRoom builds a ChatIMClient from that state. The
 * client's callbacks share mMessages, mState and mUser: the query callback replaces the history,
 * the message listener appends or removes live messages, and the connection callback sets up the
 * input bar through mChatListener. sendMessage adds a pending local message first, and onSent
 * later marks it sent or failed. The client is closed whenever a new room opens and when the view
 * is destroyed.
 */
package com.ralvador.match.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alvoro.core.CoreUtils;
import com.ralvador.core.CoreApp;
import com.ralvador.match.R;
import com.ralvador.match.TournamentDetailActivity;
import com.ralvador.match.view.ChatSendBarView;
import com.ralvador.match.viewModel.LotteryLiveChatVM;
import com.ralvador.news.adapter.GiftChatAdapter;
import com.ralvador.news.chat.im.ChatIMClient;
import com.ralvador.news.chat.im.ChatMessageListener;
import com.ralvador.news.chat.im.IMClient;
import com.ralvador.news.chat.im.IMClientCallback;
import com.ralvador.news.chat.im.QueryPollingCallback;
import com.ralvador.news.chat.im.SendCallback;
import com.ralvador.news.emoji.EmojiManager;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.AVIMGiftMessage;
import com.ralvador.news.model.AVIMSystemMessage;
import com.ralvador.news.model.ChatRoomStateModel;
import com.ralvador.news.model.EmojiModel;
import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.AdsTimeUtil;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.expression.ExpressionSelectView;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat room of a match (or program) as a page of the match screen: asks the room's state for
 * the id and type it was opened with, shows the room's messages and the ones that arrive, and sends
 * what the user types through the room's {@link IMClient}; the input bar follows the room's state
 * through a {@link MatchGiftLiveChatFragment.ChatListener}, as LotteryLiveChatFragment's does.
 */
public class MatchLiveChatFragment extends BaseFragment {

    /**
     * The adapter draws straight from this list, so every change to it is followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<MessageModel> mMessages = new ArrayList<>();
    private final LotteryLiveChatVM mViewModel = new LotteryLiveChatVM();
    private GiftChatAdapter mAdapter;
    private RecyclerView mListView;
    private EmptyView mEmptyView;
    private EditText mEditText;
    private TextView mUnreadView;
    private View mLoginButton;
    protected ChatSendBarView mChatSendBarView;
    private IMClient mClient;
    private ChatRoomStateModel mState;
    private UserEntity mUser;
    /**
     * Counts messages that arrived while the list was scrolled away from the bottom;
     * scrollToBottom sets it back to zero.
     */
    private int mUnreadCount;

    public static MatchLiveChatFragment newInstance(String id, String type, String referer, int headerHeight, int tabHeight,
                                                    int expandedOffset, int collapsedOffset, boolean fromAnchor) {
        MatchLiveChatFragment fragment = new MatchLiveChatFragment();
        // The arguments keep the id, type and referer, which onCreateView and onViewCreated read
        // back.
        fragment.setArguments(arguments(id, type, referer));
        return fragment;
    }

    /**
     * Package-visible so MatchGiftLiveChatFragment builds the same keys: "msg_refer" becomes
     * mScheme in onCreateView, and "id" and "type" are read in onViewCreated.
     */
    static Bundle arguments(String id, String type, String referer) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("type", type);
        bundle.putString("msg_refer", referer);
        return bundle;
    }

    /** The screen-side state of the input bar, as LotteryLiveChatFragment keeps it. */
    private final MatchGiftLiveChatFragment.ChatListener mChatListener = new MatchGiftLiveChatFragment.ChatListener() {
        @Override
        public void updateUnreadCount(int count) {
            // Callbacks can arrive after the fragment is detached; getString needs an attached
            // context, so the update stops here.
            if (!isAdded()) {
                return;
            }
            // Zero or less hides the badge; for example, a count of 3 shows it with "3" put into
            // the unread_msg_count text.
            mUnreadView.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
            mUnreadView.setText(getString(R.string.unread_msg_count, String.valueOf(count)));
        }

        @Override
        public void onEnable(boolean enable) {
            mEditText.setEnabled(enable);
            // An enabled field hides the login button and a disabled one shows it; onShowLogin can
            // still set the button on its own afterwards.
            mLoginButton.setVisibility(enable ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onHint(String hint) {
            // A null or empty hint clears the field's hint.
            mEditText.setHint(TextUtils.isEmpty(hint) ? "" : hint);
        }

        @Override
        public void onShow(boolean show) {
            // The empty view hides when the list should show, and shows otherwise.
            mEmptyView.show(!show);
        }

        @Override
        public void onShowLogin(boolean show) {
            mLoginButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_live_chat, container, false);
        // The referer is carried on to the login screen by the login button.
        mScheme = getArguments() == null ? null : getArguments().getString("msg_refer");
        mListView = view.findViewById(R.id.list_view);
        mEmptyView = view.findViewById(R.id.view_list_empty_layout);
        mUnreadView = view.findViewById(R.id.unread_msg_count);
        mChatSendBarView = view.findViewById(R.id.chat_bar_layout);
        // The text field and the login button live inside the send bar, so they are looked up from
        // it.
        mEditText = mChatSendBarView.findViewById(R.id.edittext);
        mLoginButton = mChatSendBarView.findViewById(R.id.login_btn);
        mAdapter = new GiftChatAdapter(requireContext(), mMessages, GiftChatAdapter.TYPE_MATCH) {
            @Override
            public void onRefreshUnread(long timestamp) {
            }

            @Override
            public void report(MessageModel message, int id) {
            }
        };
        mListView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mListView.setAdapter(mAdapter);
        mChatSendBarView.getSendBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is run through sanitize before the empty check, so input that sanitize
                // reduces to nothing gets a toast and is not sent.
                String message = AdsTimeUtil.Companion.getInstance().sanitize(mEditText.getText().toString());
                if (TextUtils.isEmpty(message)) {
                    ToastUtil.showToast(getActivity(), getString(R.string.chat_send_message_empty));
                    return;
                }
                sendMessage(message);
                // The field clears right away, before the send result arrives; a failed send
                // survives only as its list entry marked failed.
                mEditText.setText("");
            }
        });
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login opens with jump_when_success false and carries the referer along.
                ARouter.getInstance().build("/BnUserCenter/Login")
                        .withBoolean("jump_when_success", false)
                        .withString("msg_refer", mScheme)
                        .navigation();
            }
        });
        mUnreadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToBottom();
            }
        });
        ((ExpressionSelectView) mChatSendBarView.findViewById(R.id.expression_view)).setOnExpressionClickListener(mExpressionClickListener);
        // Subclasses can override setupSendBar to change the bar; this class hides the gift key.
        setupSendBar(mChatSendBarView);
        // The field starts disabled, with the login button shown, until a connection says
        // otherwise.
        mChatListener.onEnable(false);
        return view;
    }

    /** An emoji goes into the field at the cursor as its code, shown as its picture; delete takes a whole emoji whose picture ends at the cursor, else one character. */
    private final ExpressionSelectView.OnExpressionClickListener mExpressionClickListener = new ExpressionSelectView.OnExpressionClickListener() {
        @Override
        public void OnExpressionClick(EmojiModel emoji) {
            // The current text is checked against EmojiManager's limit first; at the limit a toast
            // names maxExpressionTotal and the text is left unchanged.
            if (!EmojiManager.instance.isWithinLimit(mEditText.getText().toString())) {
                ToastUtil.showToast(getActivity(), getString(R.string.expression_total_max, String.valueOf(ApiConfig.AppConstant.maxExpressionTotal)));
                return;
            }
            // getSelectionStart can be -1 when there is no cursor; clamped to 0, the emoji then
            // goes at the front.
            int start = Math.max(mEditText.getSelectionStart(), 0);
            String text = new StringBuilder(mEditText.getText()).insert(start, emoji.alias).toString();
            // The whole text is formatted again so each alias shows as a picture sized to the
            // field's text size. setText moves the cursor, so it is put back after the inserted
            // alias: a cursor at 4 and a 5-character alias give 9.
            mEditText.setText(EmojiManager.instance.formatText(text, (int) mEditText.getTextSize()));
            mEditText.setSelection(start + emoji.alias.length());
        }

        @Override
        public void OnExpressionClickDelete() {
            int end = Math.max(mEditText.getSelectionStart(), 0);
            if (end > 0) {
                // Looks for an image span covering the character just before the cursor.
                ImageSpan[] pictures = mEditText.getText().getSpans(end - 1, end, ImageSpan.class);
                // If that span ends exactly at the cursor, deletion runs from the span's start and
                // takes the whole alias; otherwise it takes one character. For example, "hi"
                // followed by a 5-character alias, with the cursor at 7, deletes 2 to 7.
                mEditText.getText().delete(pictures.length > 0 && mEditText.getText().getSpanEnd(pictures[0]) == end ? mEditText.getText().getSpanStart(pictures[0]) : end - 1, end);
            }
        }
    };

    /** Nothing fills the bar's gift panel, so its gift key is hidden. */
    protected void setupSendBar(ChatSendBarView bar) {
        bar.hideGiftSend();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading state shows until the room state arrives through the observer below.
        mEmptyView.onLoading();
        // Observing with the view's lifecycle stops delivery after onDestroyView, and each new
        // state opens the room again.
        mViewModel.getStateLiveData().observe(getViewLifecycleOwner(), new Observer<ChatRoomStateModel>() {
            @Override
            public void onChanged(ChatRoomStateModel state) {
                openRoom(state);
            }
        });
        // A missing arguments bundle is replaced by an empty one, so both lookups then return
        // null.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        mViewModel.requestRoomState(CoreUtils.parseInt(args.getString("id")), args.getString("type"));
    }

    private void openRoom(ChatRoomStateModel state) {
        mState = state;
        // When the state lists rooms, fill copies the first room's values into the state before
        // the chatroom id is checked.
        if (state != null && state.rooms != null && state.rooms.getList() != null && !state.rooms.getList().isEmpty()) {
            state.fill(state.rooms.getList().get(0));
        }
        // With no state, or no chatroom id, the room ends here on the empty view, which shows the
        // state's message if there is one and chat_disable_now otherwise.
        if (state == null || TextUtils.isEmpty(state.chatroom_id)) {
            mEmptyView.onEmpty(state == null || TextUtils.isEmpty(state.message) ? getString(R.string.chat_disable_now) : state.message);
            return;
        }
        // Any earlier client is closed before the new one replaces it, so one connection at a time
        // feeds the list.
        if (mClient != null) {
            mClient.close();
        }
        mUser = AppUtils.getLoginUser();
        // A logged-in user in a room that allows speech joins under their username; otherwise the
        // room's peer_id is used, or a fixed name when that is empty.
        String peer = mUser == null || !state.speech
                ? (TextUtils.isEmpty(state.peer_id) ? "EXAMPLE_ANDROID_PEER" : state.peer_id) : mUser.getUsername();
        // With no user the uid is 0; otherwise the user's id is cast to int.
        int uid = mUser == null ? 0 : (int) mUser.getId();
        mChatListener.onHint(getString(R.string.chat_connecting));
        mClient = new ChatIMClient(CoreApp.getAppContext(), state.chatroom_id, peer, uid, state.source_type);
        // connect receives the connection and history callbacks, and the live-message listener is
        // set right after it.
        mClient.connect(mClientCallback, mQueryCallback);
        mClient.setMessageCallback(mMessageCallback);
    }

    private final IMClientCallback mClientCallback = new IMClientCallback() {
        @Override
        public void onConnectionSuccess() {
            if (!isAdded()) {
                return;
            }
            // Tells the host of the connection only when the host is a TournamentDetailActivity.
            if (getActivity() instanceof TournamentDetailActivity) {
                ((TournamentDetailActivity) getActivity()).onLiveChatConnectSuccess();
            }
            // Reads the mState that openRoom stored for this client.
            boolean open = mState.state;
            // The state's own message wins as the hint; otherwise an open room gets chat_edit_hint
            // and a closed one gets chat_disable_now.
            String hint = TextUtils.isEmpty(mState.message)
                    ? getString(open ? R.string.chat_edit_hint : R.string.chat_disable_now) : mState.message;
            mChatListener.onHint(hint);
            // Sending needs all three: a user, an open room and speech allowed. A logged-in user
            // in a closed room still gets a disabled field and the login button.
            boolean sendEnable = mUser != null && mState.state && mState.speech;
            mChatListener.onShowLogin(!sendEnable);
            mChatListener.onEnable(sendEnable);
            mChatListener.onShow(true);
        }

        @Override
        public void onConnectionFail() {
            if (isAdded()) {
                // A failed connection leaves the failure text in the empty view.
                mEmptyView.onFailed(getString(R.string.chat_load_failed));
            }
        }

        @Override
        public void onConnectionPaused(IMClient client) {
        }

        @Override
        public void onConnectionResume(IMClient client) {
            if (isAdded()) {
                mChatListener.onShow(true);
            }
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
    };

    private final QueryPollingCallback mQueryCallback = new QueryPollingCallback() {
        @Override
        public void onQuerySuccess(List<MessageModel> messages) {
            // A null list leaves the current messages as they are.
            if (!isAdded() || messages == null) {
                return;
            }
            // The history replaces the whole list, so a repeated query does not duplicate
            // messages.
            mMessages.clear();
            for (MessageModel message : messages) {
                if (message != null && !ignored(message)) {
                    // chat_type is 0 for messages isOwn matches and 1 for the rest.
                    message.chat_type = isOwn(message) ? 0 : 1;
                    mMessages.add(message);
                }
            }
            mAdapter.notifyDataSetChanged();
            mChatListener.onShow(true);
            // Jumps to the last message; an empty list clamps the position to 0.
            mListView.scrollToPosition(Math.max(0, mMessages.size() - 1));
        }

        @Override
        public void onQueryFail() {
            if (isAdded()) {
                mEmptyView.onFailed(getString(R.string.chat_load_failed));
            }
        }
    };

    private final ChatMessageListener mMessageCallback = new ChatMessageListener() {
        @Override
        public void onMessage(MessageModel message) {
            if (!isAdded() || message == null || ignored(message)) {
                return;
            }
            message.chat_type = isOwn(message) ? 0 : 1;
            mMessages.add(message);
            mAdapter.notifyDataSetChanged();
            LinearLayoutManager manager = (LinearLayoutManager) mListView.getLayoutManager();
            // Scrolls only when the last visible row is the previous last message or later. With
            // 10 messages after adding, position 8 or 9 scrolls to the bottom, while position 5
            // counts an unread message instead.
            if (manager != null && manager.findLastVisibleItemPosition() >= mMessages.size() - 2) {
                scrollToBottom();
            } else {
                mUnreadCount++;
                mChatListener.updateUnreadCount(mUnreadCount);
            }
        }

        @Override
        public void onGiftMessage(AVIMGiftMessage message) {
        }

        @Override
        public void onSystemMessage(AVIMSystemMessage message) {
        }

        @Override
        public void onDeleteMessageReceived(List<Integer> msgIds) {
            // A null or empty id list changes nothing.
            if (!isAdded() || msgIds == null || msgIds.isEmpty()) {
                return;
            }
            boolean removed = false;
            // Walks backward so that removing at i leaves the lower indexes in place; every
            // message whose messageId is in the list is removed.
            for (int i = mMessages.size() - 1; i >= 0; i--) {
                if (msgIds.contains(mMessages.get(i).messageId)) {
                    mMessages.remove(i);
                    removed = true;
                }
            }
            // The adapter is refreshed only when something was removed.
            if (removed) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /** Messages the room's settings leave out (its ignore_types, list-control and type-117 messages). */
    private boolean ignored(MessageModel message) {
        // A message type counts as ignored when it appears anywhere within the room's ignore_types
        // text, because String.contains is used.
        if (!TextUtils.isEmpty(message.getType()) && mState != null && !TextUtils.isEmpty(mState.ignore_types)
                && mState.ignore_types.contains(message.getType())) {
            return true;
        }
        // Messages with a positive lctype, or an mtype of 117, are dropped whatever the room's
        // settings.
        return message.get_lctype() > 0 || message.get_mtype() == 117;
    }

    private boolean isOwn(MessageModel message) {
        // A message counts as the user's own only where speech is on, since openRoom otherwise
        // joined under the peer id; usernames compare ignoring case.
        return mUser != null && mState != null && mState.speech && mUser.getUsername() != null
                && mUser.getUsername().equalsIgnoreCase(message.userName);
    }

    private void scrollToBottom() {
        // Clears the unread count and its badge before jumping to the last row.
        mUnreadCount = 0;
        mChatListener.updateUnreadCount(0);
        mListView.scrollToPosition(Math.max(0, mMessages.size() - 1));
    }

    /** Adds the message to the list as sending and sends it to the room; the answer marks it sent or failed. */
    public void sendMessage(String text) {
        // The new model is built from the current user, the text and AppUtils.getUuid's value.
        MessageModel model = new MessageModel(mUser, text, AppUtils.getUuid(getActivity()));
        model.chat_type = 0;
        // sendStatus 0 marks the message pending until onSent sets 1 for sent or 2 for failed.
        model.sendStatus = 0;
        mMessages.add(model);
        mAdapter.notifyDataSetChanged();
        scrollToBottom();
        // Without a client, for example when no room was ever opened, the message is marked failed
        // at once.
        if (mClient == null) {
            onSent(model, false);
            return;
        }
        mClient.sendMessage(model, new SendCallback<MessageModel>() {
            @Override
            public void onSendSuccess(MessageModel message) {
                onSent(message, true);
            }

            @Override
            public void onSendFail(MessageModel message) {
                onSent(message, false);
            }
        });
    }

    private void onSent(MessageModel message, boolean success) {
        // A result that arrives after the fragment has left changes nothing, and the message stays
        // pending.
        if (!isAdded()) {
            return;
        }
        message.sendStatus = success ? 1 : 2;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the room's connection along with the view; once mClient is null, sendMessage
        // marks new messages failed until openRoom makes a new client.
        if (mClient != null) {
            mClient.close();
            mClient = null;
        }
    }
}
