package com.ralvador.news.chat;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;

import java.util.List;

/** What a ConversationHelper reports to its screen, on the main thread. */
public interface ConversationCallback {

    void onInitSuccess();

    void onInitFailed();

    void onSendSuccess(AVIMMessage message);

    void onSendFailed(AVIMMessage message);

    /** A page of history, oldest first; an empty list when nothing older is left. */
    void onQuery(List<AVIMMessage> messages, AVIMException e);

    void onQueryForHead(List<AVIMMessage> messages, AVIMException e);

    void onConnectionPaused(AVIMClient client);

    void onConnectionResume(AVIMClient client);

    void onMemberNumber(int number);

    void onKickOffLine(AVIMClient client, int code);
}
