package com.ralvador.match.fragment;

import android.view.View;

import com.ralvador.news.model.MatchModel;

/**
 * The chat room page of a match screen's "chat" tab: the room of {@link MatchLiveChatFragment}; it
 * tells its screen about unread messages and the input state through a {@link ChatListener}.
 */
public class MatchGiftLiveChatFragment extends MatchLiveChatFragment {

    /** What a chat page tells the screen around it. */
    public interface ChatListener {
        void updateUnreadCount(int count);

        void onEnable(boolean enable);

        void onHint(String hint);

        void onShow(boolean show);

        void onShowLogin(boolean show);
    }

    public static MatchGiftLiveChatFragment newInstance(String id, String tab, String referer, int headerHeight, int tabHeight,
                                                        int expandedOffset, int collapsedOffset, MatchModel matchModel, String type) {
        MatchGiftLiveChatFragment fragment = new MatchGiftLiveChatFragment();
        fragment.setArguments(arguments(id, tab, referer));
        return fragment;
    }

    /** Back closes the gift panel when it is open. */
    public boolean onBack() {
        if (mChatSendBarView != null && mChatSendBarView.isGiftUiShowing()) {
            mChatSendBarView.giftUiShow(false);
            return true;
        }
        return false;
    }
}
