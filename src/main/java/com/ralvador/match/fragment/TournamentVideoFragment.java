package com.ralvador.match.fragment;

import android.os.Bundle;

import com.ralvador.news.model.MatchModel;

/** A match screen's web ("h5") tab: the roll-ball web page for the tab's address. */
public class TournamentVideoFragment extends MatchRollBallFragment {

    public static TournamentVideoFragment newInstance(String url, String referer, int headerHeight, int expandedOffset,
                                                      int collapsedOffset, String tab, long time) {
        TournamentVideoFragment fragment = new TournamentVideoFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("msg_refer", referer);
        fragment.setArguments(args);
        return fragment;
    }

    public static TournamentVideoFragment newInstance(String url, String referer, int headerHeight, int expandedOffset,
                                                      boolean fromAnchor, String tab, long time, MatchModel matchModel) {
        return newInstance(url, referer, headerHeight, expandedOffset, 0, tab, time);
    }
}
