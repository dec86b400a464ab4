package com.ralvador.news.listener;

import com.ralvador.news.model.VoteOptionsModel;

/** Vote or take back a vote on an option of a rating / vote view. */
public interface VoteClickListener {
    void onVote(VoteOptionsModel model, int index);

    void onCancleVote(VoteOptionsModel model, int index);
}
