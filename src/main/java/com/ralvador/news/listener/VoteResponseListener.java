package com.ralvador.news.listener;

import com.ralvador.news.model.VoteInfoModel;

/** Answer of a vote request: the vote as it now stands, or an error text. */
public interface VoteResponseListener {
    void onResponse(VoteInfoModel infoModel);

    void onErrorResponse(String errorMsg);
}
