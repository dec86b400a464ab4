package com.ralvador.news.chat;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;

import java.util.List;

/** What an AVIMConversationHelper reports: the client's start, sends, history pages, member count and connection. */
public interface AVIMConversationClientCallback {

    void onInitSuccess();

    void onInitFailed();

    void onSendSuccess(AVIMMessage message);

    void onSendFailed(AVIMMessage message);

    void onQuery(List<AVIMMessage> messages, AVIMException e);

    void onMemberNumber(Integer number);

    void onConnectionPaused(AVIMClient client);

    void onConnectionResume(AVIMClient client);
}
