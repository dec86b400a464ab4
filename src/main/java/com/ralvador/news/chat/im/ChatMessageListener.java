package com.ralvador.news.chat.im;

import com.ralvador.news.model.AVIMGiftMessage;
import com.ralvador.news.model.AVIMSystemMessage;
import com.ralvador.news.model.MessageModel;

import java.util.List;

/** What an {@link IMClient} hands its screen while connected: messages, gifts, notices and deleted message ids. */
public interface ChatMessageListener {

    void onMessage(MessageModel message);

    void onGiftMessage(AVIMGiftMessage message);

    void onSystemMessage(AVIMSystemMessage message);

    void onDeleteMessageReceived(List<Integer> msgIds);
}
