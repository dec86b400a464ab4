package com.ralvador.news.chat.im;

import com.ralvador.news.model.MessageModel;

import java.util.List;

/** The answer to a history query of a chat room. */
public interface QueryCallback {

    void onQuerySuccess(List<MessageModel> messages);

    void onQueryFail();
}
