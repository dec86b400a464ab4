package com.ralvador.news.listener;

import com.ralvador.news.model.VoteInfoModel;

/** A player score vote was sent; isFirstVote when the user had not rated before. */
public interface OnVoteClickListener {
    void onPlayerScoreVote(VoteInfoModel voteInfoModel, boolean isFirstVote);
}
