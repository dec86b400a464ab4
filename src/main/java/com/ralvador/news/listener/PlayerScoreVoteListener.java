package com.ralvador.news.listener;

/** Player score vote of a score comment page. */
public interface PlayerScoreVoteListener extends OnVoteClickListener {
}
