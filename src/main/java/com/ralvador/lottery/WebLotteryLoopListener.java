/*
 * Consumer contract for the lottery loop: per-match handling with a position, score list access,
 * and a periodic tick that LotteryQueue fires on every poll.
 */
package com.ralvador.lottery;

import com.ralvador.news.model.lottery.MatchPlayingEntity;
import com.ralvador.news.model.lottery.ScoreDetailModel;

import java.util.List;

public interface WebLotteryLoopListener {
    void handleMessage(MatchPlayingEntity match, int position);

    List<ScoreDetailModel> getListData();

    void periodRefresh();
}
